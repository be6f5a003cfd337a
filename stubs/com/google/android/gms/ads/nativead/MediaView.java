// Stand-in for Google Mobile Ads (play-services-ads, not served here): only the members the app's
// ad views name. No ad network is reached, so no ad ever loads.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
