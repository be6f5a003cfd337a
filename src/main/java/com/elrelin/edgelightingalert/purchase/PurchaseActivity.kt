/*
 * Sets up a billing screen built on YearlyPurchaseActivity by supplying its product ids,
 * comparison rows and which ids count as weekly and yearly, all from constants in the companion
 * object. Any billing error shows a dialog that closes the screen, and every purchase update
 * copies isPremium() into AdHelper.isPremium. Back presses show an interstitial ad unless ads are
 * removed, then finish. ToastUtils is registered in both onCreate and onResume.
 */
package com.elrelin.edgelightingalert.purchase

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lanbenix.adsmodule.AdHelper
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.billing.ui.CompareItem
import com.lanbenix.billing.ui.YearlyPurchaseActivity
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.utils.AdsUtils
import com.elrelin.edgelightingalert.notificationalert.utils.AppPreferences
import com.elrelin.edgelightingalert.notificationalert.utils.ToastUtils

class PurchaseActivity : YearlyPurchaseActivity() {

    override fun inAppProductIds(): List<String> {
        return removeAdsSkus
    }

    override fun subscriptionProductIds(): List<String> {
        return premiumSkus
    }

    override fun compareItems(): List<CompareItem> {
        // The first row has no drawable or string resource (both 0), and the rows are listed from
        // cmp through cmp5.
        val cmp = CompareItem(0, 0, false)
        val cmp1 = CompareItem(R.drawable.ic_compare_1, R.string.text_compare_1, true)
        val cmp2 = CompareItem(R.drawable.ic_compare_2, R.string.text_compare_2, true)
        val cmp3 = CompareItem(R.drawable.ic_compare_3, R.string.text_compare_3, false)
        val cmp4 = CompareItem(R.drawable.ic_compare_4, R.string.text_compare_4, false)
        val cmp5 = CompareItem(R.drawable.ic_compare_5, R.string.text_compare_5, false)
        val compareList = listOf(
            cmp,
            cmp1,
            cmp2,
            cmp3,
            cmp4,
            cmp5
        )
        return compareList
    }

    override fun weeklyProductId(): String {
        // This id and the yearly one below both also appear in premiumSkus.
        return "premium_weekly_14"
    }

    override fun yearlyProductId(): String {
        return "premium_yearly_9"
    }

    override fun showCompareList(): Boolean {
        return true
    }

    override fun onBillingError(errorCode: Int, message: String) {
        // errorCode and message are not used, so every billing error shows the same dialog.
        showPurchaseError()
    }

    private fun showPurchaseError() {
        // Since it cannot be cancelled, the dialog can only be closed with OK, which finishes the
        // activity.
        AlertDialog.Builder(this@PurchaseActivity, android.R.style.Theme_Material_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.purchase_error)
            .setMessage(R.string.purchase_error_note)
            .setPositiveButton(android.R.string.ok, this::finishActivity)
            .create().show()
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<out Purchase>?) {
        // This reads isPremium() after every update whatever billingResult says; the purchases
        // list is not read.
        AdHelper.isPremium = isPremium()
    }

    companion object {
        val removeAdsSkus = listOf("remove_ads2")
        val premiumSkus = listOf(
            "premium_yearly",
            "premium_yearly_9",
            "premium_weekly_9",
            "premium_weekly_14",
            "premium_monthly",
            "premium_weekly",
            "pro_yearly_discount",
            "pro_yearly_discount_19",
            "pro_yearly_discount_2",
        )
    }

    /**
     * The parameters match DialogInterface.OnClickListener so this::finishActivity can be passed
     * as the button listener.
     */
    private fun finishActivity(dialogInterface: DialogInterface, i: Int){
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Show an interstitial ad before closing unless ads have been removed
                if (!AdsUtils.isAdsRemoved(this@PurchaseActivity)) {
                    // Here finish() runs inside the ad callback, so the screen stays open until
                    // the ad flow calls back.
                    AdManager.getInstance().showInterstitialAd(this@PurchaseActivity) {
                        finish()
                    }
                } else {
                    finish()
                }
                // The toast check runs right after the ad is requested or finish() is called,
                // without waiting for the ad callback.
                if (AppPreferences.getInstance(this@PurchaseActivity).isToastEnabled())
                ToastUtils.showToast(this@PurchaseActivity)
            }
        })
        ToastUtils.register(this)
    }
    override fun onResume() {
        super.onResume()
        ToastUtils.register(this)
    }
}
