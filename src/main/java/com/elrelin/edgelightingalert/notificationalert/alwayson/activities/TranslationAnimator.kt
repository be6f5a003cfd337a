/*
 * Moves a view's translationY toward a target in even steps by posting one delayed runnable per
 * frame on the main looper, at 15 frames per second.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import android.os.Handler
import android.os.Looper
import android.view.View

class TranslationAnimator {
    private val handler = Handler(Looper.getMainLooper())

    fun animateTranslationY(view: View, endPosition: Float, duration: Int) {
        if (endPosition == view.translationY) return

        var step = 1
        val startPosition = view.translationY
        // The duration is divided by 1000 in integer math first, so 2500 ms gives 30 frames, and
        // anything under 1000 gives none and posts nothing.
        val frameCount = duration / 1000 * FRAMES_PER_SECOND
        val distance = endPosition - startPosition
        val delta = distance / (frameCount - 1)

        val timeBetweenFrames = (1000L / FRAMES_PER_SECOND)
        for (i in 1 until frameCount) {
            handler.postDelayed(Runnable {
                // All the runnables share step and run in posting order. For 2000 ms (30 frames),
                // the 29 posts at 66, 132… ms place the view at start + delta up to start +
                // 29·delta, which is the end.
                view.translationY = startPosition + step * delta
                step++
            }, i * timeBetweenFrames)
        }
    }

    companion object {
        private const val FRAMES_PER_SECOND = 15
    }
}
