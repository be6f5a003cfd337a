package com.elrelin.edgelightingalert.notificationalert.alwayson

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrelin.edgelightingalert.notificationalert.alwayson.activities.AlwaysOn
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings

/**
 * Screen and power events for the always-on display: the screen going off opens it when the
 * charge mode allows ("always", "charging", "discharging"); the screen coming on closes it.
 */
class CombinedServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> if (modeAllows(context)) {
                busy = true
                context.startActivity(Intent(context, AlwaysOn::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                busy = false
            }
            Intent.ACTION_SCREEN_ON -> if (showing) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(AlwaysOn.ACTION_STOP))
            }
            Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED ->
                if (showing && !modeAllows(context)) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(AlwaysOn.ACTION_STOP))
                }
        }
    }

    private fun modeAllows(context: Context): Boolean {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val plugged = (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
        return when (AppSettings.getInstance(context).getChargeMode()) {
            "charging" -> plugged
            "discharging" -> !plugged
            else -> true
        }
    }

    companion object {
        /** Set by the AlwaysOn screen while it shows. */
        @JvmStatic
        var showing = false

        /** Set while the receiver is opening the screen. */
        private var busy = false

        @JvmStatic
        fun isAlwaysOnShowing(): Boolean = showing

        @JvmStatic
        fun isServiceBusy(): Boolean = busy
    }
}
