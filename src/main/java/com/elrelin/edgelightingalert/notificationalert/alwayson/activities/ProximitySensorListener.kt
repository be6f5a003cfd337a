/*
 * Fades the always-on frame in over one second when the proximity sensor reads its maximum range,
 * and fades it out when the reading is anything lower, so the screen goes dark while something is
 * near the sensor.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.activities

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class ProximitySensorListener(private val viewHolder: AlwaysOnViewHolder) : SensorEventListener {
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (sensorEvent.sensor.type == Sensor.TYPE_PROXIMITY) {
            if (sensorEvent.values[0] == sensorEvent.sensor.maximumRange) {
                viewHolder.frame.animate().alpha(1.0f).duration = 1000L
            } else {
                viewHolder.frame.animate().alpha(0.0f).duration = 1000L
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // No op
    }
}
