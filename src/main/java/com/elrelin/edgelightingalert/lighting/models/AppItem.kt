/*
 * Holds an installed app's display data plus mutable enabled, configured and optional edge-theme
 * settings.
 */
package com.elrelin.edgelightingalert.lighting.models

import android.graphics.drawable.Drawable

data class AppItem(
    val packageName: String,
    val name: String,
    val icon: Drawable,
    var enabled: Boolean,
    var configured: Boolean,
    var config: EdgeThemeConfig? = null
)
