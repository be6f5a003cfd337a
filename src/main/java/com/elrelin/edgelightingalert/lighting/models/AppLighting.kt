package com.elrelin.edgelightingalert.lighting.models

/**
 * The class is immutable, so a change to an app's state needs copy().
 */
data class AppLighting(
    val packageName: String,
    val enabled: Boolean = false,           // đã bật cho app?
    val config: EdgeThemeConfig? = null     // config riêng (null nếu chưa)
)
