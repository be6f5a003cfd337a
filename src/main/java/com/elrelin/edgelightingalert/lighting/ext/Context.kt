/*
 * Extensions that make an activity draw edge-to-edge with hidden, swipe-revealed system bars, and
 * listeners that turn system-bar and cutout insets into view height, padding or margins.
 * enableEdgeToEdge stops the decor fitting system windows, so the inset listeners here receive the
 * insets and must apply them.
 */
package com.elrelin.edgelightingalert.lighting.ext

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity

fun Activity.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)

    // Short-edge cutout mode exists only from API 28; it lets content extend into the notch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        window.attributes = window.attributes.apply {
            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    WindowCompat.getInsetsController(window, window.decorView).let {
        it.hide(
            WindowInsetsCompat.Type.systemBars(),
        )
        it.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
    }
}

fun Activity.bindWindowInsets(paddingView: View?) {
    val content = window.decorView.findViewById<View>(android.R.id.content)
    // Height of paddingView before any insets were added, captured on the first pass
    var baseHeight: Int? = null

    ViewCompat.setOnApplyWindowInsetsListener(content) { v, windowInsets ->
        val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        if (paddingView != null) {
            val lp = paddingView.layoutParams
            if (baseHeight == null) {
                baseHeight = lp.height
            }
            // Base height is captured once, so repeated inset passes don't stack: base 56 with top
            // inset 24 gives 80 each time, not 104.
            lp.height = baseHeight as Int + systemInsets.top
            paddingView.layoutParams = lp
            // Top padding is replaced by the inset, not added, pushing content below the status
            // bar.
            paddingView.setPadding(
                paddingView.paddingLeft,
                systemInsets.top,
                paddingView.paddingRight,
                paddingView.paddingBottom
            )
        } else {
            (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Without a padding view, the content view itself is pushed down by the top inset.
                topMargin = systemInsets.top
                v.layoutParams = this
            }
        }

        (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = systemInsets.left
            rightMargin = systemInsets.right
            v.layoutParams = this
        }

        // Insets pass on unconsumed, so children still receive them.
        windowInsets
    }
}


fun View.applyInsets(
    applyTop: Boolean = false,
    applyBottom: Boolean = false,
    applyLeft: Boolean = false,
    applyRight: Boolean = false,
    consume: Boolean = false
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets ->
        val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
        // Padding is set absolutely: unselected sides become 0, discarding any padding the view
        // had.
        v.setPadding(
            if (applyLeft) systemInsets.left else 0,
            if (applyTop) systemInsets.top else 0,
            if (applyRight) systemInsets.right else 0,
            if (applyBottom) systemInsets.bottom else 0
        )
        // CONSUMED stops the insets from reaching this view's children.
        if (consume) WindowInsetsCompat.CONSUMED else windowInsets
    }
}

/**
 * False when getProDialog() returns null as well as when the dialog is hidden.
 */
val MainActivity.isDialogShowing: Boolean
    get() = getProDialog()?.isShowing() == true
