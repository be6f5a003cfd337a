// Stand-in for the app maker's unpublished rate module: whether the user has rated the app.
package com.mobileteam.ratemodule

import android.content.Context

class RatePrefs private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE)

    fun isRated(): Boolean = prefs.getBoolean("rated", false)

    fun setRated(rated: Boolean) = prefs.edit().putBoolean("rated", rated).apply()

    companion object {
        fun getInstance(context: Context) = RatePrefs(context)
    }
}
