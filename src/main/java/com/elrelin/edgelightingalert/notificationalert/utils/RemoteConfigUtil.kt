package com.elrelin.edgelightingalert.notificationalert.utils

/**
 * Values the app takes from remote config. Remote config lives on Google's servers, which the app
 * does not reach here (see RemoteConfigHelper), so these are the built-in defaults.
 */
class RemoteConfigUtil private constructor() {
    /** Apply the per-model theme from the cloud config file. */
    var useConfigTheme: Boolean = false

    /** Offer the yearly discount (gift box and discount dialog). */
    var showDiscount: Boolean = false

    companion object {
        private val instance = RemoteConfigUtil()

        @JvmStatic
        fun getInstance(): RemoteConfigUtil = instance
    }
}
