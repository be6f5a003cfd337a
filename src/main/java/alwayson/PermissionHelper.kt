package alwayson

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The always-on preference keys, grouped by what they need, and the access they need. */
object PermissionHelper {
    const val KEY_SCALE = "pref_aod_scale"
    const val KEY_SHOW_DATE = "ao_show_date"
    const val KEY_SHOW_BATTERY = "ao_show_battery"
    const val KEY_SHOW_NOTIFICATIONS = "ao_show_notifications"
    const val KEY_SHOW_MUSIC = "ao_show_music"
    const val KEY_TEXT_COLOR = "ao_text_color"

    fun isNotificationAccessGranted(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** Items that read notifications, and so need notification access. */
    fun notificationPrefKeys() = listOf(KEY_SHOW_NOTIFICATIONS, KEY_SHOW_MUSIC)

    fun displayPrefKeys() = listOf(KEY_SHOW_DATE, KEY_SHOW_BATTERY)

    fun colorPrefKeys() = listOf(KEY_TEXT_COLOR)
}
