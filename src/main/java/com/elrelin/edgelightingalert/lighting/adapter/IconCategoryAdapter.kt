/*
 * Shows a horizontal list of icon category names with a single highlighted choice, kept as the
 * isSelected flag on each IconCategory. A row tap or selectCategoryByName goes through
 * selectCategory, which clears the old flags, sets the new one, refreshes those rows and reports
 * through onItemClick. The getters let callers read the current choice back without their own
 * copy.
 */
package com.elrelin.edgelightingalert.lighting.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.IconCategory
import app.databinding.ItemIconCategoryBinding

class IconCategoryAdapter(private val onItemClick: (IconCategory, Int) -> Unit) :
    RecyclerView.Adapter<IconCategoryAdapter.IconCategoryViewHolder>() {

    /**
     * Kept by reference, so selection flags written here are visible in the caller's objects.
     */
    private var categories: List<IconCategory> = emptyList()

    fun setCategories(data: List<IconCategory>) {
        categories = data
        notifyDataSetChanged()
    }

    /**
     * Any earlier selection is cleared before the tapped category is flagged, so exactly one is
     * selected afterwards.
     */
    private fun selectCategory(position: Int) {
        if (categories.isEmpty()) return

        categories.forEachIndexed { index, item ->
            if (item.isSelected) {
                item.isSelected = false
                notifyItemChanged(index)
            }
        }

        categories[position].isSelected = true
        notifyItemChanged(position)
        onItemClick(categories[position], position)
    }

    /**
     * Each matching name triggers a full selectCategory, so the last match stays selected and the
     * callback fires once per match. With no match, the current selection and the callback stay
     * untouched.
     */
    fun selectCategoryByName(name: String) {
        categories.forEachIndexed { index, item ->
            if (item.name == name) {
                selectCategory(index)
            }
        }
    }

    fun getCategoryAt(position: Int): IconCategory? {
        // Bounds-checked so -1 or a stale index gives null.
        return if (position in 0 until itemCount) categories[position] else null
    }

    /**
     * Returns the first flagged category, or null when none is selected.
     */
    fun getSelectedCategory(): IconCategory? {
        return categories.firstOrNull { it.isSelected }
    }

    fun getSelectedIndex(): Int {
        return categories.indexOfFirst { it.isSelected }
    }

    class IconCategoryViewHolder(val binding: ItemIconCategoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconCategoryViewHolder {
        val binding =
            ItemIconCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IconCategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IconCategoryViewHolder, position: Int) {
        val item = categories[position]
        val context = holder.itemView.context
        if (context != null) {
            holder.binding.name.text = item.name
            if (item.isSelected) {
                holder.binding.name.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_item_category_selected)
                // The selected chip gets the purple text and its own background, while the others
                // reset to white text so recycled rows lose any old highlight.
                holder.binding.name.setTextColor(ContextCompat.getColor(context, R.color.main_purple))

            } else {
                holder.binding.name.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_item_category)
                holder.binding.name.setTextColor(Color.WHITE)
            }
        }
        // Binds the tap to the position shown now, which stays valid because setCategories redraws
        // all rows.
        holder.itemView.setOnClickListener { selectCategory(position) }
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
