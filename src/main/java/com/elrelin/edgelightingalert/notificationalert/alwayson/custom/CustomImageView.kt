/*
 * AppCompatImageView keeping the three standard view constructors for code and XML inflation.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.custom

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class CustomImageView : AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs the default click handling, including any listener, but always returns true whatever
     * super reported.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
