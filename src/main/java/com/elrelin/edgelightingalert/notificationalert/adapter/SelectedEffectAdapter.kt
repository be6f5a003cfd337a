/*
 * Shows the user's selected themes as preview cards, or a single add card when there are none.
 * Every card, the add card included, calls the same onClick. Icon categories are loaded once, when
 * the first holder is created, and are reused for every preview. Each preview is drawn after a
 * post to the view's queue, and the view's tag checks that it still shows that theme.
 * SpacingItemDecoration puts a gap before each card except the first, on the left or on the right
 * depending on layout direction.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSelectedEffectAddBinding
import app.databinding.ItemSelectedEffectBinding
import com.elrelin.edgelightingalert.lighting.models.IconCategory
import com.elrelin.edgelightingalert.lighting.models.UserTheme
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils
import com.elrelin.edgelightingalert.lighting.ultis.ThemePreview

class SelectedEffectAdapter(
    private val onClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ADD = 0
        private const val TYPE_ITEM = 1
    }

    private val themes = mutableListOf<UserTheme>()
    private var iconCategories: List<IconCategory> = emptyList()

    fun setThemes(list: List<UserTheme>) {
        themes.clear()
        themes.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An empty list yields exactly one row, the add card; otherwise there is one row per theme and
     * no add card.
     */
    override fun getItemCount(): Int = if (themes.isEmpty()) 1 else themes.size

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, not on the position.
        return if (themes.isEmpty()) TYPE_ADD else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is set before the type check, so the add card also fires onClick.
        holder.itemView.setOnClickListener { onClick() }
        if (holder !is EffectViewHolder) return

        val theme = themes[position]
        val binding = holder.binding

        ThemePreview.loadBackground(binding.imgEffectBackground, theme.config)

        // The lock overlay is shown when ShakeSwitcher reports the theme as not unlocked.
        val isUnlocked = ShakeSwitcher.isThemeUnlocked(binding.root.context, theme)
        binding.flLocked.visibility = if (isUnlocked) View.GONE else View.VISIBLE

        // Set tag để tránh viết border vào view của item khác khi recycle
        binding.elvEffect.tag = theme.id
        // Posting defers the drawing until after the current layout pass.
        binding.elvEffect.post {
            // Chỉ viết khi view vẫn còn hiển thị đúng theme này
            if (binding.elvEffect.tag == theme.id) {
                ThemePreview.applyTheme(binding.elvEffect, theme.config, iconCategories)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // If loadCategories returns an empty list, the load is repeated for each new holder.
        if (iconCategories.isEmpty()) {
            iconCategories = IconUtils.loadCategories(parent.context)
        }

        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == TYPE_ADD) {
            val binding = ItemSelectedEffectAddBinding.inflate(inflater, parent, false)
            AddItemViewHolder(binding)
        } else {
            val binding = ItemSelectedEffectBinding.inflate(inflater, parent, false)
            EffectViewHolder(binding)
        }
    }

    class AddItemViewHolder(val binding: ItemSelectedEffectAddBinding) :
        RecyclerView.ViewHolder(binding.root)

    class EffectViewHolder(val binding: ItemSelectedEffectBinding) :
        RecyclerView.ViewHolder(binding.root)

    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            // Position 0 and NO_POSITION (-1) get no offset, so the first card sits flush.
            if (position <= 0) return

            // In right-to-left layouts the previous card is on the right, so the gap goes there;
            // with a spacing of 16, every card after the first gets a 16px gap on that side.
            if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.right = spacing
            } else {
                outRect.left = spacing
            }
        }
    }
}
