/*
 * Stores shake-to-switch settings in a private preferences file of their own, each getter with a
 * fixed default: shake and lock screen off, vibration on, mode 0, two shakes, sensitivity 1 and a
 * last index of -1. Every call opens the file through the application context, and each setter
 * writes with apply(), so it returns before the value reaches disk.
 */
package com.elrelin.edgelightingalert.lighting.shake

import android.content.Context
import android.content.SharedPreferences

/** Shake-to-switch settings and the themes chosen for it, in the "shake_prefs" file. */
object ShakePreferences {
    private const val PREFS_NAME = "shake_prefs"
    private const val KEY_ENABLED = "enabled"
    private const val KEY_LOCK_SCREEN = "lock_screen"
    private const val KEY_VIBRATION = "vibration"
    private const val KEY_MODE = "mode"
    private const val KEY_SHAKES = "shakes_required"
    private const val KEY_SENSITIVITY = "sensitivity"
    private const val KEY_SELECTED = "selected_ids"
    private const val KEY_LAST_INDEX = "last_index"

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun isEnabled(context: Context) = getPrefs(context).getBoolean(KEY_ENABLED, false)

    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) = getPrefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply()

    @JvmStatic
    fun isLockScreenEnabled(context: Context) = getPrefs(context).getBoolean(KEY_LOCK_SCREEN, false)

    @JvmStatic
    fun setLockScreenEnabled(context: Context, enabled: Boolean) =
        getPrefs(context).edit().putBoolean(KEY_LOCK_SCREEN, enabled).apply()

    @JvmStatic
    fun isVibrationEnabled(context: Context) = getPrefs(context).getBoolean(KEY_VIBRATION, true)

    @JvmStatic
    fun setVibrationEnabled(context: Context, enabled: Boolean) =
        getPrefs(context).edit().putBoolean(KEY_VIBRATION, enabled).apply()

    /** 0 = in order, 1 = random. */
    @JvmStatic
    fun getMode(context: Context) = getPrefs(context).getInt(KEY_MODE, 0)

    @JvmStatic
    fun setMode(context: Context, mode: Int) = getPrefs(context).edit().putInt(KEY_MODE, mode).apply()

    /**
     * Nothing here checks the range; ShakeDetector.setShakesRequired raises anything below 1 to 1.
     */
    @JvmStatic
    fun getShakesRequired(context: Context) = getPrefs(context).getInt(KEY_SHAKES, 2)

    @JvmStatic
    fun setShakesRequired(context: Context, count: Int) = getPrefs(context).edit().putInt(KEY_SHAKES, count).apply()

    /** 0 = low, 1 = medium, 2 = high. */
    @JvmStatic
    fun getSensitivity(context: Context) = getPrefs(context).getInt(KEY_SENSITIVITY, 1)

    /**
     * Values outside 0 to 2 are stored as given; ShakeDetector.setSensitivity clamps them.
     */
    @JvmStatic
    fun setSensitivity(context: Context, value: Int) = getPrefs(context).edit().putInt(KEY_SENSITIVITY, value).apply()

    /** The chosen theme ids, in the order they were chosen. */
    @JvmStatic
    fun getSelectedIds(context: Context): List<String> =
        getPrefs(context).getString(KEY_SELECTED, null)?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    /**
     * Ids are stored comma-joined and read back by splitting on commas and dropping empty pieces,
     * so an empty list round-trips to an empty list and an id containing a comma would come back
     * as two ids.
     */
    @JvmStatic
    fun setSelectedIds(context: Context, ids: List<String>) =
        getPrefs(context).edit().putString(KEY_SELECTED, ids.joinToString(",")).apply()

    /** Index in the selected themes of the one the last shake applied. */
    fun getLastIndex(context: Context) = getPrefs(context).getInt(KEY_LAST_INDEX, -1)

    /**
     * -1, the getter's default, is what reads back when no index has been stored.
     */
    fun setLastIndex(context: Context, index: Int) = getPrefs(context).edit().putInt(KEY_LAST_INDEX, index).apply()
}
