// Stand-in for the app maker's unpublished ads library: the banner ad slot. Ads are a service
// that is not rebuilt here: no banner loads, so the slot stays hidden.
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyBannerView extends FrameLayout {
    public MyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
