// Stand-in for the app maker's unpublished ads library: sets up the ad SDKs at launch. Ads are a
// service that is not rebuilt here: nothing is set up, and the callback answers at once that no
// ads are ready.
package com.lanbenix.adsmodule

import android.app.Activity

object AdsInitializer {
    fun initialize(
        activity: Activity,
        testMode: Boolean,
        debug: Boolean,
        isPremium: Boolean,
        onDone: (adsReady: Boolean, message: String?) -> Unit,
    ) {
        onDone(false, null)
    }
}
