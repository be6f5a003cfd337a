package com.elrelin.edgelightingalert.notificationalert.utils

import alwayson.AlwaysOnHelper
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService
import com.elrelin.edgelightingalert.notificationalert.repeatservice.ServiceHelper

/**
 * Adds Fragment to container if not already added
 */
fun FragmentTransaction.addFragmentIfAbsent(activity: FragmentActivity, @IdRes idContainer: Int, fragment: Fragment, tag: String): FragmentTransaction {
    // The lookup goes through the activity's fragment manager, so a fragment with this tag that is
    // already registered there makes this a no-op. The same transaction is returned either way, so
    // calls can be chained.
    if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
        add(idContainer, fragment, tag)
    }
    return this
}

/**
 * Formats values up to 30 as seconds, larger values as minutes past 30
 */
fun Context.formatTimeLabel(value: Int): String {
    // Up to 30 the value is shown as seconds, e.g. 30 gives 30 with format_second. Above 30 the
    // minutes count from 31, so 31 gives 1 and 45 gives 15 with format_minute.
    return if (value <= 30) {
        String.format(getString(R.string.format_second), value)
    } else {
        String.format(
            getString(R.string.format_minute),
            value - 30
        )
    }
}

/**
 * Opens Play Store
 */
fun Fragment.openPlayStore(appId: String) {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$appId")
        )
        // Pinning the package makes the market URI throw ActivityNotFoundException when the Play
        // Store app is absent, which drives the web fallback below.
        intent.setPackage("com.android.vending")
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // This launch sits outside the try, so an ActivityNotFoundException here reaches the
        // caller.
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$appId")
            )
        )
    }
}

/**
 * Sets an onClickListener with request throttling,
 * thus, avoiding double clicks or frequent clicks.
 */
fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    // Throttling is done by SafeClickListener; this lambda only forwards the clicked view.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

/**
 * Extension function on Toast that takes string resource id to display
 * For e.g. context.showToast(R.string.yourStringResourceId)
 * @param stringResId String Resource id
 * @param duration Toast duration, default is Toast.LENGTH_SHORT
 */
fun Context.showToast(@StringRes stringResId: Int, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, stringResId, duration).show()
}

/**
 * Extension function on Toast that takes a string message to display
 * For e.g. context.showToast("message")
 * @param message String can display normal string message.
 * @param duration Toast duration, default is Toast.LENGTH_SHORT
 */
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}


/**
 * Starts the lighting window service after a 500ms delay when the
 * current level exceeds the configured minimum and the helper allows it.
 */
fun Activity.scheduleServiceStart() {
    try {
        val settings = AppSettings.getInstance(this)

        // The level and permission checks run once, at call time; they are not repeated when the
        // delayed block fires.
        if (ScreenUtils.getBatteryLevel(this) > settings.getMinLevel() && AlwaysOnHelper.hasOverlayPermission(this)) {
            // Whether the service is already running is decided 500 ms later, when the block runs.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!ServiceHelper.isServiceRunning(
                        MyWallpaperWindowMService::class.java,
                        this
                    )
                ) {
                    val intent = Intent(
                        this@scheduleServiceStart,
                        MyWallpaperWindowMService::class.java
                    ).apply {
                        action = "com.elrelin.edge.lighting.colors.test.action.start"
                    }

                    // The flag is cleared before the start attempt and set to true again if the
                    // start fails.
                    MyWallpaperWindowMService.running = false

                    val started = AppUtils.startForegroundServiceSafely(this, intent)
                    // The enabled preference is only written when the start succeeded.
                    if (started) {
                        // Remember that the service was started
                        PreferenceUtils.putBoolean(
                            PreferenceUtils.KEY_SERVICE_ENABLED,
                            true, this@scheduleServiceStart
                        )
                    } else {
                        MyWallpaperWindowMService.running = true
                    }
                }
            }, 500)
        }
    } catch (e: Exception) {
    }
}

fun Activity.scheduleServiceStop() {
    try {
        Handler(Looper.getMainLooper()).postDelayed({
            if (ServiceHelper.isServiceRunning(
                    MyWallpaperWindowMService::class.java,
                    this
                )
            ) {
                val intent = Intent(
                    this@scheduleServiceStop,
                    MyWallpaperWindowMService::class.java
                ).apply {
                    action = "com.elrelin.edge.lighting.colors.test.action.stop"
                }

                // Both the running-service check and the flag must be true before stopService is
                // called.
                if (MyWallpaperWindowMService.running) {
                    stopService(intent)
                }

            }
        }, 500)

        // Notification 22 is cancelled immediately, not after the 500 ms delay.
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(22)
    } catch (e: Exception) {
    }
}

/**
 * Every side flagged true gets the matching system-bar inset as padding. Every other side is set
 * to 0, which replaces any padding from the layout.
 */
fun View.applyWindowInsetsPadding(
    top: Boolean = false,
    bottom: Boolean = false,
    left: Boolean = false,
    right: Boolean = false,
    consumeInsets: Boolean = false
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        val paddingLeft = if (left) systemBars.left else 0
        val paddingTop = if (top) systemBars.top else 0
        val paddingRight = if (right) systemBars.right else 0
        val paddingBottom = if (bottom) systemBars.bottom else 0

        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        if (consumeInsets) {
            // CONSUMED keeps child views from receiving these insets.
            WindowInsetsCompat.CONSUMED
        } else {
            insets
        }
    }
}
