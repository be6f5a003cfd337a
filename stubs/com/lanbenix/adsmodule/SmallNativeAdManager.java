// Stand-in for the app maker's unpublished ads library: the shared native ad for MySmallNativeView. No ad
// network is reached here, so no ad is ever ready or loading, and callbacks hear nothing.
package com.lanbenix.adsmodule;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class SmallNativeAdManager {
    public interface SmallNativeAdCallback {
        void onAdLoaded();
    }

    private static final SmallNativeAdManager INSTANCE = new SmallNativeAdManager();

    public static SmallNativeAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, boolean force) {
    }

    public boolean isAdReady() {
        return false;
    }

    public boolean isAdLoading() {
        return false;
    }

    public void addCallback(SmallNativeAdCallback callback) {
    }

    public void removeCallback(SmallNativeAdCallback callback) {
    }

    public NativeAd getAd() {
        return null;
    }
}
