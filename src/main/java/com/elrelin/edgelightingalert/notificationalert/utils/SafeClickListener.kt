/*
 * Wraps a click callback so that clicks arriving within debounceInterval milliseconds of the last
 * accepted click are dropped.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var debounceInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // With the default 1000, a tap 400 ms after an accepted one is ignored and does not reset
        // the timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) return
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
