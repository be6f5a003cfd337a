/*
 * Launch screen built on BaseSplashActivity. It supplies the app icon, name, product id lists and
 * premium flag, and fills in the hooks the base class calls. initComponents registers the
 * background repository on a background task and starts reminders, the repeat service and lighting
 * on the calling thread. Once billing is ready, the purchase state is copied into AdsConfig and
 * PremiumStatus, and later purchase maps are forwarded to BillingHelper. Navigation always goes to
 * OnboardingActivity, which decides whether the intro is shown.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.content.Intent
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdsInitializer
import com.lanbenix.billing.BillingHelper
import com.lanbenix.languagepicker.splash.BaseSplashActivity
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.ultis.LightingInitializer
import com.elrelin.edgelightingalert.notificationalert.repeatservice.RepeatServiceManager
import com.elrelin.edgelightingalert.notificationalert.utils.AppPreferences
import com.elrelin.edgelightingalert.notificationalert.utils.BackgroundRepository
import com.elrelin.edgelightingalert.notificationalert.utils.ThreadUtils
import com.elrelin.edgelightingalert.notificationalert.utils.ReminderScheduler
import com.elrelin.edgelightingalert.purchase.PurchaseActivity
import prefs.PremiumPrefs

class SplashActivity : BaseSplashActivity() {
    private fun initAfterSplash() {
        BackgroundRepository.getInstance().register(this)
    }

    override fun getPremiumSkuList()= PurchaseActivity.removeAdsSkus
    override fun getAppIconRes()= R.mipmap.ic_launcher
    override fun getAppNameRes()= R.string.app_name
    /**
     * Premium status here comes from the stored preference, not from billing.
     */
    override fun isPremiumUser()=PremiumPrefs.isPremium(this)
    override fun isSplashEnabled()=true
    override fun getSubscriptionSkuList()= PurchaseActivity.premiumSkus
    override fun initAds() {
        // The stored premium flag is passed to ad setup; the completion callback's two values are
        // discarded.
        AdsInitializer.initialize(this, false, false, PremiumPrefs.isPremium(this))  { _, _ ->
            ignoreResult("")
        }
    }
    override fun onSplashShown() {}
    override fun onBillingInitialized() {
        // Both the ads flag and PremiumStatus take the billing result at this moment; later
        // changes arrive only through the observer below.
        AdsConfig.isPremium=isPurchased()
        PremiumPrefs.setPremium(this,isPurchased())
        // Observing with this activity as lifecycle owner limits updates to its lifetime; a null
        // LiveData means nothing is observed.
        getPurchaseStateLiveData()?.observe(this) { map ->
            onBillingMap(
                map
            )
        }
    }

    /**
     * The remote-value flag is ignored; navigation is the same either way, and finish removes the
     * splash from the back stack.
     */
    override fun navigateToNextScreen(foundRemoteValue: Boolean) {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }



    override fun onFirstRunCompleted() {
        AppPreferences.getInstance(this).setFirstRun(false)
    }

    override fun initComponents() {
        // Only the repository registration is moved off the calling thread; the next three calls
        // run inline.
        ThreadUtils.runInBackground { this.initAfterSplash() }
        ReminderScheduler.getInstance().schedule(this)
        RepeatServiceManager.start(this)
        LightingInitializer.initialize(this)
    }

    private fun ignoreResult(uri: String?="", size: Long? = null) {
        // The ads callback result is not used here.
    }

    private fun onBillingMap(map: Map<String, Boolean?>) {
        // Each emitted map is passed to BillingHelper unchanged.
        BillingHelper.updatePurchases(map)
    }
}
