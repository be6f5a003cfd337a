// Stand-in for the app maker's unpublished billing library: the paywall screen. It lists the
// comparison rows and the weekly and yearly plans the subclass names, and runs the purchase flow
// through the billing stand-in, which has no store behind it: the flow ends without a purchase
// (USER_CANCELED), so the user stays free.
package com.lanbenix.billing.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.billing.PurchaseStore

abstract class YearlyPurchaseActivity : AppCompatActivity() {
    abstract fun inAppProductIds(): List<String>
    abstract fun subscriptionProductIds(): List<String>
    abstract fun compareItems(): List<CompareItem>
    abstract fun weeklyProductId(): String
    abstract fun yearlyProductId(): String
    abstract fun showCompareList(): Boolean
    abstract fun onBillingError(errorCode: Int, message: String)
    abstract fun onBillingServiceDisconnected()
    abstract fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<out Purchase>?)

    /** A known purchase holds one of this paywall's products. */
    fun isPremium(): Boolean {
        val ids = inAppProductIds() + subscriptionProductIds()
        return PurchaseStore.getInstance().purchases.any { p -> p.products.any { it in ids } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        if (showCompareList()) {
            for (item in compareItems()) {
                if (item.textRes == 0) continue
                list.addView(LinearLayout(this).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    addView(ImageView(this@YearlyPurchaseActivity).apply { setImageResource(item.iconRes) })
                    addView(TextView(this@YearlyPurchaseActivity).apply {
                        setText(item.textRes)
                        setPadding(24, 16, 0, 16)
                    })
                })
            }
        }
        for (productId in listOf(weeklyProductId(), yearlyProductId())) {
            list.addView(Button(this).apply {
                text = productId
                setOnClickListener { launchPurchaseFlow(productId) }
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    /** No store answers here: the flow ends as cancelled, with no purchase. */
    fun launchPurchaseFlow(productId: String) {
        val result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build()
        onPurchasesUpdated(result, null)
    }
}
