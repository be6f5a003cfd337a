// Stand-in for the AppLovin SDK (not served here): its full-screen ad activity, which the app only
// recognises; no ad is shown.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
