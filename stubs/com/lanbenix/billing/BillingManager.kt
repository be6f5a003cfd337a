// Stand-in for the app maker's unpublished billing library: the store's product catalogue. No
// store answers here, so no product details are known.
package com.lanbenix.billing

import com.android.billingclient.api.ProductDetails

class BillingManager private constructor() {
    private val productDetails = mutableMapOf<String, ProductDetails>()

    fun getProductDetailsMap(): Map<String, ProductDetails> = productDetails

    fun getProductDetails(productId: String): ProductDetails? = productDetails[productId]

    companion object {
        private val INSTANCE = BillingManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
