// Stand-in for the app maker's unpublished ads library: whether the ad network can be reached.
// It cannot be here, so the ad views hide themselves before inflating any ad layout.
package com.lanbenix.adsmodule;

import android.content.Context;

public final class AdGate {
    public interface NetworkCheck {
        boolean isConnected(Context context);
    }

    public static NetworkCheck networkCheck = context -> false;

    private AdGate() {
    }
}
