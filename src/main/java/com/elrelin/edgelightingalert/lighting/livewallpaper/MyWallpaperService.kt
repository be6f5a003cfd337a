/*
 * Draws the applied edge-light theme as a live wallpaper. Each engine owns a painter fed by an
 * EdgeLightListener, a cached background bitmap and a frame loop on the main looper: schedule()
 * posts one draw, and each drawFrame() reposts itself every FRAME_MS while the engine is visible
 * and not paused. A local broadcast with ACTION_CONTROL sets the paused flag and, on resume,
 * reloads the theme so changes made meanwhile appear.
 */
package com.elrelin.edgelightingalert.lighting.livewallpaper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrelin.edgelightingalert.lighting.edgelight.EdgeLightPainter
import com.elrelin.edgelightingalert.lighting.listener.EdgeLightListener
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils

/**
 * The LED edge live wallpaper: the applied ("finish_") theme's edge light over its background.
 * The app pauses it while its own screens show ("stop") and resumes it after ("run").
 */
class MyWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = EdgeEngine()

    inner class EdgeEngine : Engine() {
        // Frames and local broadcasts both run on the main thread, so visible, paused and holder
        // are read and written from one thread.
        private val handler = Handler(Looper.getMainLooper())
        private val painter = EdgeLightPainter(this@MyWallpaperService)
        private val listener = ScreenUtils.getScreenSize(this@MyWallpaperService)
            .let { EdgeLightListener(painter, this@MyWallpaperService, it[0], it[1]) }
        private var visible = false
        private var paused = false
        private var background: Bitmap? = null
        /** The holder of the shown surface, as the system hands it to the surface callbacks. */
        private var holder: SurfaceHolder? = null
        // One shared runnable lets removeCallbacks cancel the pending frame before a new one is
        // posted.
        private val drawRunnable = Runnable { drawFrame() }

        private val controlReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only the extra "stop" pauses; any other value, or none, resumes and reloads the
                // theme.
                paused = intent.getStringExtra(EXTRA_CONTROL) == "stop"
                if (!paused) loadTheme()
                schedule()
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            loadTheme()
            LocalBroadcastManager.getInstance(this@MyWallpaperService)
                .registerReceiver(controlReceiver, IntentFilter(ACTION_CONTROL))
        }

        override fun onDestroy() {
            handler.removeCallbacks(drawRunnable)
            LocalBroadcastManager.getInstance(this@MyWallpaperService).unregisterReceiver(controlReceiver)
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // drawFrame returns early until this is set, so no frame is drawn before the surface
            // has a size.
            this.holder = holder
            painter.setSize(width, height)
            schedule()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            schedule()
        }

        private fun loadTheme() {
            listener.loadColors(ACTION_WALLPAPER)
            listener.loadNotch(ACTION_WALLPAPER)
            listener.loadHole(ACTION_WALLPAPER)
            listener.loadInfinity(ACTION_WALLPAPER)
            listener.loadBorder(ACTION_WALLPAPER)
            listener.loadShape(ACTION_WALLPAPER)
            val context = this@MyWallpaperService
            // Only mode 2 decodes an image; modes 0 and 1, a missing link or a file that fails to
            // decode all leave background null, and drawFrame then fills with the saved colour.
            background = if (PreferenceUtils.getInt("finish_background", context) == 2) {
                PreferenceUtils.getString("finish_background_link", context)?.let { BitmapFactory.decodeFile(it) }
            } else null
        }

        private fun schedule() {
            // Removing first keeps at most one frame pending however many callbacks ask for a
            // redraw.
            handler.removeCallbacks(drawRunnable)
            if (visible && !paused) handler.post(drawRunnable)
        }

        private fun drawFrame() {
            val holder = holder ?: return
            var canvas: Canvas? = null
            try {
                // If no canvas is available the method returns before reposting, so the loop stops
                // until the next schedule() call.
                canvas = holder.lockCanvas() ?: return
                val image = background
                if (image != null) {
                    // The bitmap is stretched to fill the whole canvas, without keeping its aspect
                    // ratio.
                    canvas.drawBitmap(image, null, Rect(0, 0, canvas.width, canvas.height), null)
                } else {
                    canvas.drawColor(parseColor(PreferenceUtils.getString("finish_background_color", this@MyWallpaperService)))
                }
                painter.draw(canvas)
            } finally {
                // Posting in finally releases the canvas even when drawing throws.
                canvas?.let { holder.unlockCanvasAndPost(it) }
            }
            // 30 ms between frames gives at most about 33 frames per second.
            handler.postDelayed(drawRunnable, FRAME_MS)
        }

        private fun parseColor(hex: String?): Int =
            try { if (hex == null) Color.BLACK else Color.parseColor(hex) } catch (e: IllegalArgumentException) { Color.BLACK }
    }

    companion object {
        const val ACTION_CONTROL = "com.elrelin.edge.lighting.colors.actionSetLiveWallpaper"
        const val EXTRA_CONTROL = "com.elrelin.edge.lighting.colors.actionStopLiveWallpaper"
        /** Any action but the demo one makes the listener read the applied theme. */
        private const val ACTION_WALLPAPER = "com.elrelin.edge.lighting.colors.actionLiveWallpaper"
        private const val FRAME_MS = 30L
    }
}
