// Stand-in for the app maker's unpublished ads library: the shared native ad for MyNativeView. No ad
// network is reached here, so no ad is ever ready or loading, and callbacks hear nothing.
package com.lanbenix.adsmodule;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdManager {
    public interface NativeAdCallback {
        void onAdLoaded();
    }

    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static NativeAdManager getInstance() {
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

    public void addCallback(NativeAdCallback callback) {
    }

    public void removeCallback(NativeAdCallback callback) {
    }

    public NativeAd getAd() {
        return null;
    }
}
