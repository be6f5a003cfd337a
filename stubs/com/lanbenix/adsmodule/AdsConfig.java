// Stand-in for the app maker's unpublished ads library: the flag that turns ads off for premium
// users.
package com.lanbenix.adsmodule;

public final class AdsConfig {
    public static boolean isPremium;

    private AdsConfig() {
    }
}
