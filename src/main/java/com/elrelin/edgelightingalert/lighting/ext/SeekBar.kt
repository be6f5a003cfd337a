/*
 * Wraps SeekBar's three-method listener so callers pass one lambda taking progress and whether the
 * user made the change; touch start and stop are ignored.
 */
package com.elrelin.edgelightingalert.lighting.ext

import android.widget.SeekBar

fun SeekBar.setOnSeekBarChanged(block: (Int, Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
            block(progress, fromUser)
        }

        override fun onStartTrackingTouch(sb: SeekBar) {}
        override fun onStopTrackingTouch(sb: SeekBar) {}
    })
}
