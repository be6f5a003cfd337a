/*
 * Turns posted notifications into alerts: an edge-lighting overlay service run for the configured
 * duration, an optional torch blink, or, while the device is locked, a full-screen notification
 * that opens LockScreenActivity. Each post, each count refresh and each clearing of lightingActive
 * is handed to one single-thread executor, so they run one at a time in the order they arrive.
 * processNotification first refreshes the clearable-notification count and may launch the AlwaysOn
 * activity. It then gates lighting on quiet hours, ringer mode, cached battery level and settings,
 * applying an app's own theme for one alert and restoring the user's theme afterwards.
 */
package com.elrelin.edgelightingalert.notificationalert.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.provider.Telephony
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService
import com.elrelin.edgelightingalert.notificationalert.activities.LockScreenActivity
import com.elrelin.edgelightingalert.notificationalert.alwayson.CombinedServiceReceiver
import com.elrelin.edgelightingalert.notificationalert.alwayson.activities.AlwaysOn
import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfo
import com.elrelin.edgelightingalert.notificationalert.flash.TorchController
import com.elrelin.edgelightingalert.notificationalert.repeatservice.ServiceHelper
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils
import com.elrelin.edgelightingalert.notificationalert.utils.ThreadUtils

import alwayson.AlwaysOnHelper

import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

class NotificationService : NotificationListenerService() {

    companion object {
        /**
         * Set by onCreate and onBind and cleared in onDestroy; setRunning lets other code
         * overwrite it directly.
         */
        private var running = false

        /**
         * showOverlayIfNeeded sets this back to true on both of its locked and unlocked paths, so
         * a false value set elsewhere holds only until the next alert that reaches the keyguard
         * check.
         */
        @JvmField
        var allowLockScreen = true

        /**
         * Bundle keys written by buildNotificationBundle; the bundle becomes the extras of the
         * LockScreenActivity intent.
         */
        const val KEY_PACKAGE_NAME = "package_name"
        const val KEY_TITLE = "title"
        const val KEY_CONTENT = "content"
        const val KEY_NOTIFICATION_ID = "notification_id"
        const val ACTION_FINISH = "com.elrelin.action.finish"
        /**
         * The lock notification's ID is cancelled before each new one is built, so at most one is
         * posted. It is also passed to the activity under KEY_NOTIFICATION_ID.
         */
        const val NOTIFICATION_ID = 2

        fun isRunning(): Boolean {
            return running
        }

        fun setRunning(value: Boolean) {
            running = value
        }
    }

    @Volatile
    var defaultSmsPackage = ""
    /**
     * Holds the package, title and content of the latest post and is passed to the lock screen. It
     * is rewritten on the worker thread for every post.
     */
    var notificationData = Bundle()

    @Volatile
    private var appList: List<ApplicationInfo> = emptyList()

    private lateinit var settings: AppSettings

    lateinit var localManager: LocalBroadcastManager

    /**
     * The torch runner currently in use; startFlash resets and replaces it.
     */
    var flashTask: TorchController? = null

    @Volatile
    private var lightingActive = false

    @Volatile
    private var lightingPending = false

    /** The user's theme while an app's own theme is shown. */
    @Volatile
    private var themeToRestore: EdgeThemeConfig? = null

    @Volatile
    private var currentLevel = 1

    @Volatile
    private var lastCount = -1

    @Volatile
    private var updatingCounts = false

    /**
     * With a single thread, tasks run in the order they are submitted. onDestroy shuts it down;
     * later submissions are rejected and runAsync logs them.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @Volatile
    private var appListUpdated = false

    /**
     * REQUEST_NOTIFICATIONS forces a count broadcast even if the count is unchanged;
     * update_app_list clears appListUpdated.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "com.elrelin.edgelightingalert.alwayson.REQUEST_NOTIFICATIONS" -> refreshNotificationCount(true)
                "update_app_list" -> appListUpdated = false
            }
        }
    }

    /**
     * The receiver is registered through the local manager kept in localManager, which onDestroy
     * uses to unregister it.
     */
    override fun onCreate() {
        super.onCreate()
        running = true
        settings = AppSettings.getInstance(this)
        localManager = LocalBroadcastManager.getInstance(this)
        localManager.also {
            val filter = IntentFilter().apply {
                addAction("com.elrelin.edgelightingalert.alwayson.REQUEST_NOTIFICATIONS")
                addAction("update_app_list")
            }
            it.registerReceiver(actionReceiver, filter)
        }
        ThreadUtils.runInBackground {
            // The null check keeps a null result out of the non-null String property.
            if (Telephony.Sms.getDefaultSmsPackage(applicationContext) != null) {
                defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(this)
            }
        }
    }

