/*
 * Runs as a foreground service showing one ImageView overlay window. The companion helpers start
 * the service with an action and extras, and onStartCommand applies them to the current fields.
 * show loads the frame images and adds the window, then a main-thread tick every FRAME_MS moves
 * the window along the screen edge and advances the frame. A local broadcast re-adds the window to
 * put it on top. onDestroy stops the tick, unregisters the receiver and removes the window.
 */
package com.elrelin.edgelightingalert.notificationalert.overlay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.ultis.PetConfigStore
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import java.io.File

/**
 * Walks an animated character (the frame images of its unzipped folder) around the screen edge
 * in an overlay. Mode, speed and size change live; "save" keeps them in PetConfigStore and
 * "revert" goes back to what was saved.
 */
class PetOverlayService : Service() {
    /**
     * The names are passed in extras and saved in PetConfigStore, then read back with valueOf. On
     * revert an unknown name falls back to CLOCKWISE; on start and mode it reaches valueOf
     * unguarded.
     */
    enum class PetMode { CLOCKWISE, COUNTER_CLOCKWISE, BIDIRECTIONAL }

    private val handler = Handler(Looper.getMainLooper())
    private var windowManager: WindowManager? = null
    private var view: ImageView? = null
    private var params: WindowManager.LayoutParams? = null
    private var frames: List<Bitmap> = emptyList()
    private var folder = ""
    private var mode = PetMode.CLOCKWISE
    private var speed = 50
    /**
     * Percent of a 64 dp square; see sizePx.
     */
    private var size = 100
    private var frame = 0
    /**
     * Position in pixels along the edge path, clockwise from the top-left corner; forward is used
     * only by BIDIRECTIONAL.
     */
    private var distance = 0f
    private var forward = true

    /**
     * Reposts itself after each step. show removes any pending tick before posting, so only one
     * loop runs.
     */
    private val tick = object : Runnable {
        override fun run() {
            step()
            handler.postDelayed(this, FRAME_MS)
        }
    }

