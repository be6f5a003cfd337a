/*
 * Decides whether an activity may offer the yearly discount by checking remote config, premium
 * status, the loaded billing products and the activity's state, in that order.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import androidx.appcompat.app.AppCompatActivity
import com.lanbenix.billing.BillingManager

fun AppCompatActivity.shouldShowYearlyDiscount(): Boolean {
    if (!RemoteConfigUtil.getInstance().showDiscount) {
        return false
    }

    if (PremiumUtils.isPremiumUser(this)) return false
    // The result is false when the product map is empty or lacks the discount product, and also
    // when the activity is finishing or destroyed.
    return BillingManager.getInstance().let { billing ->
        billing.getProductDetailsMap().isNotEmpty() &&
        billing.getProductDetailsMap().containsKey("pro_yearly_discount_2") &&
            !isFinishing && !isDestroyed
    }
}
