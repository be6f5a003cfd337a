package com.elrelin.edgelightingalert.lighting.ultis

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.models.Icon
import com.elrelin.edgelightingalert.lighting.models.IconCategory
import com.elrelin.edgelightingalert.lighting.models.InfinityShape
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView
import java.io.File

/**
 * Paints an [EdgeThemeConfig] onto the edge-lighting view.
 *
 * Theme sizes are authored against the screen width; they are scaled by [computeScale] to the
 * width of the view they are shown in.
 */
object ThemePreview {

    private const val LINE_SHAPE = "line"
    private const val BACKGROUND_TYPE_IMAGE = 2
    private const val DEFAULT_SPEED = 1
    private const val DEFAULT_SIZE = 3

    private val DEFAULT_COLORS = listOf(
        "#EB1111",
        "#1A11EB",
        "#EB11DA",
        "#11D6EB",
        "#EBDA11",
        "#11EB37"
    )

    /** Applies colours, gradient/size/shape geometry, then a shape/icon or resets to a plain line. */
    fun applyTheme(view: EdgeLightView, config: EdgeThemeConfig, categories: List<IconCategory>) {
        // Scale is view width over screen width, e.g. a 540 px view on a 1080 px screen gives 0.5.
        // It falls back to 1 when either width is 0, such as before layout.
        val scale = computeScale(view)

        view.setColorsPadded(parseColors(config), config.displayPercent)
        view.setAnimationMode(config.gradient)
        // A positive value is kept at least at its default after scaling, e.g. size 4 at scale 0.5
        // becomes 2 and is raised to 3.
        view.setSpeed(scaleValue(config.speed, scale, DEFAULT_SPEED))
        view.setStrokeWidth(scaleValue(config.size, scale, DEFAULT_SIZE))
        view.setInsets(scaleValue(config.radiusTop, scale), scaleValue(config.radiusBottom, scale))

        applyShapeConfig(view, config, scale)
        applyShapeOrIcon(view, config, categories)
    }

    /** Applies the notch, camera-hole and infinity geometry. */
    private fun applyShapeConfig(view: EdgeLightView, config: EdgeThemeConfig, scale: Float) {
        view.setNotch(
            config.checkNotch,
            scaleValue(config.notchTop, scale),
            scaleValue(config.notchBottom, scale),
            scaleValue(config.notchHeight, scale),
            scaleValue(config.notchRadiusTop, scale),
            scaleValue(config.notchRadiusBottom, scale)
        )
        view.setHoleShape(
            config.holeShape ?: HoleShape.NO_SHAPE.value,
            scaleValue(config.holeX, scale),
            scaleValue(config.holeY, scale),
            scaleValue(config.holeRadiusX, scale),
            scaleValue(config.holeRadiusY, scale),
            scaleValue(config.holeCorner, scale)
        )
        view.setInfinityShape(
            config.infinityShape ?: InfinityShape.NO_INFINITY.value,
            scaleValue(config.infinityWidth, scale),
            scaleValue(config.infinityHeight, scale),
            scaleValue(config.infinityRadiusTop, scale),
            scaleValue(config.infinityRadiusBottom, scale)
        )
    }

    /** Shows text, paints an icon onto the segments, or resets to a plain line. */
    private fun applyShapeOrIcon(
        view: EdgeLightView,
        config: EdgeThemeConfig,
        categories: List<IconCategory>
    ) {
        val shapeKey = config.shape
        // A null, empty or "line" shape resets to a plain line, as does an icon key that resolves
        // to nothing.
        if (shapeKey.isNullOrEmpty() || shapeKey == LINE_SHAPE) {
            view.resetToLine()
            return
        }
        when {
            // Any key containing "text" takes the text path before an icon lookup is tried. A font
            // id of -1 means Roboto.
            shapeKey.contains("text") -> view.showText(
                view.context,
                shapeKey,
                if (config.fontResId == -1) R.font.roboto else config.fontResId
            )
            else -> findIcon(shapeKey, categories)
                ?.let { view.showIcon(view.context, shapeKey, it) }
                ?: view.resetToLine()
        }
    }

    /** Resolves the config's colour list, falling back to the default palette per invalid entry. */
    private fun parseColors(config: EdgeThemeConfig): IntArray {
        // Always yields exactly six colours, one per default. Extra config colours are ignored,
        // and missing or unparseable ones use the default at that index, e.g. ["#000000", "bad"]
        // gives black, then #1A11EB, then the remaining defaults.
        return DEFAULT_COLORS.mapIndexed { index, fallback ->
            val hex = config.colors.getOrNull(index) ?: fallback
            try {
                Color.parseColor(hex)
            } catch (e: IllegalArgumentException) {
                Color.parseColor(fallback)
            }
        }.toIntArray()
    }

    /** Resolves a category/icon key against the loaded icon categories, or null. */
    private fun findIcon(key: String, categories: List<IconCategory>): Icon? {
        val parts = IconUtils.parseTypeParts(key)
        // The key must split into at least a category and an icon name. Further parts are ignored.
        if (parts.size < 2) return null
        val category = categories.firstOrNull { it.name == parts[0] } ?: return null
        return category.icons?.firstOrNull { it.name == parts[1] }
    }

    /** Theme sizes assume the screen width; scale them to the view's width. */
    private fun computeScale(view: EdgeLightView): Float {
        val baseWidth = ScreenUtils.getScreenSize(view.context)[0]
        return if (baseWidth > 0 && view.width > 0) view.width.toFloat() / baseWidth else 1f
    }

    /** Scales a positive size, never below [min]; non-positive sizes become 0. */
    private fun scaleValue(value: Int, scale: Float, min: Int = 0): Int =
        if (value <= 0) value.coerceAtLeast(0) else Math.round(value * scale).coerceAtLeast(min)

    /**
     * Displays the config's background on [image]: the selected background image when
     * [EdgeThemeConfig.background] is [BACKGROUND_TYPE_IMAGE] and the file exists, otherwise the solid colour.
     */
    fun loadBackground(image: ImageView, config: EdgeThemeConfig) {
        val file = config.backgroundLink?.let { File(it) }
        if (config.background == BACKGROUND_TYPE_IMAGE && file != null && file.exists()) {
            // Transparent so a previous solid colour does not show through transparent parts of
            // the image.
            image.setBackgroundColor(Color.TRANSPARENT)
            Glide.with(image.context)
                .load(file)
                .signature(ObjectKey(file.lastModified()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(image)
        } else {
            // Solid colour: cancel any in-flight Glide load for this view.
            Glide.with(image.context).clear(image)
            // Removes the previous image so the solid colour is visible.
            image.setImageDrawable(null)
            // A null or unparseable colour falls back to black.
            val color = config.backgroundColor?.let {
                try {
                    Color.parseColor(it)
                } catch (e: IllegalArgumentException) {
                    Color.BLACK
                }
            } ?: Color.BLACK
            image.setBackgroundColor(color)
        }
    }
}
