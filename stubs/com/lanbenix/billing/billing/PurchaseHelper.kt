// Stand-in for the app maker's unpublished billing library: the purchase flow. No store answers
// here: every flow ends as cancelled, without a purchase.
package com.lanbenix.billing.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

object PurchaseHelper {
    interface PurchaseListener {
        fun onPurchaseFailed()
        fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
    }

    fun launchPurchaseFlow(activity: Activity, productDetails: ProductDetails, listener: PurchaseListener) {
        val cancelled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build()
        listener.onPurchasesUpdated(cancelled, null)
    }
}
