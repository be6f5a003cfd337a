/*
 * An edge-lighting wallpaper entry that can be passed between Android components as a Parcelable.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.os.Parcelable
import com.elrelin.edgelightingalert.lighting.models.Icon
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class LedEdgeWallpaper(
    val name: String,
    val category: String,
    var backgroundName: String = "",
    var backgroundUrl: String = "",
    var colors: List<String> = emptyList(),
    var borderShape: String = "line",
    var isPro: Boolean = true // Every item is locked by default
) : Parcelable {

    /**
     * The icon is neither parceled nor part of equals or copy, so it is null after unparceling.
     */
    @IgnoredOnParcel
    var icon: Icon? = null
}
