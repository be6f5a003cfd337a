// Stand-in for Google Mobile Ads (play-services-ads, not served here): only the members the app's
// ad views name. No ad network is reached, so no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
