package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import android.content.SharedPreferences

/** Launch-flow flags: first run, the pending intro, and the paywall's leave toast. */
class AppPreferences private constructor(private val prefs: SharedPreferences) {

    fun setFirstRun(firstRun: Boolean) = prefs.edit().putBoolean(KEY_FIRST_RUN, firstRun).apply()

    /** The onboarding intro has not been completed yet. */
    fun isIntroPending(): Boolean = prefs.getBoolean(KEY_INTRO_PENDING, true)

    fun setIntroPending(pending: Boolean) = prefs.edit().putBoolean(KEY_INTRO_PENDING, pending).apply()

    /** Whether leaving the paywall shows ToastUtils' toast; off unless turned on. */
    fun isToastEnabled(): Boolean = prefs.getBoolean(KEY_TOAST_ENABLED, false)

    companion object {
        private const val PREFS_NAME = "app_preferences"
        private const val KEY_FIRST_RUN = "first_run"
        private const val KEY_INTRO_PENDING = "intro_pending"
        private const val KEY_TOAST_ENABLED = "toast_enabled"

        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            AppPreferences(context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }
}
