/*
 * Shows a list of clock styles as tiles and keeps a single one marked as selected by setting
 * isSelected on the ClockStyle objects themselves. A tap or a call to selectStyleByName goes
 * through selectPosition, which clears old flags, refreshes the affected rows and reports the new
 * choice through onItemClick. onBindViewHolder then draws each tile's background from that flag.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemClockBinding
import com.bumptech.glide.Glide
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.ClockStyle

class ClockAdapter(dataSet: List<ClockStyle>, private val onItemClick: (clockStyle: ClockStyle, position: Int) -> Unit) :
    RecyclerView.Adapter<ClockAdapter.ClockViewHolder>() {
    /**
     * This is the same list object the caller passed, so selection flags written here also show on
     * the caller's ClockStyle items.
     */
    private val styles = dataSet

    class ClockViewHolder(val binding: ItemClockBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Clears every selected flag and notifies each cleared row, then marks position, notifies it
     * and fires the callback. position must be a valid index into styles. A row that was already
     * selected is notified twice, once when cleared and once when set again.
     */
    private fun selectPosition(position: Int) {
        /**
         * An empty list has nothing to select or report.
         */
        if (styles.isEmpty()) return

        for (i in 0 until styles.size) {
            if (styles[i].isSelected) {
                styles[i].isSelected = false
                notifyItemChanged(i)
            }
        }
        styles[position].isSelected = true
        notifyItemChanged(position)
        onItemClick.invoke(styles[position], position)
    }

    private fun updateSelectionByName(name: String) {
        for (i in 0 until styles.size) {
            if (styles[i].isSelected) {
                styles[i].isSelected = false
                notifyItemChanged(i)
            }
            if (styles[i].style == name) {
                styles[i].isSelected = true
                notifyItemChanged(i)
                onItemClick.invoke(styles[i], i)
            }
        }
    }

    override fun getItemCount(): Int {
        return styles.size
    }

    /**
     * Every style whose name equals the argument is selected in turn. With duplicates the last
     * match stays selected and the callback fires once per match; with no match nothing changes.
     */
    fun selectStyleByName(style: String) {
        for (i in styles.indices) {
            if (styles[i].style == style) {
                selectPosition(i)
            }
        }
    }

    /**
     * Returns -1 when no style is flagged.
     */
    fun getSelectedPosition(): Int {
        return styles.indexOfFirst {
            it.isSelected
        }
        }

    /**
     * The background comes only from isSelected, so a selection change appears once
     * notifyItemChanged rebinds the row.
     */
    override fun onBindViewHolder(holder: ClockViewHolder, position: Int) {
        val item = styles[position]
        if (item.isSelected) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_clock_selected)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_clock)
        }
        val context = holder.itemView.context

        context?.run {
            Glide.with(this)
                .load(item.resId)
                .into(holder.binding.clockView)
        }

        holder.itemView.setOnClickListener {
            selectPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClockViewHolder {
        val binding = ItemClockBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClockViewHolder(binding)
    }
}
