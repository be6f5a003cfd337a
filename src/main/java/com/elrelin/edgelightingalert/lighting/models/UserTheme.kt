/*
 * A named edge-theme configuration with creation time and a premium flag.
 */
package com.elrelin.edgelightingalert.lighting.models

data class UserTheme(
    val id: String = "",
    val name: String = "",
    val config: EdgeThemeConfig = EdgeThemeConfig(),
    val createdAt: Long = 0L,
    val premium: Boolean = false
)
