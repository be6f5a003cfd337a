// Stand-in for the app maker's unpublished billing library: the purchase state the splash hands
// on, product id -> purchased. Billing answers unpaid here, so the maps it receives say so.
package com.lanbenix.billing

object BillingHelper {
    var purchases: Map<String, Boolean?> = emptyMap()
        private set

    fun updatePurchases(map: Map<String, Boolean?>) {
        purchases = map
    }
}
