/*
 * Lists a "create new" card at position 0 followed by one card per theme, so theme i sits at
 * adapter position i + 1. It works in two modes: with selectedIds null, only the theme matching
 * selectedThemeId shows a selected badge; with selectedIds set, every card shows a checked or
 * unchecked box. Both setters compare old and new values and notify only the cards that changed.
 * Checkbox-only changes carry PAYLOAD_CHECK, which the payload bind handles by swapping just that
 * image.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMyThemeBinding
import app.databinding.ItemMyThemeCreateBinding
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.IconCategory
import com.elrelin.edgelightingalert.lighting.models.UserTheme
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils
import com.elrelin.edgelightingalert.lighting.ultis.ThemePreview
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils

class ThemeAdapter(
    private val onCreateNew: () -> Unit,
    private val onSelect: (UserTheme) -> Unit,
    private val onMenu: (UserTheme, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val themes = mutableListOf<UserTheme>()
    /**
     * Changing from "a" to "b" rebinds only the cards of "a" and "b"; a null side is skipped by
     * refreshItem.
     */
    var selectedThemeId: String? = null
        set(value) {
            if (field == value) return
            val old = field
            field = value
            // Only refresh the two affected cards instead of the whole list
            refreshItem(old)
            refreshItem(value)
        }
    var selectedIds: Set<String>? = null
        set(value) {
            val old = field
            if (old == value) return
            field = value
            // Entering or leaving multi-select changes every card's badge, so the whole list
            // rebinds.
            if (old == null || value == null) {
                notifyDataSetChanged()
                return
            }
            // +1 accounts for the "create new" item at position 0
            ((old - value) + (value - old)).forEach { id ->
                val pos = themes.indexOfFirst { it.id == id }
                // The symmetric difference holds only ids whose state flipped: old {a, b} and new
                // {b, c} yields {a, c}; ids no longer in themes are skipped.
                if (pos != -1) notifyItemChanged(pos + 1, PAYLOAD_CHECK)
            }
        }
    private var iconCategories: List<IconCategory> = emptyList()

    /**
     * Replaces the whole list; selection properties are left as they are.
     */
    fun setThemes(newThemes: List<UserTheme>) {
        themes.clear()
        themes.addAll(newThemes)
        notifyDataSetChanged()
    }

    /**
     * Ids not found among themes are ignored.
     */
    private fun refreshItem(id: String?) {
        if (id == null) return
        val index = themes.indexOfFirst { it.id == id }
        if (index != -1) notifyItemChanged(index + 1)
    }

    /**
     * The create card is always counted, so an empty list still has one item.
     */
    override fun getItemCount(): Int = themes.size + 1

    override fun getItemViewType(position: Int): Int =
        if (position == 0) VIEW_TYPE_CREATE else VIEW_TYPE_THEME

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Icon categories load once, on first holder creation, and every preview reuses them.
        if (iconCategories.isEmpty()) iconCategories = IconUtils.loadCategories(parent.context)

        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_CREATE -> CreateViewHolder(ItemMyThemeCreateBinding.inflate(inflater, parent, false))
            else -> ThemeViewHolder(ItemMyThemeBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CreateViewHolder -> holder.binding.root.setOnClickListener { onCreateNew() }
            is ThemeViewHolder -> bindTheme(holder, themes[position - 1])
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // If selectedIds became null before this bind, nothing is changed here. Payloads without
        // the check marker fall through to super, which runs the full bind.
        if (payloads.contains(PAYLOAD_CHECK) && holder is ThemeViewHolder) {
            val ids = selectedIds ?: return
            val theme = themes[position - 1]
            holder.binding.imgSelected.setImageResource(
                if (theme.id in ids) R.drawable.ic_select_checked else R.drawable.ic_select_unchecked
            )
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun bindTheme(holder: ThemeViewHolder, theme: UserTheme) {
        val b = holder.binding
        val config = theme.config
        b.tvThemeName.text = theme.name

        val ids = selectedIds
        if (ids != null) {
            val isSelected = theme.id in ids
            b.imgSelected.setImageResource(
                if (isSelected) R.drawable.ic_select_checked else R.drawable.ic_select_unchecked
            )
            b.imgSelected.isVisible = true
        } else {
            b.imgSelected.setImageResource(R.drawable.ic_theme_selected)
            // Single-select mode reuses the same image view with the selected badge, visible only
            // on the matching theme.
            b.imgSelected.isVisible = theme.id == selectedThemeId
        }
        // The premium badge shows only for premium themes when the user is not premium.
        b.flPremium.isVisible = theme.premium && !PremiumUtils.isPremiumUser(b.root.context)

        ThemePreview.loadBackground(b.imgThemeBackground, config)

        // The tag marks which theme this view currently shows. The posted preview runs later, and
        // if the recycled view was rebound to another theme by then, the tag differs and the stale
        // preview is skipped.
        b.elvPreview.tag = theme.id
        b.elvPreview.post {
            if (b.elvPreview.tag == theme.id) {
                ThemePreview.applyTheme(b.elvPreview, config, iconCategories)
            }
        }

        b.cardTheme.setOnClickListener { onSelect(theme) }
        // Premium themes get no menu.
        b.imgMenu.isVisible = !theme.premium
        b.imgMenu.setOnClickListener { onMenu(theme, b.imgMenu) }
    }

    class CreateViewHolder(val binding: ItemMyThemeCreateBinding) : RecyclerView.ViewHolder(binding.root)
    class ThemeViewHolder(val binding: ItemMyThemeBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val VIEW_TYPE_CREATE = 0
        private const val VIEW_TYPE_THEME = 1
        private const val PAYLOAD_CHECK = "check"
    }
}
