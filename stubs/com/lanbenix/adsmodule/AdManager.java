// Stand-in for the app maker's unpublished ads library: interstitial ads. Ads are a service that
// is not rebuilt here: no ad is loaded or shown, and "show, then continue" continues at once.
package com.lanbenix.adsmodule;

import android.app.Activity;
import android.content.Context;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Shows an interstitial if one is ready (never, here), then runs onDone. */
    public void showInterstitialAd(Activity activity, Runnable onDone) {
        onDone.run();
    }
}
