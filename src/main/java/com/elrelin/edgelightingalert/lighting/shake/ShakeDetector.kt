/*
 * Turns accelerometer samples into a shake callback. start() registers for the sensor,
 * onSensorChanged drops samples whose force is below the threshold and hands the rest to onJolt,
 * which counts spaced-out jolts and fires onShake when enough arrive in time; stop() unregisters
 * and clears the count.
 */
package com.elrelin.edgelightingalert.lighting.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Counts shakes on the accelerometer: a jolt above the sensitivity's force counts once per
 * [SHAKE_GAP_MS]; the set number of jolts within [SHAKE_WINDOW_MS] calls [onShake].
 */
class ShakeDetector(context: Context, private val onShake: () -> Unit) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var threshold = THRESHOLDS[1]
    private var shakesRequired = 2
    private var count = 0
    private var firstShakeAt = 0L
    private var lastShakeAt = 0L
    private var started = false

    /** 0 = low (a hard shake), 1 = medium, 2 = high (a light shake). */
    fun setSensitivity(sensitivity: Int) {
        // Out-of-range values are clamped, so 5 acts as 2 and -1 as 0.
        threshold = THRESHOLDS[sensitivity.coerceIn(0, 2)]
    }

    fun setShakesRequired(count: Int) {
        // Zero or negative counts become 1, so a single jolt fires.
        shakesRequired = count.coerceAtLeast(1)
    }

    fun start() {
        if (started) return
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        // started follows the result of registerListener, so a failed registration can be retried
        // and stop() stays a no-op.
        started = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        if (!started) return
        sensorManager?.unregisterListener(this)
        started = false
        count = 0
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0] / SensorManager.GRAVITY_EARTH
        val y = event.values[1] / SensorManager.GRAVITY_EARTH
        val z = event.values[2] / SensorManager.GRAVITY_EARTH
        // Force is measured in g: a phone at rest reads about 1.0, below every threshold; medium
        // needs a sample of 2.2 g or more.
        if (sqrt(x * x + y * y + z * z) < threshold) return
        onJolt(System.currentTimeMillis())
    }

    private fun onJolt(now: Long) {
        // One shake yields many samples; anything within 250 ms of the last counted jolt is
        // ignored.
        if (now - lastShakeAt < SHAKE_GAP_MS) return
        // The window runs from the first jolt: with three required and jolts at 0, 800 and 1600
        // ms, the third is past 1500 ms, so it restarts the count at 1.
        if (count == 0 || now - firstShakeAt > SHAKE_WINDOW_MS) {
            count = 0
            firstShakeAt = now
        }
        lastShakeAt = now
        count++
        if (count >= shakesRequired) {
            // The count is cleared before the callback, so a callback that throws or restarts
            // detection starts from zero.
            count = 0
            onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private val THRESHOLDS = floatArrayOf(2.7f, 2.2f, 1.7f)
        private const val SHAKE_GAP_MS = 250L
        private const val SHAKE_WINDOW_MS = 1500L

        @JvmStatic
        fun isShakeSupported(context: Context): Boolean =
            (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)
                ?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }
}
