/*
 * Sizes a dialog window to a capped width over a transparent window background, leaving the height
 * to the content.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import kotlin.math.min

object DialogUtils {
    private const val MAX_WIDTH_DP = 340
    private const val MARGIN_DP    = 16
    private const val PADDING_DP   = 20

    @JvmStatic
    fun fitDialogWidth(dialog: Dialog) {
        val window = dialog.window ?: return
        // A transparent window background lets only the dialog layout's own background show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val dm = dialog.context.resources.displayMetrics
        // For density 2 on a 1600 px wide screen the width is min(680, 1536) + 80 = 760 px.
        val density = dm.density
        // Content width capped at MAX_WIDTH_DP and kept clear of the screen edges, plus padding on both sides.
        val desiredPx = (min(MAX_WIDTH_DP * density, dm.widthPixels - MARGIN_DP * 2 * density)
                + PADDING_DP * 2 * dm.density).toInt()

        window.setLayout(desiredPx, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
