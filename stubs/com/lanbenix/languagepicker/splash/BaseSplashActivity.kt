// Stand-in for the app maker's unpublished language-picker library: the launch screen base. It
// shows the app's logo and name, calls the subclass's hooks in order (components, ads, billing,
// splash shown, first run) and then, after a short splash, navigateToNextScreen. Billing is the
// billing stand-in's: no purchase, so isPurchased() is false.
package com.lanbenix.languagepicker.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanbenix.billing.PurchaseStore

abstract class BaseSplashActivity : AppCompatActivity() {
    private val purchaseState = MutableLiveData<Map<String, Boolean?>>()
    private val handler = Handler(Looper.getMainLooper())

    abstract fun getPremiumSkuList(): List<String>
    abstract fun getSubscriptionSkuList(): List<String>
    abstract fun getAppIconRes(): Int
    abstract fun getAppNameRes(): Int
    abstract fun isPremiumUser(): Boolean
    abstract fun isSplashEnabled(): Boolean
    abstract fun initAds()
    abstract fun onSplashShown()
    abstract fun onBillingInitialized()
    abstract fun navigateToNextScreen(foundRemoteValue: Boolean)
    abstract fun onFirstRunCompleted()
    abstract fun initComponents()

    /** A known purchase holds one of the app's products. */
    fun isPurchased(): Boolean {
        val ids = getPremiumSkuList() + getSubscriptionSkuList()
        return PurchaseStore.getInstance().purchases.any { p -> p.products.any { it in ids } }
    }

    /** Product id -> purchased, for every product the app sells. */
    fun getPurchaseStateLiveData(): LiveData<Map<String, Boolean?>>? = purchaseState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isSplashEnabled()) {
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(ImageView(this@BaseSplashActivity).apply { setImageResource(getAppIconRes()) })
                addView(TextView(this@BaseSplashActivity).apply { setText(getAppNameRes()) })
            })
        }
        initComponents()
        initAds()
        onBillingInitialized()
        val purchased = PurchaseStore.getInstance().purchases.flatMap { it.products }.toSet()
        purchaseState.value = (getPremiumSkuList() + getSubscriptionSkuList()).associateWith { it in purchased }
        onSplashShown()
        val prefs = getSharedPreferences("base_splash", MODE_PRIVATE)
        if (prefs.getBoolean("first_run", true)) {
            prefs.edit().putBoolean("first_run", false).apply()
            onFirstRunCompleted()
        }
        handler.postDelayed({ if (!isFinishing) navigateToNextScreen(false) }, SPLASH_MS)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        private const val SPLASH_MS = 1500L
    }
}