    private val frontReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = bringToFront()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(frontReceiver, IntentFilter(ACTION_BRING_TO_FRONT))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every command, because each helper starts the service through
        // startForegroundServiceSafely and a service started that way must enter the foreground
        // promptly.
        goForeground()
        when (intent?.action) {
            ACTION_START -> {
                folder = intent.getStringExtra(EXTRA_FOLDER).orEmpty()
                // A missing extra keeps the current mode, speed or size.
                mode = intent.getStringExtra(EXTRA_MODE)?.let { PetMode.valueOf(it) } ?: mode
                speed = intent.getIntExtra(EXTRA_SPEED, speed)
                size = intent.getIntExtra(EXTRA_SIZE, size)
                show()
            }
            // Mode and speed are read on the next tick, so they need no rebuild; a size change
            // must update the window's layout through resize.
            ACTION_MODE -> mode = intent.getStringExtra(EXTRA_MODE)?.let { PetMode.valueOf(it) } ?: mode
            ACTION_SPEED -> speed = intent.getIntExtra(EXTRA_SPEED, speed)
            ACTION_SIZE -> {
                size = intent.getIntExtra(EXTRA_SIZE, size)
                resize()
            }
            ACTION_SAVE -> PetConfigStore.saveConfig(this, PetConfigStore.Config(folder, mode.name, speed, size))
            ACTION_REVERT -> {
                val saved = PetConfigStore.loadConfig(this)
                // With nothing saved, the service stops and onDestroy removes the window.
                if (saved == null) {
                    stopSelf()
                } else {
                    folder = saved.folderPath
                    mode = runCatching { PetMode.valueOf(saved.mode) }.getOrDefault(PetMode.CLOCKWISE)
                    speed = saved.speed
                    size = saved.size
                    show()
                }
            }
        }
        // Not restarted by the system after being killed; a new start command is needed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(frontReceiver)
        removeView()
        super.onDestroy()
    }

    private fun goForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.pet_running))
            .setOngoing(true)
            .build()
        AppUtils.startForegroundSafely(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    }

    private fun show() {
        // Frames are the files with a listed extension, in name order, so "f10" comes before "f2".
        // Files that fail to decode are skipped, and a missing folder yields no frames.
        frames = File(folder).listFiles { f -> f.extension.lowercase() in FRAME_TYPES }
            ?.sortedBy { it.name }
            ?.mapNotNull { BitmapFactory.decodeFile(it.absolutePath) }
            .orEmpty()
        // No frames, or no overlay access, stops the service instead of showing an empty window.
        if (frames.isEmpty() || !Settings.canDrawOverlays(this)) {
            stopSelf()
            return
        }
        // Any previous window is removed first, so repeated start or revert leaves a single
        // window.
        removeView()
        view = ImageView(this)
        params = WindowManager.LayoutParams(
            sizePx(), sizePx(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT,
        ).apply { gravity = Gravity.TOP or Gravity.START }
        windowManager?.addView(view, params)
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    /**
     * Example: density 3 and size 100 give 192 px; size 50 gives 96 px; never below 1.
     */
    private fun sizePx() = (resources.displayMetrics.density * 64 * size / 100).toInt().coerceAtLeast(1)

    private fun resize() {
        val p = params ?: return
        p.width = sizePx()
        p.height = sizePx()
        view?.let { windowManager?.updateViewLayout(it, p) }
    }

    private fun removeView() {
        // Removes only a view that is attached, so it is skipped when addView never ran for it.
        view?.let { if (it.isAttachedToWindow) windowManager?.removeView(it) }
        view = null
    }

    private fun bringToFront() {
        // The same view and params are reused, so the position and current frame carry over.
        val v = view ?: return
        removeView()
        view = v
        windowManager?.addView(v, params)
    }

    /** Moves along the screen's edge, clockwise from the top-left corner, and shows the next frame. */
    private fun step() {
        val v = view ?: return
        val p = params ?: return
        // w and h are the ranges for the window's corner: the two values from ScreenUtils less the
        // window's width and height. For example, 1080 and 2400 with a 200 px window give w 880, h
        // 2200 and a perimeter of 6160.
        val (w, h) = ScreenUtils.getScreenSize(this).let { (it[0] - p.width).toFloat() to (it[1] - p.height).toFloat() }
        val perimeter = 2 * (w + h)
        // Pixels per tick: speed 50 moves 6 px every 80 ms, and speed 0 still moves 1 px.
        val delta = speed / 10f + 1f
        when (mode) {
            PetMode.CLOCKWISE -> distance += delta
            PetMode.COUNTER_CLOCKWISE -> distance -= delta
            PetMode.BIDIRECTIONAL -> {
                distance += if (forward) delta else -delta
                // Turns around once distance reaches either end of the path.
                if (distance >= perimeter || distance <= 0f) forward = !forward
            }
        }
        // Wraps into 0 up to the perimeter; the extra add and mod handle negatives, as Kotlin's %
        // keeps the sign. For example, -6 with a perimeter of 6160 becomes 6154.
        distance = ((distance % perimeter) + perimeter) % perimeter
        val d = distance
        // The four edges in order: top left to right, right side down, bottom right to left, left
        // side up. With w 880 and h 2200, d 1000 lands at x 880, y 120.
        val (x, y) = when {
            d < w -> d to 0f
            d < w + h -> w to d - w
            d < 2 * w + h -> w - (d - w - h) to h
            else -> 0f to h - (d - 2 * w - h)
        }
        p.x = x.toInt()
        p.y = y.toInt()
        // Cycles through the frames, one per tick.
        frame = (frame + 1) % frames.size
        v.setImageBitmap(frames[frame])
        windowManager?.updateViewLayout(v, p)
    }

    companion object {
        private const val ACTION_START = "pet.START"
        private const val ACTION_MODE = "pet.MODE"
        private const val ACTION_SPEED = "pet.SPEED"
        private const val ACTION_SIZE = "pet.SIZE"
        private const val ACTION_SAVE = "pet.SAVE"
        private const val ACTION_REVERT = "pet.REVERT"
        /** The edge-light overlay sends this after adding its window, so the pet stays above it. */
        const val ACTION_BRING_TO_FRONT = "pet.BRING_TO_FRONT"
        private const val EXTRA_FOLDER = "folder"
        private const val EXTRA_MODE = "mode"
        private const val EXTRA_SPEED = "speed"
        private const val EXTRA_SIZE = "size"
        private const val CHANNEL_ID = "pet_overlay"
        private const val NOTIFICATION_ID = 31
        private const val FRAME_MS = 80L
        private val FRAME_TYPES = setOf("png", "webp", "jpg", "jpeg")

        /**
         * Returns whether the start call succeeded; only start passes that result on.
         */
        private fun send(context: Context, action: String, extras: Intent.() -> Unit = {}): Boolean =
            AppUtils.startForegroundServiceSafely(context, Intent(context, PetOverlayService::class.java).setAction(action).apply(extras))

        fun start(context: Context, folderPath: String, mode: PetMode, speed: Int, size: Int): Boolean =
            send(context, ACTION_START) {
                putExtra(EXTRA_FOLDER, folderPath)
                putExtra(EXTRA_MODE, mode.name)
                putExtra(EXTRA_SPEED, speed)
                putExtra(EXTRA_SIZE, size)
            }

        fun stop(context: Context) {
            // Stops directly instead of sending an action, and onDestroy then stops the tick and
            // removes the window.
            context.stopService(Intent(context, PetOverlayService::class.java))
        }

        fun sendMode(context: Context, mode: PetMode) {
            send(context, ACTION_MODE) { putExtra(EXTRA_MODE, mode.name) }
        }

        fun sendSpeed(context: Context, speed: Int) {
            send(context, ACTION_SPEED) { putExtra(EXTRA_SPEED, speed) }
        }

        fun sendSize(context: Context, size: Int) {
            send(context, ACTION_SIZE) { putExtra(EXTRA_SIZE, size) }
        }

        fun sendSave(context: Context) {
            send(context, ACTION_SAVE)
        }

        fun sendRevert(context: Context) {
            send(context, ACTION_REVERT)
        }
    }
}
