/*
 * FrameLayout keeping the three standard view constructors for code and XML inflation.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CustomFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs the default click handling but returns true whether or not a listener ran.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

}
