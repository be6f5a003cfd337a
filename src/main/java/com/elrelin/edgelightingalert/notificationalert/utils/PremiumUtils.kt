/*
 * Decides whether the user has pro access in two ways. One reads the stored flag through
 * PremiumPrefs; the other scans billing purchases for any product id in the fixed proProductIds
 * set.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import prefs.PremiumPrefs
import com.android.billingclient.api.Purchase

object PremiumUtils {

    @JvmField
    val proProductIds: Set<String> = setOf(
        "remove_ads2",
        "premium_weekly",
        "premium_weekly_9",
        "premium_weekly_14",
        "premium_monthly",
        "premium_yearly",
        "premium_yearly_9",
        "pro_yearly_discount",
        "pro_yearly_discount_19",
        "pro_yearly_discount_2",
        "weekly_trial3d_2026",
        "weekly_notrial_1_2026",
        "weekly_notrial_2_2026",
        "weekly_notrial_3_2026"
    )

    @JvmStatic
    fun isPremiumUser(context: Context?): Boolean {
        // A null context gives false without reading preferences.
        return context?.let { PremiumPrefs.isPremium(it) } ?: false
    }

    @JvmStatic
    fun hasProPurchase(list: List<Purchase>?): Boolean {
        // A null list is treated as empty, so the result is false.
        val items = list.orEmpty()
        // A purchase counts if any of its products matches, e.g. products ["premium_monthly"]
        // gives true.
        return items.any { purchase ->
            purchase.products.any { productId -> productId in proProductIds }
        }
    }
}
