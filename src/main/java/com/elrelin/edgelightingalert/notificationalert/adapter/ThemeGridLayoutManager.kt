/*
 * Sets grid columns from the current width, using as many theme_card_column_width columns as fit
 * but never fewer than three.
 */
package com.elrelin.edgelightingalert.notificationalert.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.edge.lighting.colors.R
import kotlin.math.max

class ThemeGridLayoutManager(context: Context) : GridLayoutManager(context, SPAN_COUNT) {

    private val columnWidth = context.resources.getDimensionPixelSize(R.dimen.theme_card_column_width)

    /**
     * Recomputed before every layout pass, so a width change picks up a new span count; skipped
     * while width or column width is zero.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val available = width - paddingLeft - paddingRight
        if (available > 0 && columnWidth > 0) {
            // Example with 300 px columns: 1500 px gives 5 spans; 600 px gives 2, raised to 3.
            val spans = max(SPAN_COUNT, available / columnWidth)
            setSpanCount(spans)
        }
        super.onLayoutChildren(recycler, state)
    }

    companion object {
        private const val SPAN_COUNT = 3
    }
}
