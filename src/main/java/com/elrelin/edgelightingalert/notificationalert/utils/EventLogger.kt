/*
 * Sends Firebase Analytics events that record which background or wallpaper was picked, in a free
 * and a pro variant each. Callers get the one shared instance from getInstance. Each log method
 * builds a new Bundle with a single string parameter and looks up FirebaseAnalytics from the
 * passed context on every call. The two methods in a pair differ only in the event name they send.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class EventLogger {
    fun logMagicLiveEvent(context: Context, tool: String) {
        val bundle = Bundle()
        // Both magic live methods use this parameter key, and both wallpaper methods use
        // "wallpaper_name".
        bundle.putString("background_name", tool)
        FirebaseAnalytics.getInstance(context).logEvent(magicLiveEvent, bundle)
    }

    fun logLedEdgeWallpaperProEvent(context: Context, wallpaper: String) {
        val bundle = Bundle()
        bundle.putString("wallpaper_name", wallpaper)
        FirebaseAnalytics.getInstance(context).logEvent(ledEdgeWallpaperProEvent, bundle)
    }
    fun logMagicLiveProEvent(context: Context, tool: String) {
        val bundle = Bundle()
        bundle.putString("background_name", tool)
        FirebaseAnalytics.getInstance(context).logEvent(magicLiveProEvent, bundle)
    }

    fun logLedEdgeWallpaperEvent(context: Context, wallpaper: String) {
        val bundle = Bundle()
        bundle.putString("wallpaper_name", wallpaper)
        FirebaseAnalytics.getInstance(context).logEvent(ledEdgeWallpaperEvent, bundle)
    }

    companion object {
        private val tag: String = EventLogger::class.java.simpleName

        private var instance: EventLogger? = null

        /**
         * Creates the instance on the first call and returns that same object afterwards.
         */
        fun getInstance(): EventLogger {
            if (instance == null) {
                EventLogger().also { instance = it }
            }
            return instance!!
        }

        const val magicLiveEvent = "even_magic_live"
        const val magicLiveProEvent = "even_magic_live_pro"
        const val ledEdgeWallpaperEvent = "event_led_edge_wallpaper"
        const val ledEdgeWallpaperProEvent = "event_led_edge_wallpaper_pro"
    }
}
