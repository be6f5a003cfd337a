/*
 * Shows each app as a card row with its icon, name, an edge-light preview and an enable switch. A
 * caller fills the list through setItems, and each bound row sends switch changes to onToggle and
 * card taps to onRowClick. Icon categories load once, when the first holder is created, and every
 * row's ThemePreview.applyTheme call then reuses them.
 */
package com.elrelin.edgelightingalert.lighting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.AppItem
import com.elrelin.edgelightingalert.lighting.models.IconCategory
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils
import com.elrelin.edgelightingalert.lighting.ultis.ThemePreview
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView

class AppLightingAdapter(
    private val onToggle: (AppItem, Boolean) -> Unit,
    private val onRowClick: (AppItem) -> Unit,
) : RecyclerView.Adapter<AppLightingAdapter.ViewHolder>() {

    /**
     * Owned copy of the caller's list: setItems replaces the contents, so later changes to the
     * passed list do not reach the adapter.
     */
    private val items = mutableListOf<AppItem>()
    /**
     * Stays empty until onCreateViewHolder loads it, so holders bind only after this is set.
     */
    private var categories = emptyList<IconCategory>()

    /**
     * Redraws every row because no per-item change information is kept.
     */
    fun setItems(list: List<AppItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val iconView: ImageView = view.findViewById(R.id.imgIcon)
        private val nameView: TextView = view.findViewById(R.id.tvName)

        private val previewContainer: View = view.findViewById(R.id.lnPreview)
        private val preview: EdgeLightView = view.findViewById(R.id.elvPreview)
        private val effectNameView: TextView = view.findViewById(R.id.tvEffectName)

        private val enableSwitch: SwitchCompat = view.findViewById(R.id.swEnable)

        /**
         * Resets every view a recycled holder may carry from an earlier item: background, preview
         * visibility, switch state and both listeners.
         */
        fun bind(item: AppItem) {

            iconView.setImageDrawable(item.icon)
            nameView.text = item.name
            itemView.setBackgroundResource(
                if (item.enabled)
                    R.drawable.bg_card_item_app_enabled
                else
                    R.drawable.bg_card_item_app
            )

            val config = item.config

            if (config != null) {

                previewContainer.visibility = View.VISIBLE
                effectNameView.visibility = View.GONE

                // The tag guards against a recycled holder drawing a stale theme
                preview.tag = item.packageName
                // Waits until layout is done, so the preview's measured width is known before the
                // theme is drawn.
                preview.doOnPreDraw {
                    if (preview.tag != item.packageName) return@doOnPreDraw
                    // A zero width, for example a row laid out but not yet sized, would give the
                    // theme no space to draw into, so the theme is skipped.
                    if (preview.width <= 0) return@doOnPreDraw
                    ThemePreview.applyTheme(
                        preview,
                        config,
                        categories
                    )
                }

            } else {
                previewContainer.visibility = View.GONE
            }

            // Removing the old listener first stops the isChecked assignment below from firing
            // onToggle for whatever item this holder showed before.
            enableSwitch.setOnCheckedChangeListener(null)
            enableSwitch.isChecked = item.enabled

            enableSwitch.setOnCheckedChangeListener { _, checked ->
                onToggle(item, checked)
            }
            itemView.setOnClickListener {
                onRowClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Loads lazily with the first parent's context and then caches the result; if loading
        // returns an empty list, it is retried on the next holder creation.
        if (categories.isEmpty()) {
            categories = IconUtils.loadCategories(parent.context)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_lighting, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
