/*
 * Shows a list of category tabs with exactly one marked selected. setCategories replaces the list
 * and resets the selection to the first tab. A tap moves the selection, redraws the old and new
 * rows and reports the category through onTab.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter.character

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCategoryBinding
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacterCategory

class CharacterCategoryAdapter(
    private val onTab: (EdgeCharacterCategory) -> Unit
) : RecyclerView.Adapter<CharacterCategoryAdapter.CategoryViewHolder>() {

    private val categories = mutableListOf<EdgeCharacterCategory>()
    /**
     * Index into categories; it stays 0 even when the list is empty.
     */
    private var selectedIndex = 0

    @SuppressLint("NotifyDataSetChanged")
    fun setCategories(list: List<EdgeCharacterCategory>) {
        categories.clear()
        categories.addAll(list)
        selectedIndex = 0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CategoryViewHolder(binding)
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position], position)
    }

    inner class CategoryViewHolder(
        private val binding: ItemCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(category: EdgeCharacterCategory, position: Int) {
            binding.tvCategory.text = category.displayName
            // isSelected lets the row's selected-state styling show the current tab.
            binding.tvCategory.isSelected = position == selectedIndex
            binding.root.setOnClickListener {
                // If the tapped tab is already selected, the same row is redrawn twice and onTab
                // still fires.
                val previous = selectedIndex
                selectedIndex = position
                notifyItemChanged(previous)
                notifyItemChanged(selectedIndex)
                onTab(category)
            }
        }
    }
}
