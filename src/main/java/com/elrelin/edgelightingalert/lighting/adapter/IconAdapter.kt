/*
 * Shows a grid of selectable icons in which selection is a flag kept on the Icon objects
 * themselves. A row tap or selectIconByName clears every flagged icon, flags the new one,
 * refreshes only the changed positions and reports the choice through onItemClick.
 * onBindViewHolder turns the flag into a highlighted background and a purple tint, and
 * clearSelection drops all flags without reporting.
 */
package com.elrelin.edgelightingalert.lighting.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.Icon
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils
import app.databinding.ItemIconBinding

class IconAdapter(
    private val onItemClick: (Icon, Int) -> Unit
) : RecyclerView.Adapter<IconAdapter.IconViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, so isSelected changes made here show in the
     * caller's Icon objects too.
     */
    private var icons: List<Icon> = emptyList()

    fun setIcons(data: List<Icon>) {
        icons = data
        notifyDataSetChanged()
    }

    /**
     * The position comes from the click listener set in onBindViewHolder. Every earlier selection
     * is cleared before the new one is set, so at most one icon stays flagged after a tap.
     */
    private fun selectIcon(position: Int) {
        if (icons.isEmpty()) return

        icons.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
                notifyItemChanged(index)
            }
        }

        icons[position].isSelected = true
        notifyItemChanged(position)
        onItemClick(icons[position], position)
    }

    /**
     * Clears first, then flags every icon whose name matches. If two icons share a name, both end
     * up selected and onItemClick fires twice; if none match, the selection is left empty and no
     * callback fires.
     */
    fun selectIconByName(name: String) {
        icons.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
                notifyItemChanged(index)
            }
        }

        icons.forEachIndexed { index, item ->
            if (item.name == name) {
                icons[index].isSelected = true
                notifyItemChanged(index)
                onItemClick(icons[index], index)
            }
        }
    }

    /**
     * Returns null instead of throwing for any index outside 0 until the current size, for example
     * -1 from getSelectedIndex.
     */
    fun getIconAt(position: Int): Icon? {
        return if (position in 0 until itemCount) icons[position] else null
    }

    /**
     * Gives -1 when nothing is selected.
     */
    fun getSelectedIndex(): Int {
        return icons.indexOfFirst { it.isSelected }
    }

    class IconViewHolder(val binding: ItemIconBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val binding = ItemIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val item = icons[position]
        val context = holder.itemView.context
        if (context != null) {
            // The icon named "line" always uses a fixed local drawable, and every other name goes
            // through IconUtils.
            if (item.name == "line") {
                holder.binding.icon.setImageResource(R.drawable.ic_line)
            } else {
                val iconRes = IconUtils.getIconDrawable(context, item)
                holder.binding.icon.setImageDrawable(iconRes)
            }
            if (item.isSelected) {
                holder.binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_item_icon_selected)
                // SRC_IN keeps the drawable's alpha shape and replaces its colours with the tint,
                // so selected icons show in purple and others in white.
                holder.binding.icon.setColorFilter(ContextCompat.getColor(context, R.color.main_purple), PorterDuff.Mode.SRC_IN)

            } else {
                holder.binding.container.background = ContextCompat.getDrawable(context, R.drawable.bg_item_icon)
                holder.binding.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
        }
        // Captures the position at bind time, which matches the icon shown because list
        // replacement rebinds every row.
        holder.itemView.setOnClickListener { selectIcon(position) }
    }

    override fun getItemCount(): Int {
        return icons.size
    }

    /**
     * Unlike the select methods, this calls no onItemClick, so callers are not told that the
     * selection became empty.
     */
    fun clearSelection() {
        icons.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
                notifyItemChanged(index)
            }
        }
    }
}
