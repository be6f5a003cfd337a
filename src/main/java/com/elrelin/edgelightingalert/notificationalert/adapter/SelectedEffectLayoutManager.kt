package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elrelin.edge.lighting.colors.R

/**
 * Sizes items so that 4 of them fit across the visible RecyclerView width.
 * Item widths derive from the actual RecyclerView size so this adapts to any screen.
 */
class SelectedEffectLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    /**
     * Both dimensions are read once here, in pixels, and reused for every measure pass.
     */
    private val thumbGap = context.resources.getDimensionPixelSize(R.dimen.shake_thumb_gap)
    private val thumbMaxWidth = context.resources.getDimensionPixelSize(R.dimen.shake_thumb_max_width)

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val free = width - paddingLeft - paddingRight
        // Width is 0 before the first layout; the item keeps its own width until a real size is
        // known.
        if (free > 0) {
            // Example: 1000 px free, 16 px gap: (1000 - 48) / 4 = 238 px per item, truncated.
            val computed = (free - thumbGap * (VISIBLE_ITEMS - 1)) / VISIBLE_ITEMS
            // Cap at designed max so items don't look oversized on large screens
            child.layoutParams.width = minOf(computed, thumbMaxWidth)
        }
        // The width written above is what super measures with.
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }

    companion object {
        private const val VISIBLE_ITEMS = 4
    }
}
