/*
 * Pairs image and video file names in one folder; both Uri fields default to null.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.net.Uri

data class MagicalWallpaper(
    val image_name: String,
    val video_name: String,
    val folder: String,
    val category: String,
    var image_url: Uri? = null,
    var video_url: Uri? = null,
    var isPro: Boolean = true
)
