package com.elrelin.edgelightingalert.purchase

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.ProductDetails
import com.lanbenix.billing.billing.PurchaseHelper
import prefs.PremiumPrefs

/** A screen that sells: it shows the subclass's content and runs purchases through billing. */
abstract class BaseBillingActivity : AppCompatActivity() {
    abstract fun createContentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
    }

    override fun onStart() {
        super.onStart()
        onBillingStateChanged()
    }

    fun isPremium(): Boolean = PremiumPrefs.isPremium(this)

    fun launchPurchaseFlow(productDetails: ProductDetails, listener: PurchaseHelper.PurchaseListener) =
        PurchaseHelper.launchPurchaseFlow(this, productDetails, listener)

    /** The stored purchase state may have changed. */
    open fun onBillingStateChanged() {}
}
