/*
 * Shows a lock-screen activity with a clock view, the edge light in its demo setup, battery,
 * notification count and media info. One receiver handles a local notification count, a local stop
 * request and the system battery broadcast; onCreate registers it with both managers, and
 * onDestroy removes it from both. While resumed, the activity sets
 * CombinedServiceReceiver.showing, which that receiver reads before sending ACTION_STOP. It also
 * runs a drift loop that moves the clock down and back, one step a minute. Proximity and
 * media-session listeners are attached only when the device and notification access allow.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import alwayson.AppPrefs
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.session.MediaSessionManager
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.listener.EdgeLightListener
import com.elrelin.edgelightingalert.notificationalert.alwayson.CombinedServiceReceiver
import com.elrelin.edgelightingalert.notificationalert.service.NotificationService

/**
 * The always-on display: a dim clock with battery, notifications and music over the lock screen,
 * drifting to spare the screen. A tap, the screen coming on or a call closes it.
 */
class AlwaysOn : AppCompatActivity() {
    private lateinit var viewHolder: AlwaysOnViewHolder
    private var sensorManager: SensorManager? = null
    private var proximity: ProximitySensorListener? = null
    private var mediaWatcher: MediaSessionWatcher? = null
    private val handler = Handler(Looper.getMainLooper())
    private val animator = TranslationAnimator()
    /**
     * Direction of the next drift step, flipped after each step.
     */
    private var driftDown = true

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_NOTIFICATIONS -> viewHolder.customView.setNotificationCount(intent.getIntExtra("count", 0))
                ACTION_STOP -> finish()
                // Percent from level and scale, with scale held at 1 or more so it never divides
                // by zero; level 45 of scale 50 gives 90.
                Intent.ACTION_BATTERY_CHANGED -> viewHolder.customView.updateBattery(
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).coerceAtLeast(1),
                    intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0,
                )
            }
        }
    }

    private val drift = object : Runnable {
        override fun run() {
            // The animation lasts as long as the interval, so the clock is always moving slowly,
            // alternately towards an offset of 120 and back to 0.
            animator.animateTranslationY(viewHolder.customView, if (driftDown) 120f else 0f, DRIFT_MS.toInt())
            driftDown = !driftDown
            // Reschedules itself; onPause removes it and onResume posts it again.
            handler.postDelayed(this, DRIFT_MS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setShowWhenLocked and setTurnScreenOn exist from API 27; older releases use the window
        // flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        setContentView(R.layout.activity_always_on)
        viewHolder = AlwaysOnViewHolder(this)
        val prefs = AppPrefs(this)
        viewHolder.customView.setStyle(prefs.getString("ao_style", "google"))
        viewHolder.customView.scaleX = prefs.getPreviewScale()
        viewHolder.customView.scaleY = prefs.getPreviewScale()
        viewHolder.frame.setOnClickListener { finish() }
        // Every part of the edge light is loaded with the same demo action.
        with(viewHolder.edgeLightView) {
            loadShape(EdgeLightListener.ACTION_DEMO)
            loadColors(EdgeLightListener.ACTION_DEMO)
            loadNotch(EdgeLightListener.ACTION_DEMO)
            loadHole(EdgeLightListener.ACTION_DEMO)
            loadInfinity(EdgeLightListener.ACTION_DEMO)
            loadBorder(EdgeLightListener.ACTION_DEMO)
        }
        val local = LocalBroadcastManager.getInstance(this)
        local.registerReceiver(receiver, IntentFilter().apply { addAction(ACTION_NOTIFICATIONS); addAction(ACTION_STOP) })
        // Battery changed is a sticky broadcast, so registering delivers the current level at
        // once.
        registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Sent only after the local receiver is registered, so the count sent in reply can reach
        // it.
        local.sendBroadcast(Intent(ACTION_REQUEST_NOTIFICATIONS))
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager?
        proximity = ProximitySensorListener(viewHolder)
        sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)?.let {
            sensorManager?.registerListener(proximity, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
        try {
            // getActiveSessions for this listener component throws SecurityException without
            // notification access. In that case mediaWatcher stays null and onDestroy skips
            // removing it.
            val sessions = getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager
            mediaWatcher = MediaSessionWatcher(viewHolder, resources).also {
                sessions.addOnActiveSessionsChangedListener(it, ComponentName(this, NotificationService::class.java))
                // Called once by hand with the current sessions, so music that is already playing
                // shows at start rather than only on the next change.
                it.onActiveSessionsChanged(sessions.getActiveSessions(ComponentName(this, NotificationService::class.java)))
            }
        } catch (e: SecurityException) {
            // Without notification access there is no music line.
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared again in onPause, so the flag is true only while this screen is in the
        // foreground.
        CombinedServiceReceiver.showing = true
        handler.post(drift)
    }

    override fun onPause() {
        super.onPause()
        CombinedServiceReceiver.showing = false
        handler.removeCallbacks(drift)
    }

    override fun onDestroy() {
        // The receiver was registered with both the local and the system manager, so it is removed
        // from both.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        unregisterReceiver(receiver)
        sensorManager?.unregisterListener(proximity)
        mediaWatcher?.let { (getSystemService(MEDIA_SESSION_SERVICE) as MediaSessionManager).removeOnActiveSessionsChangedListener(it) }
        super.onDestroy()
    }

    companion object {
        const val ACTION_NOTIFICATIONS = "com.elrelin.edgelightingalert.alwayson.NOTIFICATIONS"
        const val ACTION_REQUEST_NOTIFICATIONS = "com.elrelin.edgelightingalert.alwayson.REQUEST_NOTIFICATIONS"
        const val ACTION_STOP = "com.elrelin.edgelightingalert.alwayson.REQUEST_STOP"
        /**
         * One minute: both the drift interval and the length of each animation.
         */
        private const val DRIFT_MS = 60_000L
    }
}
