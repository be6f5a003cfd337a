// Stand-in for the AppLovin SDK (not served here): its web-view activity, which the app only
// recognises; nothing opens it.
package com.applovin.sdk;

import android.app.Activity;

public class AppLovinWebViewActivity extends Activity {
}
