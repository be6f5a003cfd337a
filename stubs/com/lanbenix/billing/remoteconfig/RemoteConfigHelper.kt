// Stand-in for the app maker's unpublished billing library: remote config comes from Google's
// servers, which are not reached here, so the app runs on its built-in defaults.
package com.lanbenix.billing.remoteconfig

import android.content.Context

object RemoteConfigHelper {
    fun init(context: Context, debug: Boolean) {
    }
}
