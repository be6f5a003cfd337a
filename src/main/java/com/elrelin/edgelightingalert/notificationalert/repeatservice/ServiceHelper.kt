/*
 * Reports whether a service is running and manages one repeating alarm that starts
 * NotificationService. The alarm methods all build the same PendingIntent through repeatIntent, so
 * the system treats them as one: isRepeatRunning only looks it up, scheduleRepeat creates or
 * updates it and gives it to AlarmManager, and cancelRepeat removes both the alarm and the intent.
 */
package com.elrelin.edgelightingalert.notificationalert.repeatservice

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.elrelin.edgelightingalert.notificationalert.service.NotificationService

/** Whether a service runs, and the repeating alarm that keeps the notification listener alive. */
object ServiceHelper {
    /**
     * Used as both the first delay and the interval: 15 × 60 × 1000 = 900,000 ms.
     */
    private const val REPEAT_INTERVAL_MS = 15 * 60 * 1000L

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }

    private fun repeatIntent(context: Context, flags: Int): PendingIntent? =
        PendingIntent.getService(
            context, 0, Intent(context, NotificationService::class.java),
            flags or PendingIntent.FLAG_IMMUTABLE
        )

    @JvmStatic
    fun isRepeatRunning(context: Context): Boolean =
        repeatIntent(context, PendingIntent.FLAG_NO_CREATE) != null

    @JvmStatic
    fun scheduleRepeat(context: Context) {
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + REPEAT_INTERVAL_MS,
            REPEAT_INTERVAL_MS, repeatIntent(context, PendingIntent.FLAG_UPDATE_CURRENT)!!
        )
    }

    @JvmStatic
    fun cancelRepeat(context: Context) {
        // With FLAG_NO_CREATE, null means no matching intent exists, so there is nothing to
        // cancel.
        val pending = repeatIntent(context, PendingIntent.FLAG_NO_CREATE) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pending)
        // Cancelling the PendingIntent as well makes a later isRepeatRunning return false.
        pending.cancel()
    }
}
