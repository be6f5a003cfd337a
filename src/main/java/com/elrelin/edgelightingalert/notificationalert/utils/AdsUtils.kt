package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import prefs.PremiumPrefs

object AdsUtils {
    /** Any premium purchase, "remove ads" included, removes the ads. */
    fun isAdsRemoved(context: Context): Boolean = PremiumPrefs.isPremium(context)
}
