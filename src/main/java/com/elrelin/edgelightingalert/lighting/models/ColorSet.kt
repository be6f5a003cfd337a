package com.elrelin.edgelightingalert.lighting.models

import android.graphics.Color

/** A named palette of six colours (#RRGGBB or #AARRGGBB). */
class ColorSet(
    val name: String,
    val color1: String,
    val color2: String,
    val color3: String,
    val color4: String,
    val color5: String,
    val color6: String,
    var isSelected: Boolean,
) {
    fun toArray(): IntArray =
        listOf(color1, color2, color3, color4, color5, color6).map { Color.parseColor(it) }.toIntArray()
}
