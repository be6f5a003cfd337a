// Stand-in for Google Mobile Ads (play-services-ads, not served here): only the members the app's
// ad views name. No ad network is reached, so no ad ever loads.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
