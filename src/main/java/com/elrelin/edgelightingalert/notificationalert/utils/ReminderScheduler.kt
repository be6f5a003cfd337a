/*
 * Schedules a once-a-day background job that posts a notification opening SplashActivity. schedule
 * enqueues ReminderWorker as unique periodic work under one name. Each run creates the
 * low-importance channel on Android 8 and later, builds the notification and posts it only if
 * notifications are allowed.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.activities.SplashActivity
import java.util.concurrent.TimeUnit

/** A daily notification that brings the user back to the app. */
class ReminderScheduler private constructor() {
    fun schedule(context: Context) {
        // The first run comes one day after scheduling, then roughly once a day.
        val request = PeriodicWorkRequestBuilder<ReminderWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(1, TimeUnit.DAYS)
            .build()
        // KEEP leaves work already enqueued under this name in place, so calling schedule on every
        // launch does not restart the one-day wait.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            val context = applicationContext
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists does not fail, so this can run on
                // every job.
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
                )
            }
            val open = PendingIntent.getActivity(
                context, 0, Intent(context, SplashActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                try {
                    // A SecurityException, such as from a withdrawn notification permission, is
                    // swallowed and the job still counts as done, so WorkManager does not retry
                    // it.
                    NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
                } catch (e: SecurityException) {
                    return Result.success()
                }
            }
            return Result.success()
        }
    }

    companion object {
        private const val WORK_NAME = "daily_reminder"
        private const val CHANNEL_ID = "reminder"
        /**
         * A fixed ID means each new reminder replaces the previous one instead of stacking.
         */
        private const val NOTIFICATION_ID = 41
        private val INSTANCE = ReminderScheduler()

        fun getInstance() = INSTANCE
    }
}
