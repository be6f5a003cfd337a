/*
 * Keeps a foreground service alive that, from onCreate to onDestroy, routes
 * power-connected/disconnected and screen-on/off broadcasts to one CombinedServiceReceiver and
 * asks the system to start listening for AlwaysOnTileService. onStartCommand creates the
 * notification channel, builds the ongoing notification and promotes the service to the foreground
 * through AppUtils.startForegroundSafely. The companion running flag turns true after each start
 * command and false in onDestroy.
 */
package com.elrelin.edgelightingalert.notificationalert.alwayson.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.service.quicksettings.TileService

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.alwayson.CombinedServiceReceiver
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AlwaysOnForegroundService : Service() {
    /**
     * One instance, so onDestroy unregisters the same object that onCreate registered.
     */
    private val receiver = CombinedServiceReceiver()

    override fun onBind(intent: Intent): IBinder? = null

    private fun buildNotification(): android.app.Notification {
        // API 31+ uses the platform builder for FOREGROUND_SERVICE_IMMEDIATE, which shows the
        // notification at once rather than letting the system defer it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Notification.Builder(this, channelId)
                .setContentText(resources.getString(R.string.always_on_service_text))
                .setSmallIcon(R.drawable.ic_always_on_black)
                .setColor(ContextCompat.getColor(this, R.color.main_purple))
                .setShowWhen(false)
                .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                .build()
        } else {
            NotificationCompat.Builder(this, channelId)
                .setContentText(resources.getString(R.string.always_on_service_text))
                .setSmallIcon(R.drawable.ic_always_on_black)
                .setColor(ContextCompat.getColor(this, R.color.main_purple))
                .setShowWhen(false)
                .build()
        }
    }

    private fun createNotificationChannel() {
        // Channels exist from API 26; calling this on every start does not duplicate an existing
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                resources.getString(R.string.always_on_service_channel),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                setShowBadge(false)
            }
            getSystemService(NotificationManager::class.java)?.let {
                it.createNotificationChannel(notificationChannel)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        IntentFilter().also {
            it.addAction(Intent.ACTION_POWER_CONNECTED)
            it.addAction(Intent.ACTION_POWER_DISCONNECTED)
            it.addAction(Intent.ACTION_SCREEN_OFF)
            it.addAction(Intent.ACTION_SCREEN_ON)
            registerReceiver(receiver, it)
        }
        // Asks the system to bind the tile so it can refresh what it shows.
        TileService.requestListeningState(this, ComponentName(this, AlwaysOnTileService::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
        running = false
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        createNotificationChannel()

        // If building fails, the error goes to Crashlytics and a bare notification with only the
        // icon is used, so the foreground call still gets one.
        val notification = try {
            buildNotification()
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)

            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_always_on_black)
                .setShowWhen(false)
                .build()
        }

        // 1 is the notification id; on Android 14+ the special-use type has to be one the manifest
        // declares for this service.
        AppUtils.startForegroundSafely(
            this,
            1,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )

        running = true

        // Asks the system to recreate the service after its process is killed and pass the last
        // start intent again.
        return START_REDELIVER_INTENT
    }

    companion object {
        const val channelId = "service_channel"
        var running: Boolean = false
    }
}
