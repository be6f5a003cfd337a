/*
 * Runs the real MainActivity, PurchaseActivity and App under Robolectric and checks premium state
 * from two sides. The first test follows the pro button into the paywall and taps its first plan.
 * The second puts a purchased product into the billing store and has the app recheck it. Each test
 * reads premium state from PremiumPrefs and also from the activity or the app's LiveData, so both
 * places must agree. The second test empties the store's purchase list in finally, because
 * getInstance returns a shared store that would otherwise carry the purchase into later tests.
 */
package com.elrelin.edgelightingalert.purchase

import android.os.Looper
import android.widget.Button
import android.widget.ScrollView
import android.widget.LinearLayout
import com.android.billingclient.api.Purchase
import com.elrelin.edgelightingalert.App
import com.lanbenix.billing.PurchaseStore
import org.junit.Assert.assertFalse
import android.view.View
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity
import com.elrelin.edgelightingalert.save
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumPrefs

/** The paywall leaves the user free; a purchase that billing reports makes the whole app premium. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * Cast to App because the second test calls its purchase recheck and reads its premium
     * LiveData.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun proButtonOpensThePaywallWhereBuyingWithoutAStoreLeavesTheUserFree() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnPro).performClick()
        // The pro button starts the paywall for a result, and that same intent builds
        // PurchaseActivity, so the paywall gets the extras MainActivity sent.
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val paywall = Robolectric.buildActivity(PurchaseActivity::class.java, opened).setup().get()
        // Runs all work queued on the main looper during setup before the view tree is captured
        // and searched.
        shadowOf(Looper.getMainLooper()).idle()
        save(paywall, "PurchaseActivity")
        // Assumes the content view is a ScrollView whose first child is a LinearLayout holding the
        // plan buttons. If the layout changes, these casts throw ClassCastException, and first()
        // throws NoSuchElementException when no Button is present.
        val plans = ((paywall.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content)
            .getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout)
        (0 until plans.childCount).map { plans.getChildAt(it) }.filterIsInstance<Button>().first().performClick()
        assertFalse(paywall.isPremium())
        assertFalse(PremiumPrefs.isPremium(app))
    }

    @Test
    fun aReportedProPurchaseMakesEveryReaderPremium() {
        // Test-only: the billing stand-in is told of a purchase, as the store would report it.
        PurchaseStore.getInstance().purchases.add(
            Purchase("""{"productIds":["premium_yearly_9"],"purchaseState":1,"purchaseToken":"t"}""", "")
        )
        // The purchase JSON lists product premium_yearly_9 with purchaseState 1, which Play
        // Billing reads as PURCHASED.
        try {
            app.recheckPurchases()
            // Any work the recheck posts to the main looper has to run before the prefs and the
            // LiveData are read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(PremiumPrefs.isPremium(app))
            // Comparing with == true makes a null LiveData value fail the assertion instead of
            // throwing.
            assertTrue(app.proStateLiveData.value == true)
        } finally {
            PurchaseStore.getInstance().purchases.clear()
        }
    }
}
