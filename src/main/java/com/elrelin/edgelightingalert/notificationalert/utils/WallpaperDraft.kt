/*
 * Captures the current wallpaper settings from shared preferences into a snapshot and later writes
 * that snapshot back under the same keys. load is the only way to build an instance, and save
 * restores every captured value, overwriting any change made to those preferences in between.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils

/**
 * Because the constructor is private, both color lists always come from mapping the six-entry key
 * lists, which keeps the index loops in save within bounds.
 */
class WallpaperDraft private constructor(
    private val backgroundIndex: Int,
    private val backgroundLink: String?,
    private val paletteColors: List<String>,
    private val customPaletteColors: List<String>,
    private val colorSet: Int,
    private val colorSetName: String?,
    private val shape: String?
) {



    /**
     * Persist draft to SharedPreferences.
     */
    fun save(context: Context) {
        PreferenceUtils.putInt("background", backgroundIndex, context)
        PreferenceUtils.putString(context, "background_link", backgroundLink)
        for (i in colorKeys.indices) {
            PreferenceUtils.putString(context, colorKeys[i], paletteColors[i])
        }
        for (i in customColorKeys.indices) {
            PreferenceUtils.putString(context, customColorKeys[i], customPaletteColors[i])
        }
        // The color set index and name are restored separately from the colors themselves, so the
        // saved set and the saved colors match only if they matched when the draft was loaded.
        PreferenceUtils.putInt("color_set", colorSet, context)
        PreferenceUtils.putString(context, "color_set_name", colorSetName)
        PreferenceUtils.putString(context, "shape", shape)
    }

    companion object {
        /**
         * Both load and save use these key lists, so adding or renaming a key here changes the
         * read side and the write side at once.
         */
        private val colorKeys = listOf(
            "color1",
            "color2",
            "color3",
            "color4",
            "color5",
            "color6"
        )
        private val customColorKeys = listOf(
            "custom_color_1",
            "custom_color_2",
            "custom_color_3",
            "custom_color_4",
            "custom_color_5",
            "custom_color_6"
        )

        /**
         * Load current SharedPreferences values as an immutable draft.
         */
        fun load(context: Context): WallpaperDraft {
            return WallpaperDraft(
                backgroundIndex = PreferenceUtils.getInt("background", context),
                backgroundLink = PreferenceUtils.getString("background_link", context),
                paletteColors = colorKeys.map { PreferenceUtils.getString(it, context) },
                customPaletteColors = customColorKeys.map { PreferenceUtils.getString(it, context) },
                colorSet = PreferenceUtils.getInt("color_set", context),
                colorSetName = PreferenceUtils.getString("color_set_name", context),
                shape = PreferenceUtils.getString("shape", context)
            )
        }
    }
}
