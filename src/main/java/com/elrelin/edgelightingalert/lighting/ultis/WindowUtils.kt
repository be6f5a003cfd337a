/*
 * Installs window-inset listeners that pad or offset views so content clears the system bars and
 * display cutouts. Each public apply method sets one listener on a view, and a later call on the
 * same view replaces the earlier listener. Starting paddings or margins are read when the listener
 * is set and then added to on every inset dispatch, so repeated dispatches do not stack. Some
 * helpers consume the insets and some pass them on unchanged to child views.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WindowUtils {

    /**
     * The alpha is 0x80 (128 of 255), so the dark grey lets roughly half of what is beneath show
     * through.
     */
    private val SCRIM_COLOR = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    /**
     * Bottom padding is the captured starting value plus the inset each time: with 16 px initial
     * padding and a 48 px bar, the container gets 64 px on every dispatch, not 112 px on the
     * second.
     */
    private fun applyBottomInsetPadding(
        bottomContainer: View?,
        initialContainerBottomPadding: Int,
        viewRoot: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemInsets = windowInsets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        // The bottom inset goes to the container when there is one, else to the root
        viewRoot.setPadding(
            systemInsets.left,
            systemInsets.top,
            systemInsets.right,
            if (bottomContainer == null) systemInsets.bottom else 0
        )
        if (bottomContainer != null) {
            bottomContainer.setPadding(
                bottomContainer.paddingLeft,
                bottomContainer.paddingTop,
                bottomContainer.paddingRight,
                initialContainerBottomPadding + systemInsets.bottom
            )
        }
        // Consuming the insets stops them from reaching the root's children, so those children do
        // not pad themselves again.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Only the left and right display-cutout insets are applied, for example to keep content clear
     * of a side notch in landscape. Every view in marginViews must have MarginLayoutParams, or the
     * cast throws when this method is called.
     */
    @JvmStatic
    fun applyInsetsToViews(
        root: View,
        marginViews: List<View>,
        paddingViews: List<View> = emptyList()
    ) {
        val initialMargins = marginViews.map { view ->
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin to layoutParams.rightMargin
        }
        val initialPaddings = paddingViews.map { view ->
            view.paddingLeft to view.paddingRight
        }
        // Both lists are indexed in step with the pairs captured above, so each view gets its own
        // starting value plus the current cutout inset.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            marginViews.forEachIndexed { index, marginView ->
                val (initialLeftMargin, initialRightMargin) = initialMargins[index]
                val layoutParams = marginView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.leftMargin = initialLeftMargin + systemInsets.left
                layoutParams.rightMargin = initialRightMargin + systemInsets.right
                // Reassigning layoutParams is what makes the view lay out again with the new
                // margins; changing the fields alone does not request a layout.
                marginView.layoutParams = layoutParams
            }
            paddingViews.forEachIndexed { index, paddingView ->
                val (initialLeftPadding, initialRightPadding) = initialPaddings[index]
                paddingView.setPadding(
                    initialLeftPadding + systemInsets.left,
                    paddingView.paddingTop,
                    initialRightPadding + systemInsets.right,
                    paddingView.paddingBottom
                )
            }
            // The insets are returned unconsumed so that children of root still receive them.
            windowInsets
        }
    }

    /**
     * Keeps the current left and right padding and replaces top and bottom with the system-bar
     * insets, then consumes the insets.
     */
    private fun padTopBottom(
        viewRoot: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        viewRoot.setPadding(
            viewRoot.paddingLeft,
            systemInsets.top,
            viewRoot.paddingRight,
            systemInsets.bottom
        )
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Only the top padding changes; returning the insets unconsumed leaves the bottom inset for
     * child views to handle.
     */
    private fun padTop(
        viewRoot: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        viewRoot.setPadding(
            viewRoot.paddingLeft,
            systemInsets.top,
            viewRoot.paddingRight,
            viewRoot.paddingBottom
        )
        return windowInsets
    }

    /**
     * The container's bottom padding is captured here, before any listener runs, and serves as the
     * fixed base that applyBottomInsetPadding adds the inset to.
     */
    fun applyBottomPadding(viewRoot: View, bottomContainer: View? = null) {
        val initialContainerBottomPadding = bottomContainer?.paddingBottom ?: 0
        ViewCompat.setOnApplyWindowInsetsListener(viewRoot) { view, windowInsets ->
            applyBottomInsetPadding(
                bottomContainer,
                initialContainerBottomPadding,
                view,
                windowInsets
            )
        }
    }

    fun getScrimColor(): Int {
        return SCRIM_COLOR
    }

    fun applyTopBottomPadding(viewRoot: View) {
        ViewCompat.setOnApplyWindowInsetsListener(viewRoot) { view, windowInsets ->
            padTopBottom(
                view,
                windowInsets
            )
        }
    }

    fun applyTopPadding(viewRoot: View) {
        ViewCompat.setOnApplyWindowInsetsListener(viewRoot) { view, windowInsets ->
            padTop(
                view,
                windowInsets
            )
        }
    }
}
