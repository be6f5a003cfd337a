package alwayson

import android.content.Context
import androidx.preference.PreferenceManager

/** The always-on display's settings: the clock style and the preference screen's values. */
class AppPrefs(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    /** The clock's size, from the "pref_aod_scale" percent (100 = full size). */
    fun getPreviewScale(): Float = prefs.getInt(PermissionHelper.KEY_SCALE, 100) / 100f
}
