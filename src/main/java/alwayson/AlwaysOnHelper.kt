/*
 * Keeps the always-on switch in its own private preferences file and ties it to the foreground
 * service. setEnabled writes the flag and then starts or stops the service, and isEnabled reads
 * the flag back, defaulting to false. The style list and the three access checks hold no state and
 * only query the platform.
 */
package alwayson

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.elrelin.edgelightingalert.notificationalert.alwayson.services.AlwaysOnForegroundService
import android.os.PowerManager
import android.provider.Settings
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.ClockStyle
import com.elrelin.edgelightingalert.notificationalert.service.NotificationService

/** The always-on display switch, its clock styles, and the permissions it needs. */
object AlwaysOnHelper {
    private const val PREFS_NAME = "always_on"
    private const val KEY_ENABLED = "enabled"

    /**
     * Reads false until setEnabled has stored a value, so a fresh install starts switched off.
     */
    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

    /** Stores the switch and starts or stops the service whose receiver opens the AOD screen. */
    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // isEnabled call made right after already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply()
        val service = Intent(context, AlwaysOnForegroundService::class.java)
        if (enabled) ContextCompat.startForegroundService(context, service) else context.stopService(service)
    }

    /** The clock faces; the style name is what "ao_style" stores and the clock view draws. */
    @JvmStatic
    fun styles(): List<ClockStyle> = listOf(
        ClockStyle("google", R.drawable.clock_google),
        ClockStyle("digital", R.drawable.clock_digital),
        ClockStyle("analog", R.drawable.clock_analog),
        ClockStyle("minimal", R.drawable.clock_minimal),
    )

    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasNotificationAccess(context: Context): Boolean {
        // The secure setting lists the enabled listeners as flattened component names joined by
        // ':'. A null setting means no listener is enabled, so access is reported as missing.
        val enabled = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners") ?: return false
        val me = ComponentName(context, NotificationService::class.java).flattenToString()
        // Matches whole entries only, so another listener whose name merely contains this one does
        // not count.
        return enabled.split(':').any { it == me }
    }

    @JvmStatic
    fun isBatteryUnrestricted(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
}