    /**
     * Settings and the app list are reloaded on every bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        running = true
        settings = AppSettings.getInstance(this)
        appList = settings.getAppList()
        return super.onBind(intent)
    }

    /**
     * The count is queued on the executor, so it is ordered with notification processing rather
     * than racing it.
     */
    fun refreshNotificationCount(force: Boolean = false) {
        runAsync { updateNotificationCount(force) }
    }

    private fun updateNotificationCount(force: Boolean = false) {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Counts are computed only while the device is not interactive and no 30-second throttle
        // window is open.
        if (powerManager.isInteractive || updatingCounts) return
        updatingCounts = true

        var count = 0
        var icons: ArrayList<Icon>
        try {
            val statusBarNotifications = activeNotifications
            val packages = ArrayList<String>(statusBarNotifications.size)
            icons = ArrayList(statusBarNotifications.size)
            var clearable = 0
            for (statusBarNotification in statusBarNotifications) {
                if (!statusBarNotification.isOngoing) {
                    // Ongoing notifications are skipped, and group summaries are not counted. For
                    // example, three messages plus their summary give a count of 3.
                    if ((statusBarNotification.notification.flags and Notification.FLAG_GROUP_SUMMARY) == 0) {
                        clearable++
                    }
                    // Icons are kept one per package. Two posts from one app add 2 to the count
                    // but only one icon.
                    if (!packages.contains(statusBarNotification.packageName)) {
                        packages.add(statusBarNotification.packageName)
                        icons.add(statusBarNotification.notification.smallIcon)
                    }
                }
            }
            count = clearable
        } catch (e: Exception) {
            Log.e("AlwaysOn", e.toString())
            icons = ArrayList()
        }

        // The broadcast goes out only when the count changed, unless the caller forced it.
        if (lastCount != count || force) {
            lastCount = count
            try {
                localManager.sendBroadcast(
                    Intent("com.elrelin.edgelightingalert.alwayson.NOTIFICATIONS")
                        .putExtra("count", count)
                        .putExtra("icons", icons)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The throttle is released 30 s later whether or not anything was broadcast.
        Handler(Looper.getMainLooper()).postDelayed(
            { updatingCounts = false },
            30000L
        )
    }

    /**
     * Sends ACTION_FINISH locally first, so any receiver of it can close an open lock screen, and
     * cancels the previous lock notification. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent, refreshed with the latest extras.
     */
    private fun getFullScreenPendingIntent(data: Bundle?): PendingIntent {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.sendBroadcast(Intent(ACTION_FINISH))

        val fullScreenIntent = Intent(this, LockScreenActivity::class.java).apply {
            data?.let { putExtras(it) }
            putExtra(KEY_NOTIFICATION_ID, NOTIFICATION_ID)
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)

        return PendingIntent.getActivity(
            this,
            0,
            fullScreenIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * From Android 10 the platform restricts activity starts from the background, so this path
     * uses a full-screen-intent notification there. Older versions start the activity directly
     * with NEW_TASK, as it is launched from a service.
     */
    private fun showLockNotification(data: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channelId = "com.elrelin.edge.lighting.colors_notification_id"
            val channelName = "com.elrelin.edge.lighting.colors_notification_name"
            // The channel is created only if missing; its high importance is fixed once it exists.
            notificationManager.getNotificationChannel(channelId) ?: run {
                val notificationChannel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.setShowBadge(false)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_flash_on_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.is_enabled))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(getFullScreenPendingIntent(data), true)
                .setAutoCancel(true)
                .setOnlyAlertOnce(false)
                .build()
            notificationManager.notify(NOTIFICATION_ID, notification)
        } else {
            val activityIntent = Intent(this, LockScreenActivity::class.java).apply {
                data?.let { putExtras(it) }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try {
                startActivity(activityIntent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Does nothing while the overlay service already runs. When locked, it posts only the lock
     * notification and returns. When unlocked, it starts the overlay and schedules its stop after
     * the configured duration.
     */
    private fun showOverlayIfNeeded() {
        val durationToLive = settings.getDurationMs()

        if (!isServiceRunning(MyWallpaperWindowMService::class.java)) {
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager

            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                if (allowLockScreen) {
                    if (settings.isNotificationEnabled()) {
                        showLockNotification(notificationData)
                        // Sent through LocalBroadcastManager, this intent reaches only receivers
                        // registered inside this app.
                        LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                    }
                }
                allowLockScreen = true
                return
            }

            allowLockScreen = true

            if (Settings.canDrawOverlays(this)) {
                val serviceIntent = Intent(this, MyWallpaperWindowMService::class.java).setAction(
                    "com.elrelin.edge.lighting.colors.test.action.start"
                )
                // running is cleared before the start and restored if startForegroundServiceSafely
                // reports failure, so a failed start leaves the previous value in place.
                val wasRunning = MyWallpaperWindowMService.running

                MyWallpaperWindowMService.running = false

                if (!AppUtils.startForegroundServiceSafely(this, serviceIntent)) {
                    MyWallpaperWindowMService.running = wasRunning
                }

                // After the duration, the stop is sent only if the service is still running in the
                // foreground and its own running flag is set.
                Handler(Looper.getMainLooper()).postDelayed({
                        if (isServiceRunning(MyWallpaperWindowMService::class.java)) {
                            val serviceIntentStop =
                                Intent(this, MyWallpaperWindowMService::class.java).setAction(
                                    "com.elrelin.edge.lighting.colors.test.action.stop"
                                )
                            if (MyWallpaperWindowMService.running) {
                                stopService(serviceIntentStop)
                            }
                        }
                    }, durationToLive.toLong())
            } else {
                // This runs on the executor thread, so the toast is handed to ThreadUtils.post
                // instead of being shown here.
                ThreadUtils.post {
                    val warningToast = Toast.makeText(
                        this,
                        resources.getString(R.string.enable_overlay_warning),
                        Toast.LENGTH_SHORT
                    )
                    warningToast.show()
                }
                return
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun buildNotificationBundle(
        packageName: String?,
        title: String?,
        content: String?
    ): Bundle {
        return Bundle().apply {
            putString(KEY_PACKAGE_NAME, packageName)
            putString(KEY_TITLE, title)
            putString(KEY_CONTENT, content)
        }
    }

    /**
     * Exceptions inside a task are logged so they do not end the worker thread. Tasks submitted
     * after shutdown are logged and dropped.
     */
    private fun runAsync(task: () -> Unit) {
        try {
            executor.execute {
                try {
                    task()
                } catch (e: Exception) {
                    Log.e("AlwaysOn", e.toString())
                }
            }
        } catch (e: RejectedExecutionException) {
            Log.e("AlwaysOn", e.toString())
        }
    }

    private fun packageOf(statusBarNotification: StatusBarNotification): String {
        return statusBarNotification.packageName
    }

    @SuppressLint("WrongConstant")
    private fun processNotification(sbn: StatusBarNotification) {
        // The count is refreshed before any of the gates below, so every post updates it.
        updateNotificationCount()
        // AlwaysOn is launched only when it is not showing, the receiver is not busy, and all four
        // helper checks pass.
        if (!CombinedServiceReceiver.isAlwaysOnShowing() && !CombinedServiceReceiver.isServiceBusy()) {
            if (AlwaysOnHelper.hasOverlayPermission(this)
                && AlwaysOnHelper.hasNotificationAccess(this)
                && AlwaysOnHelper.isBatteryUnrestricted(this)
                && AlwaysOnHelper.isEnabled(this)
            ) {
                val i = Intent(this, AlwaysOn::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                startActivity(i)
            }
        }

        // settings is only assigned in onCreate or onBind; the lateinit check keeps an early post
        // from throwing.
        if (!::settings.isInitialized || CombinedServiceReceiver.isServiceBusy()) {
            return
        }

        val packageName = sbn.packageName
        val extras = sbn.notification.extras
        // Read as CharSequence: messaging apps post styled text, which Bundle.getString reads as
        // null.
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        var content = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        // Content falls back from EXTRA_TEXT, to the last entry of EXTRA_TEXT_LINES, to
        // EXTRA_BIG_TEXT, and otherwise stays null.
        if (content == null) {
            val lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)
            if (lines != null && lines.isNotEmpty()) {
                content = lines[lines.size - 1]?.toString()
            } else {
                val big = extras.get(Notification.EXTRA_BIG_TEXT)
                content = big?.toString()
            }
        }

        notificationData = buildNotificationBundle(packageName, title, content)

        val lightingAlways = settings.isEdgeEnabled()
        val entry = AppLightingRepository.findByPackage(this, packageName)
        // An app entry counts only when it is enabled and carries a config.
        val hasAppLighting = entry != null && entry.enabled && entry.config != null
        // Posts from this one package are excluded from lighting when their flags equal this exact
        // value.
        val isFb = packageName == "com.facebook.orca" && sbn.notification.flags == 0x162

        lightingActive = (lightingAlways || hasAppLighting) && !isFb

        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The battery is read at most once per 60 s; posts in between reuse the cached level.
        if (!lightingPending) {
            lightingPending = true
            currentLevel = ScreenUtils.getBatteryLevel(this)
            Handler(Looper.getMainLooper()).postDelayed({ lightingPending = false }, 60_000)
        }

        // Each ringer mode has its own setting; any other mode disables alerts.
        val notificationsEnabledInCurrentMode = when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_SILENT -> settings.isSilentEnabled()
            AudioManager.RINGER_MODE_VIBRATE -> settings.isVibrateEnabled()
            AudioManager.RINGER_MODE_NORMAL -> settings.isNormalEnabled()
            else -> false
        }

        val cal = Calendar.getInstance()
        // Time is encoded as HHMM in an integer, so 23:45 becomes 2345.
        @Suppress("UnnecessaryVariable") val currentTime = cal[Calendar.HOUR_OF_DAY] * 100 + cal[Calendar.MINUTE]
        val quietStart = settings.getQuietStart()
        // Windows that cross midnight are unrolled. With quiet hours 2200 to 0700, the end becomes
        // 3100. At 01:30, now becomes 2530, which falls inside the window, so the time is quiet.
        // At 12:00, now becomes 3400, which is outside, so alerts are allowed. Equal start and end
        // give an empty window.
        val quietEnd = settings.getQuietEnd().let { if (it < quietStart) it + 2400 else it }
        val nowNormalized = if (currentTime < quietStart) currentTime + 2400 else currentTime
        val isQuietAllowed = !(nowNormalized in quietStart..<quietEnd && settings.isQuietHoursEnabled())

        if (isQuietAllowed &&
            settings.isServiceEnabled() && lightingActive &&
            currentLevel > settings.getMinLevel() &&
            notificationsEnabledInCurrentMode) {
            lightingActive = false

            val appCfg = entry?.config
            // The global setting wins over an app config. An app without a config also uses
            // whatever theme is current.
            if (lightingAlways || appCfg == null) {
                showOverlayIfNeeded(); startFlash()
            } else {
                // The app's theme is applied for this alert only. The captured theme is restored
                // after the display duration; while a restore is pending, the theme it restores is
                // the one kept, not the other app's.
                val beforeCfg = themeToRestore ?: EdgeThemeConfig.capture(this).also { themeToRestore = it }
                appCfg.applyTo(this)
                showOverlayIfNeeded(); startFlash()
                val restoreHandler = Handler(Looper.getMainLooper())
                restoreHandler.postDelayed({ beforeCfg.applyTo(this); themeToRestore = null }, settings.getDurationMs().toLong())
            }
        }

        // Quiet hours also stop the default-SMS path below, even though the check above did not
        // return.
        if (nowNormalized in quietStart..<quietEnd && settings.isQuietHoursEnabled()) return
        // In selected-app-only mode, posts from the default SMS app light without the
        // lightingActive check. notificationData is rebuilt from their extras with the same
        // fallback order.
        if (settings.isServiceEnabled() && settings.isSelectedAppOnly()) {
            try {
                val smsPackage = sbn.packageName
                if (smsPackage == defaultSmsPackage) {
                    notificationData = sbn.notification.extras
                    val smsTitle = notificationData.getCharSequence(Notification.EXTRA_TITLE)?.toString()

                    var smsContent = notificationData.getCharSequence(Notification.EXTRA_TEXT)?.toString()
                    if (smsContent == null) {
                        if (notificationData.getCharSequenceArray(Notification.EXTRA_TEXT_LINES) != null) {
                            val lines = notificationData.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)
                            if (lines != null && lines.isNotEmpty()) {
                                smsContent = lines[lines.size - 1].toString()
                            }
                        } else if (notificationData.get(Notification.EXTRA_BIG_TEXT) == null) {
                            smsContent = null
                        } else {
                            smsContent = notificationData[Notification.EXTRA_BIG_TEXT].toString()
                        }
                    }
                    notificationData = buildNotificationBundle(smsPackage, smsTitle, smsContent)

                    if (currentLevel > settings.getMinLevel() && notificationsEnabledInCurrentMode) {
                        showOverlayIfNeeded()
                        startFlash()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The torch blinks 250 ms on and 250 ms off for the duration in whole seconds; 5500 ms gives
     * 5. It runs on its own thread. The delayed reset of the shared instance is scheduled even
     * when flash is disabled.
     */
    private fun startFlash() {
        if (settings.isFlashEnabled()) {
            // Luôn reset flash trước khi bật mới
            flashTask?.let {
                it.reset()
                flashTask = null
            }
            flashTask = TorchController.configure(
                this,
                250,
                250,
                settings.getDurationMs() / 1000,
                true
            )
            Thread(flashTask).start()
        }

        val durationMs = settings.getDurationMs().toLong()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (TorchController.getInstance().isRunning)
                TorchController.getInstance().reset()
        }, durationMs)
    }

    /**
     * From Android O, only a foreground instance counts as running; on earlier versions any match
     * does. On recent versions getRunningServices reports only the caller's own services.
     */
    fun isServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (serviceClass.name == service.service.className && service.foreground) {
                    return true
                }
            } else if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        running = false
        super.onDestroy()
        if (ServiceHelper.isRepeatRunning(this)) {
            // The old alarm goes first, so the one scheduled here stays to bring the listener back.
            ServiceHelper.cancelRepeat(this)
            ServiceHelper.scheduleRepeat(this)
        }
        // shutdown lets tasks already queued finish but refuses new ones.
        localManager.unregisterReceiver(actionReceiver)
        executor.shutdown()
    }

    /**
     * Null posts are ignored; all processing is moved off the listener callback onto the worker.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        if (sbn == null) return
        runAsync { processNotification(sbn) }
      }

    /**
     * A repeat is scheduled again when the task is swiped away, but only if one was already
     * running.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        if (ServiceHelper.isRepeatRunning(this)) {
            ServiceHelper.scheduleRepeat(this)
        }
        super.onTaskRemoved(rootIntent)
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        // Any notification change cancels a pending lighting decision until the next post sets it
        // again. The flag is cleared on the worker, so it never falls between a post's setting and
        // checking of it.
        runAsync { lightingActive = false }
        refreshNotificationCount()
        super.onNotificationRemoved(sbn)
    }

    class NLServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

        }
    }

    override fun onNotificationRankingUpdate(rankingMap: RankingMap?) {
        // A ranking change cancels a pending lighting decision, just as a removal does.
        runAsync { lightingActive = false }
        super.onNotificationRankingUpdate(rankingMap)
    }
}
