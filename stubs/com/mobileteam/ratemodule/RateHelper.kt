// Stand-in for the app maker's unpublished rate module: it lets the app show an ad after an action
// only once the user has had the rate dialog's chance to rate.
package com.mobileteam.ratemodule

import android.content.Context

class RateHelper private constructor(private val context: Context) {
    interface RateListener {
        fun onRateDialogDismissed()
    }

    fun canShowAd(): Boolean = RatePrefs.getInstance(context).isRated()

    companion object {
        @JvmStatic
        fun with(context: Context) = RateHelper(context)
    }
}
