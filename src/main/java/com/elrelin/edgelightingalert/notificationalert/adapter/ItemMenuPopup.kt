/*
 * Shows a small edit/delete menu as a drop-down under an anchor view, with its right edge lined up
 * with the anchor's right edge. It returns the PopupWindow so the caller can keep it or dismiss
 * it. Each button closes the menu before running its callback.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.databinding.ItemMenuBinding

object ItemMenuPopup {

    fun showPopup(
        context: Context,
        anchor: View,
        onEdit: () -> Unit,
        onDelete: () -> Unit
    ): PopupWindow {

        val binding = ItemMenuBinding.inflate(LayoutInflater.from(context))

        // Create popup
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // Transparent background
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Apply shadow (elevation)
        popupWindow.elevation = 8f * context.resources.displayMetrics.density

        // Handle click
        binding.btnEdit.setOnClickListener {
            // The menu closes first, so it is already gone when onEdit runs.
            popupWindow.dismiss()
            onEdit()
        }

        binding.btnDelete.setOnClickListener {
            popupWindow.dismiss()
            onDelete()
        }

        // Measure content width to align end with anchor
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val popupWidth = binding.root.measuredWidth

        // xOffset = anchorWidth - popupWidth → align right edge together
        val xOffset = anchor.width - popupWidth
        val yOffset = 0

        popupWindow.showAsDropDown(anchor, xOffset, yOffset)

        return popupWindow
    }
}
