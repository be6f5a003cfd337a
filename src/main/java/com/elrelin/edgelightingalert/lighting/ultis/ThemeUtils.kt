/*
 * Works out the edge-lighting theme for the current device and hands it out in two forms.
 * loadTheme starts from a theme sized to the screen width and clears the notch, hole and infinity
 * cutout settings. It then passes the theme to CameraCutout and, when the remote flag is set, lays
 * cloud-stored geometry for a matching device model over it. createEdgeThemeConfig turns that
 * theme into an EdgeThemeConfig with hex colour strings. saveThemeIfMissing writes the same theme
 * into PreferenceUtils keys, but only while no "color1" value is stored.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.models.InfinityShape
import com.elrelin.edgelightingalert.lighting.models.LogInfo
import com.elrelin.edgelightingalert.lighting.models.Theme
import com.elrelin.edgelightingalert.notificationalert.utils.RemoteConfigUtil
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils
import java.io.IOException

object ThemeUtils {

    /**
     * Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six upper-case digits:
     * 0x80FF0000 becomes "#FF0000" and 0xFF0000FF becomes "#0000FF".
     */
    private fun toHexColor(color: Int): String {
        return "#" + String.format("%06X", 0xFFFFFF and color)
    }

    /**
     * Builds a new theme on every call, so each config reflects the current display metrics and
     * cloud config. The fields are copied one to one, except colors, which become alpha-free hex
     * strings in the same order.
     */
    @JvmStatic
    fun createEdgeThemeConfig(activity: Activity): EdgeThemeConfig {
        val theme = loadTheme(activity)
        return EdgeThemeConfig(
            size = theme.size,
            speed = theme.speed,
            radiusTop = theme.cornerTop,
            radiusBottom = theme.cornerBottom,
            shape = theme.shape,
            checkNotch = theme.isNotchCheck,
            notchTop = theme.notchTop,
            notchBottom = theme.notchBottom,
            notchHeight = theme.notchHeight,
            notchRadiusTop = theme.notchRadiusTop,
            notchRadiusBottom = theme.notchRadiusBottom,

            holeShape = theme.holeShape,
            holeX = theme.holeX,
            holeY = theme.holeY,
            holeRadiusX = theme.holeRadiusX,
            holeRadiusY = theme.holeRadiusY,
            holeCorner = theme.holeCorner,
            infinityShape = theme.infinityShape,
            infinityWidth = theme.infinityWidth,
            infinityHeight = theme.infinityHeight,
            infinityRadiusTop = theme.infinityRadiusTop,
            infinityRadiusBottom = theme.infinityRadiusBottom,

            colors = theme.color.map { toHexColor(it) },
            gradient = theme.gradient,
            background = theme.checkBackground,
            backgroundColor = theme.colorBg,
            backgroundLink = theme.linkBg,
        )
    }

    /**
     * The order sets precedence: screen-width defaults first, then CameraCutout, then a
     * model-matched cloud entry, which wins over both for the fields applyLogTheme copies.
     */
    private fun loadTheme(activity: Activity): Theme {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        // The theme's starting values depend only on the display width in pixels, so rotation or a
        // different window size can give a different base theme.
        val theme = ThemeProvider.createTheme(metrics.widthPixels)
        // These three are cleared before applyNotchTheme, so any cutout settings the result holds
        // come from that call or from the cloud config.
        theme.isNotchCheck = false
        theme.infinityShape = InfinityShape.NO_INFINITY.value
        theme.holeShape = HoleShape.NO_SHAPE.value
        CameraCutout.applyNotchTheme(activity, theme)
        if (RemoteConfigUtil.getInstance().useConfigTheme) {
            try {
                // A null config skips the let block and the base theme is returned unchanged; an
                // IOException is printed and has the same result.
                StorageConfigUtils.getInstance().loadCloudConfig(activity)
                    ?.let {
                        applyLogTheme(it, theme)
                        return theme
                    }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return theme
    }

    /**
     * Copies only the cutout and corner geometry (notch, hole, infinity, corner radii); size,
     * speed, shape, colours and background keep their earlier values.
     */
    private fun applyLogTheme(info: LogInfo, theme: Theme) {
        try {
            // Applies only when the config was recorded for the same Build.MODEL string; any other
            // model leaves the theme untouched.
            if (info.model == Build.MODEL) {
                val logTheme = info.logTheme

                theme.cornerTop = logTheme.cornerTop
                theme.cornerBottom = logTheme.cornerBottom
                theme.holeCorner = logTheme.holeCorner
                theme.holeRadiusX = logTheme.holeRadiusX
                theme.holeRadiusY = logTheme.holeRadiusY
                theme.holeShape = logTheme.holeShape
                theme.holeX = logTheme.holeX
                theme.holeY = logTheme.holeY
                theme.infinityHeight = logTheme.infinityHeight
                theme.infinityRadiusBottom = logTheme.infinityRadiusBottom
                theme.infinityRadiusTop = logTheme.infinityRadiusTop
                theme.infinityShape = logTheme.infinityShape
                theme.infinityWidth = logTheme.infinityWidth
                theme.notchBottom = logTheme.notchBottom
                theme.isNotchCheck = logTheme.isNotchCheck
                theme.notchHeight = logTheme.notchHeight
                theme.notchRadiusBottom = logTheme.notchRadiusBottom
                theme.notchRadiusTop = logTheme.notchRadiusTop
                theme.notchTop = logTheme.notchTop
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Several keys do not match their field names: "hole_radius" holds holeRadiusX,
     * "infinity_radius" holds infinityRadiusTop, and the shape strings go under "hole_sharp" and
     * "infinity_sharp".
     */
    private fun saveTheme(context: Context, theme: Theme) {
        PreferenceUtils.putInt("size", theme.size, context)
        PreferenceUtils.putInt("top", theme.cornerTop, context)
        PreferenceUtils.putInt("bottom", theme.cornerBottom, context)
        PreferenceUtils.putInt("notch_top", theme.notchTop, context)
        PreferenceUtils.putInt(
            "notch_radius_top",
            theme.notchRadiusTop,
            context
        )
        PreferenceUtils.putInt(
            "notch_radius_bottom",
            theme.notchRadiusBottom,
            context
        )
        PreferenceUtils.putInt("notch_bottom", theme.notchBottom, context)
        PreferenceUtils.putInt("notch_height", theme.notchHeight, context)

        PreferenceUtils.putInt("hole_x", theme.holeX, context)
        PreferenceUtils.putInt("hole_y", theme.holeY, context)
        PreferenceUtils.putInt("hole_radius", theme.holeRadiusX, context)
        PreferenceUtils.putInt("hole_radius_y", theme.holeRadiusY, context)
        PreferenceUtils.putInt("hole_corner", theme.holeCorner, context)

        PreferenceUtils.putInt("infinity_width", theme.infinityWidth, context)
        PreferenceUtils.putInt(
            "infinity_height",
            theme.infinityHeight,
            context
        )
        PreferenceUtils.putInt(
            "infinity_radius",
            theme.infinityRadiusTop,
            context
        )
        PreferenceUtils.putInt(
            "infinity_radius_b",
            theme.infinityRadiusBottom,
            context
        )

        PreferenceUtils.putString(context, "hole_sharp", theme.holeShape)
        PreferenceUtils.putString(
            context,
            "infinity_sharp",
            theme.infinityShape
        )

        PreferenceUtils.putInt("speed", theme.speed, context)

        PreferenceUtils.putBoolean(
            "check_notch",
            theme.isNotchCheck,
            context
        )

        PreferenceUtils.putString(context, "shape", theme.shape)

        PreferenceUtils.putInt(
            "background",
            theme.checkBackground,
            context
        )

        PreferenceUtils.putString(
            context,
            "background_color",
            theme.colorBg
        )

        PreferenceUtils.putString(
            context,
            "background_link",
            theme.linkBg
        )
        // Reads indices 0 to 5, so the theme needs at least six colours; a shorter list throws
        // IndexOutOfBoundsException after the earlier keys and colours are already written.
        val colors = theme.color
        PreferenceUtils.putString(
            context,
            "color1", toHexColor(
                colors[0]
            )
        )
        PreferenceUtils.putString(
            context,
            "color2", toHexColor(
                colors[1]
            )
        )
        PreferenceUtils.putString(
            context,
            "color3", toHexColor(
                colors[2]
            )
        )
        PreferenceUtils.putString(
            context,
            "color4", toHexColor(
                colors[3]
            )
        )
        PreferenceUtils.putString(
            context,
            "color5", toHexColor(
                colors[4]
            )
        )
        PreferenceUtils.putString(
            context,
            "color6", toHexColor(
                colors[5]
            )
        )
    }

    /**
     * Uses "color1" as the marker that a theme has been saved. If saveTheme throws after writing
     * "color1", for example with only three colours, the marker exists and later calls do not
     * retry.
     */
    fun saveThemeIfMissing(activity: Activity) {
        if (PreferenceUtils.getString(
                "color1",
                activity
            ) == null
        ) {
            try {
                saveTheme(activity, loadTheme(activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
