// Stand-in for the app maker's unpublished ads library: ad switches and ad unit ids. No ad unit
// exists here, so every id is empty.
package com.lanbenix.adsmodule;

import android.content.Context;

public final class AdHelper {
    /** Premium users get no ads. */
    public static boolean isPremium;
    /** Ads off for this session. */
    public static boolean adsDisabled;

    public enum AdPlacement {
        NATIVE_EXIT
    }

    private AdHelper() {
    }

    public static String getAdUnitId(Context context, AdPlacement placement) {
        return "";
    }
}
