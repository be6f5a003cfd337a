/*
 * Holds a whole edge-lighting theme as plain values that can be parcelled between screens.
 * capture() reads every live theme key into one snapshot and applyTo() writes each field back to
 * the same key, so the pair copies a theme out of and into the unprefixed keys that the editor and
 * the demo preview read. Neither touches the finish_ copies that the wallpaper reads.
 */
package com.elrelin.edgelightingalert.lighting.models

import android.content.Context
import android.os.Parcelable
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils
import kotlinx.parcelize.Parcelize

/**
 * One edge-lighting theme: a snapshot of the live theme keys, saved with user themes, per-app
 * lighting and the presets, and written back with [applyTo] to show it.
 */
@Parcelize
data class EdgeThemeConfig(
    val colors: List<String> = emptyList(),
    /** Share of the border lit: 0 = 100%, 1 = 25%, 2 = 50%. */
    val displayPercent: Int = 0,
    val gradient: Int = 0,
    val speed: Int = 0,
    val size: Int = 0,
    val radiusTop: Int = 0,
    val radiusBottom: Int = 0,
    val checkNotch: Boolean = false,
    val notchTop: Int = 0,
    val notchBottom: Int = 0,
    val notchHeight: Int = 0,
    val notchRadiusTop: Int = 0,
    val notchRadiusBottom: Int = 0,
    val holeShape: String? = null,
    val holeX: Int = 0,
    val holeY: Int = 0,
    val holeRadiusX: Int = 0,
    val holeRadiusY: Int = 0,
    val holeCorner: Int = 0,
    val infinityShape: String? = null,
    val infinityWidth: Int = 0,
    val infinityHeight: Int = 0,
    val infinityRadiusTop: Int = 0,
    val infinityRadiusBottom: Int = 0,
    val shape: String? = null,
    /** -1 means Roboto. */
    val fontResId: Int = -1,
    /** 0 = colour, 1 = system wallpaper, 2 = image. */
    val background: Int = 0,
    val backgroundColor: String? = null,
    val backgroundLink: String? = null,
) : Parcelable {

    /** A theme was saved: the live keys held colours. */
    fun isConfigured(): Boolean = colors.isNotEmpty()

    /** Writes this theme into the live keys that the overlay and the editor read. */
    fun applyTo(context: Context) {
        // All six slots are written on every apply: for a three-colour theme, getOrNull hands null
        // to color4 through color6 rather than skipping them.
        for (i in 1..MAX_COLORS) {
            PreferenceUtils.putString(context, "color$i", colors.getOrNull(i - 1))
        }
        // The opacity level goes through its own setter, the one padded() in EdgeLightListener
        // reads back with getOpacityLevel.
        PreferenceUtils.setOpacityLevel(context, displayPercent)
        // Gradient likewise has a dedicated setter; loadBorder reads it with getGradient for both
        // the demo and the applied theme.
        PreferenceUtils.setGradient(context, gradient)
        PreferenceUtils.putInt("speed", speed, context)
        PreferenceUtils.putInt("size", size, context)
        // radiusTop and radiusBottom are stored under the bare "top" and "bottom" keys, which
        // loadBorder hands to the painter as insets.
        PreferenceUtils.putInt("top", radiusTop, context)
        PreferenceUtils.putInt("bottom", radiusBottom, context)
        PreferenceUtils.putBoolean("check_notch", checkNotch, context)
        PreferenceUtils.putInt("notch_top", notchTop, context)
        PreferenceUtils.putInt("notch_bottom", notchBottom, context)
        PreferenceUtils.putInt("notch_height", notchHeight, context)
        PreferenceUtils.putInt("notch_radius_top", notchRadiusTop, context)
        PreferenceUtils.putInt("notch_radius_bottom", notchRadiusBottom, context)
        // The key is spelled "hole_sharp", as loadHole reads it; a null shape there is read back
        // as "none".
        PreferenceUtils.putString(context, "hole_sharp", holeShape)
        PreferenceUtils.putInt("hole_x", holeX, context)
        // Written as "hole_y"; the applied copy that the wallpaper side reads is named
        // "finish_holey".
        PreferenceUtils.putInt("hole_y", holeY, context)
        // holeRadiusX goes to the key "hole_radius", with no _x suffix.
        PreferenceUtils.putInt("hole_radius", holeRadiusX, context)
        PreferenceUtils.putInt("hole_radius_y", holeRadiusY, context)
        PreferenceUtils.putInt("hole_corner", holeCorner, context)
        // The dip uses the same spelling, "infinity_sharp"; loadInfinity falls back to "none" for
        // null.
        PreferenceUtils.putString(context, "infinity_sharp", infinityShape)
        PreferenceUtils.putInt("infinity_width", infinityWidth, context)
        PreferenceUtils.putInt("infinity_height", infinityHeight, context)
        PreferenceUtils.putInt("infinity_radius", infinityRadiusTop, context)
        PreferenceUtils.putInt("infinity_radius_b", infinityRadiusBottom, context)
        PreferenceUtils.putString(context, "shape", shape)
        // -1 is written as is; loadShape turns it into Roboto when the pattern is text.
        PreferenceUtils.putInt("font_res_id", fontResId, context)
        PreferenceUtils.putInt("background", background, context)
        PreferenceUtils.putString(context, "background_color", backgroundColor)
        // The same "background_link" key is the video path MagicLiveWallpaperService plays.
        PreferenceUtils.putString(context, "background_link", backgroundLink)
    }

    companion object {
        /**
         * capture() collects colours with mapNotNull, so gaps close up: with only color1 and
         * color3 set it returns two colours, and applyTo writes them back to color1 and color2. An
         * empty list makes isConfigured() false.
         */
        private const val MAX_COLORS = 6

        /** Reads the live theme keys. */
        @JvmStatic
        fun capture(context: Context): EdgeThemeConfig = EdgeThemeConfig(
            colors = (1..MAX_COLORS).mapNotNull { PreferenceUtils.getString("color$it", context) },
            displayPercent = PreferenceUtils.getOpacityLevel(context),
            gradient = PreferenceUtils.getGradient(context),
            speed = PreferenceUtils.getInt("speed", context),
            size = PreferenceUtils.getInt("size", context),
            radiusTop = PreferenceUtils.getInt("top", context),
            radiusBottom = PreferenceUtils.getInt("bottom", context),
            checkNotch = PreferenceUtils.getBoolean("check_notch", context),
            notchTop = PreferenceUtils.getInt("notch_top", context),
            notchBottom = PreferenceUtils.getInt("notch_bottom", context),
            notchHeight = PreferenceUtils.getInt("notch_height", context),
            notchRadiusTop = PreferenceUtils.getInt("notch_radius_top", context),
            notchRadiusBottom = PreferenceUtils.getInt("notch_radius_bottom", context),
            holeShape = PreferenceUtils.getString("hole_sharp", context),
            holeX = PreferenceUtils.getInt("hole_x", context),
            holeY = PreferenceUtils.getInt("hole_y", context),
            holeRadiusX = PreferenceUtils.getInt("hole_radius", context),
            holeRadiusY = PreferenceUtils.getInt("hole_radius_y", context),
            holeCorner = PreferenceUtils.getInt("hole_corner", context),
            infinityShape = PreferenceUtils.getString("infinity_sharp", context),
            infinityWidth = PreferenceUtils.getInt("infinity_width", context),
            infinityHeight = PreferenceUtils.getInt("infinity_height", context),
            infinityRadiusTop = PreferenceUtils.getInt("infinity_radius", context),
            infinityRadiusBottom = PreferenceUtils.getInt("infinity_radius_b", context),
            shape = PreferenceUtils.getString("shape", context),
            fontResId = PreferenceUtils.getIntSetting("font_res_id", context),
            background = PreferenceUtils.getInt("background", context),
            backgroundColor = PreferenceUtils.getString("background_color", context),
            backgroundLink = PreferenceUtils.getString("background_link", context),
        )
    }
}
