// Stand-in for the app maker's unpublished billing library: the floating gift box that leads to
// the discount offer. A tap closes it and runs onClosed, which shows the offer.
package com.lanbenix.billing.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

@SuppressLint("ViewConstructor")
class GiftBoxFloatingView(
    activity: Activity,
    container: ViewGroup,
    extraBottomMarginPx: Int,
    forceShow: Boolean = false,
    private val onClosed: () -> Unit,
) : FrameLayout(activity) {
    init {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END
        ).apply { bottomMargin = extraBottomMarginPx }
        addView(TextView(activity).apply {
            text = "\uD83C\uDF81"
            textSize = 32f
            setTextColor(Color.WHITE)
        })
        setOnClickListener {
            (parent as? ViewGroup)?.removeView(this)
            onClosed()
        }
    }
}
