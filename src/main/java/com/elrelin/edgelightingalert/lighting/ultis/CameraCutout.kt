/*
 * Finds the display's camera cutout and turns it into drawing parameters for a Theme: a hole
 * (circle or rounded rect), a notch along the top edge, or an infinity shape. Cutout geometry can
 * come from the display's cutout path, its bounding rects, the window insets, or the framework's
 * cutout config string parsed into a Path. Each source is mapped into current-orientation screen
 * pixels through buildRotationMatrix and swapForRotation before its contours are measured.
 * getCutout and applyHoleTheme handle holes clear of the side and bottom edges. applyNotchTheme
 * tries a hole first, then falls back to getCutoutBounds, whose single result is cached in two
 * volatile fields that getInfinityBounds also reads.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.RegionIterator
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.graphics.PathParser
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.models.InfinityShape
import com.elrelin.edgelightingalert.lighting.models.Theme
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sqrt

object CameraCutout {

    /**
     * Hole geometry in current-orientation screen pixels: holeX and holeY are the center, radiusX
     * and radiusY the half-extents, and corner the rounding radius; circles carry the same value
     * in all three.
     */
    class CutoutHole(
        val shape: HoleShape,
        val holeX: Int,
        val holeY: Int,
        val radiusX: Int,
        val radiusY: Int,
        val corner: Int,
    )

    /**
     * Pixel limits used when clamping theme values; the ratios below scale cutout sizes in
     * getInfinityBounds and in the hole builders.
     */
    private const val MAX_NOTCH_HEIGHT = 150
    private const val MAX_INFINITY_VALUE = 150
    private const val MIN_NOTCH_WIDTH = 55
    private const val NOTCH_WIDTH_OFFSET = 200
    private const val MIN_WIDTH_RATIO = 0.33f
    /**
     * A cutout whose top lies within this many pixels of the screen's top counts as touching it.
     */
    private const val EDGE_TOLERANCE = 4
    private const val PADDING = 10
    private const val SIDE_RATIO = 0.15f
    private const val HEIGHT_RATIO = 0.6f
    private const val RADIUS_RATIO = 0.8f
    private const val SQUARE_RATIO = 0.9f
    private const val CIRCLE_RADIUS_RATIO = 0.72f
    private const val SMALL_OFFSET = 2

    /**
     * Markers recognised inside the framework cutout spec by buildCutoutPath.
     */
    private const val DP_TAG = "@dp"
    private const val LEFT_TAG = "@left"
    private const val RIGHT_TAG = "@right"
    private const val BOTTOM_TAG = "@bottom"
    private const val CENTER_VERTICAL_TAG = "@center_vertical"

    private const val CUTOUT_TAG = "@cutout"
    private const val BIND_LEFT_TAG = "@bind_left_cutout"
    private const val BIND_RIGHT_TAG = "@bind_right_cutout"

    private val ALL_TAGS = listOf(
        LEFT_TAG,
        RIGHT_TAG,
        BOTTOM_TAG,
        CENTER_VERTICAL_TAG,
        CUTOUT_TAG,
        BIND_LEFT_TAG,
        BIND_RIGHT_TAG
    )

    /**
     * Last result of getCutoutBounds as [centerX, centerY, width, height], or null when none was
     * found.
     */
    @Volatile
    private var cachedBounds: IntArray? = null

    /**
     * Separates a cached null from a value not yet computed; once true, getCutoutBounds returns
     * cachedBounds without recomputing.
     */
    @Volatile
    private var cacheValid = false

    /**
     * Tries the most detailed source first. On API 31+ that is the display cutout, then the window
     * insets; on API 28–30 the config string or display rects, then the insets; below 28 it
     * returns null. RuntimeExceptions from any source are printed and become null, while other
     * throwables propagate.
     */
    @JvmStatic
    fun getCutout(activity: Activity): CutoutHole? = try {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                getCutoutApi31(activity)
                    ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        getCutoutFromWindowInsets(activity) else null

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                getCutoutApi28(activity)
                    ?: getCutoutFromWindowInsets(activity)

            else -> null
        }
    } catch (e: RuntimeException) {
        e.printStackTrace()
        null
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun getCutoutApi31(activity: Activity): CutoutHole? {
        val display = activity.display ?: return null
        val cutout = display.cutout ?: return null

        // The maximum window size is the frame for the rotation matrix, and bounds holds the same
        // size with width and height swapped for 90 and 270 degrees.
        val windowBounds = getWindowBoundsSize(activity, display)
        val matrix = buildRotationMatrix(display.rotation, windowBounds)
        val bounds = swapForRotation(display.rotation, windowBounds)

        // A copy: the display hands out its own cached path.
        cutout.cutoutPath?.let { Path(it) }?.let { path ->
            path.transform(matrix)
            val hole = findLargestHoleInPath(path, bounds)
            if (hole != null) return hole
        }

        // Reached when there is no path or no contour passes isNotchCandidate; bounding rects must
        // lie strictly inside the screen to count.
        return pickLargestHole(cutout.boundingRects, matrix, bounds)
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getCutoutApi28(activity: Activity): CutoutHole? {
        val display = getDefaultDisplay(activity)
        val real = Point()
        fillRealSize(display, real)

        // Width and height are swapped for quarter-turn rotations before the config path is laid
        // out against them.
        val bounds = swapForRotation(display.rotation, real)
        val config = readCutoutConfig()
        if (!config.isNullOrBlank()) {
            // Converts dp to pixels from the stable device density, so 440 dpi gives 2.75.
            val density = DisplayMetrics.DENSITY_DEVICE_STABLE.toFloat() / 160f
            val hole = findLargestHoleInPath(
                buildCutoutPath(config, bounds.x, bounds.y, density),
                bounds
            )
            if (hole != null) return hole
        }

        // Display.getCutout exists only from API 29, so API 28 stops after the config string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val cutout = display.cutout ?: return null
        // The matrix takes the unswapped real size, which buildRotationMatrix turns into a frame
        // of the swapped width and height, while the filters use the swapped bounds.
        val matrix = buildRotationMatrix(display.rotation, real)
        return pickLargestHole(cutout.boundingRects, matrix, bounds)
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun getCutoutFromWindowInsets(activity: Activity): CutoutHole? {
        // Root insets exist only once the decor view is attached, so earlier calls end here with
        // null.
        val insets = (activity.window ?: return null)
            .decorView?.rootWindowInsets ?: return null
        val cutout = insets.displayCutout ?: return null

        val display = getDefaultDisplay(activity)
        val real = Point()
        fillRealSize(display, real)
        val bounds = swapForRotation(display.rotation, real)
        val matrix = buildRotationMatrix(display.rotation, real)

        // Cutout paths are exposed only from API 31; earlier levels go straight to the bounding
        // rects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cutout.cutoutPath?.let { path ->
                val copy = Path(path)
                copy.transform(matrix)
                val hole = findLargestHoleInPath(copy, bounds)
                if (hole != null) return hole
            }
        }

        return pickLargestHole(cutout.boundingRects, matrix, bounds)
    }

    private fun fillRealSize(display: Display, out: Point) {
        display.getRealSize(out)
    }

    private fun getDefaultDisplay(activity: Activity): Display {
        @Suppress("DEPRECATION")
        return activity.windowManager.defaultDisplay
    }

    /**
     * Maps each bounding rect through the rotation matrix, rounds it to whole pixels and drops any
     * that touch or cross a screen edge. The survivor with the largest width times height becomes
     * the hole, and an empty list or no survivors gives null.
     */
    private fun pickLargestHole(
        rects: List<Rect>,
        matrix: Matrix,
        bounds: Point
    ): CutoutHole? {
        val transformed = rects.map { rect ->
            val r = RectF(rect)
            matrix.mapRect(r)
            // RectF.round rounds each edge to the nearest integer.
            Rect().also { r.round(it) }
        }.filter { rect ->
            isInsideScreen(rect, bounds)
        }

        // When two rects have the same area, maxByOrNull keeps the first.
        val best = transformed.maxByOrNull { it.width() * it.height() }
            ?: return null
        return holeFromRect(best)
    }

    /**
     * Maps natural-orientation coordinates into the current orientation. For ROTATION_90 a point
     * (x, y) becomes (size.y - y, x), so with size 1080x2400 the point (540, 50) lands at (2350,
     * 540); ROTATION_0 and unknown values keep the identity matrix.
     */
    private fun buildRotationMatrix(rotation: Int, size: Point) = Matrix().apply {
        when (rotation) {
            Surface.ROTATION_90 -> {
                setRotate(90f); postTranslate(size.y.toFloat(), 0f)
            }

            // Gives (size.x - x, size.y - y).
            Surface.ROTATION_180 -> {
                setRotate(180f); postTranslate(size.x.toFloat(), size.y.toFloat())
            }

            // Gives (y, size.x - x).
            Surface.ROTATION_270 -> {
                setRotate(270f); postTranslate(0f, size.x.toFloat())
            }
        }
    }

    /**
     * Swaps width and height for quarter turns so the bounds match the frame produced by
     * buildRotationMatrix.
     */
    private fun swapForRotation(rotation: Int, size: Point): Point =
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            Point(size.y, size.x)
        } else {
            Point(size.x, size.y)
        }

    /**
     * Walks every contour, rasterising each into a Region clipped to the screen, and keeps the
     * isNotchCandidate contour that covers the most pixels. That pixel count, not the bounding
     * box, later drives the corner estimate.
     */
    private fun findLargestHoleInPath(path: Path, bounds: Point): CutoutHole? {
        val clip = Region(0, 0, bounds.x, bounds.y)
        // forceClosed measures each contour as a closed loop, so open outlines still enclose an
        // area.
        val measure = PathMeasure(path, true)

        var bestRect: Rect? = null
        var bestArea = 0L

        do {
            val len = measure.length
            // In a do-while, continue still runs nextContour, so a skipped contour never stalls
            // the loop.
            if (len <= 0f) continue

            val contourPath = Path()
            measure.getSegment(0f, len, contourPath, true)
            contourPath.close()

            val region = Region()
            // Fills the contour only within clip, so parts beyond the screen are dropped and a
            // contour wholly off-screen yields an empty region.
            region.setPath(contourPath, clip)
            if (region.isEmpty) continue

            val rect = region.bounds
            if (!isNotchCandidate(rect, bounds)) continue

            val area = countRegionArea(region)
            if (area > bestArea) {
                bestArea = area
                bestRect = rect
            }
        } while (measure.nextContour())

        return bestRect?.let { holeFromTopRect(it, bestArea) }
    }

    /**
     * A Region is stored as disjoint rectangles, so summing their areas as Long gives the exact
     * pixel count.
     */
    private fun countRegionArea(region: Region): Long {
        var area = 0L
        val rect = Rect()
        val iterator = RegionIterator(region)
        while (iterator.next(rect)) {
            area += rect.width().toLong() * rect.height().toLong()
        }
        return area
    }

    /**
     * Same contour walk as findLargestHoleInPath but with a looser filter, and it returns the raw
     * bounding rect. Unlike isNotchCandidate, a contour may touch the top edge whatever its shape,
     * as long as its top is at most a quarter of the height down, such as 600 px on a 2400 px tall
     * screen.
     */
    private fun findTopCutoutRect(path: Path, bounds: Point): Rect? {
        val clip = Region(0, 0, bounds.x, bounds.y)
        val measure = PathMeasure(path, true)

        var bestRect: Rect? = null
        var bestArea = 0L

        do {
            val len = measure.length
            if (len <= 0f) continue

            val contourPath = Path()
            measure.getSegment(0f, len, contourPath, true)
            contourPath.close()

            val region = Region()
            region.setPath(contourPath, clip)

            if (region.isEmpty) continue
            val rect = region.bounds

            // Only contours starting in the top quarter of the screen and not touching its edges
            if (rect.top > bounds.y / 4) continue
            if (rect.left <= 0 || rect.right >= bounds.x || rect.bottom >= bounds.y) continue

            val area = countRegionArea(region)
            if (area > bestArea) {
                bestArea = area
                bestRect = rect
            }
        } while (measure.nextContour())

        return bestRect
    }

    /**
     * The comparisons are strict, so a rect touching any screen edge, the top included, is
     * rejected.
     */
    private fun isInsideScreen(rect: Rect, bounds: Point): Boolean =
        rect.left > 0 && rect.top > 0 && rect.right < bounds.x && rect.bottom < bounds.y

    /**
     * Rejects contours touching the left, right or bottom edge. One touching the top survives only
     * when it is no wider than tall, so wide top notches are left to getCutoutBounds.
     */
    private fun isNotchCandidate(rect: Rect, bounds: Point): Boolean {
        if (rect.left <= 0 || rect.right >= bounds.x || rect.bottom >= bounds.y) return false
        return rect.top > 0 || rect.width() <= rect.height()
    }

    /**
     * A tall shape hanging from the top edge is treated as a drop: the circle sits at the bottom
     * of the rect with radius half the width, shrunk by CIRCLE_RADIUS_RATIO. A rect 80 wide from y
     * 0 to 100 gives center y 60 and all radii 29.
     */
    private fun holeFromTopRect(rect: Rect, area: Long): CutoutHole {
        if (rect.top <= 0 && rect.height() > rect.width()) {
            val r = rect.width() / 2
            return CutoutHole(
                HoleShape.CIRCLE,
                rect.centerX(),
                rect.bottom - r,
                (r * CIRCLE_RADIUS_RATIO).roundToInt(),
                (r * CIRCLE_RADIUS_RATIO).roundToInt(),
                (r * CIRCLE_RADIUS_RATIO).roundToInt(),
            )
        }
        return roundedHoleFromRect(rect, area)
    }

    /**
     * Without area data the corner is taken as half the shorter side, a fully rounded pill;
     * near-square rects become circles.
     */
    private fun holeFromRect(rect: Rect): CutoutHole {
        val w = rect.width()
        val h = rect.height()
        if (isNearlySquare(w, h)) return circleFromRect(rect)

        val corner = minOf(w, h) / 2
        return CutoutHole(
            HoleShape.ROUND,
            rect.centerX(),
            rect.centerY(),
            w / 2,
            h / 2,
            corner
        )
    }

    /**
     * Derives the corner radius from the pixels the rounded corners leave uncovered. A 100x40 rect
     * covering 3657 pixels misses 343, and 343 / 0.858 gives r about 20, the cap for that size.
     * Near-square shapes whose estimate reaches 90% of the cap become circles.
     */
    private fun roundedHoleFromRect(rect: Rect, area: Long): CutoutHole {
        val w = rect.width()
        val h = rect.height()
        val maxCorner = minOf(w, h) / 2f
        // The area missing from the bounding rect equals (4 - PI) * r^2 for four rounded corners
        val estimated = sqrt(
            maxOf(0L, w.toLong() * h.toLong() - area).toDouble() / (4.0 - Math.PI)
        ).toFloat().coerceIn(0f, maxCorner)

        if (isNearlySquare(w, h) && estimated >= maxCorner * SQUARE_RATIO) {
            return circleFromRect(rect)
        }
        return CutoutHole(HoleShape.ROUND, rect.centerX(), rect.centerY(), w / 2, h / 2, estimated.roundToInt())
    }

    /**
     * Radius is the mean of the half-width and half-height, so a 60x62 rect gives 30.5, rounded to
     * 31.
     */
    private fun circleFromRect(rect: Rect): CutoutHole {
        val radius = ((rect.width() + rect.height()) / 4f).roundToInt()
        return CutoutHole(HoleShape.CIRCLE, rect.exactCenterX().roundToInt(), rect.exactCenterY().roundToInt(), radius, radius, radius)
    }

    /**
     * The allowed difference is 5% of the longer side but at least 2 px: 60x62 passes with limit
     * 3, while 100x94 fails with limit 5.
     */
    private fun isNearlySquare(w: Int, h: Int) = abs(w - h) <= maxOf(SMALL_OFFSET, maxOf(w, h) / 20)

    @JvmStatic
    fun applyNotchTheme(activity: Activity, theme: Theme): Boolean {
        if (applyHoleTheme(activity, theme)) return true

        val bounds = getCutoutBounds(activity) ?: return false
        val width = bounds[2]
        val height = bounds[3]
        // Bounds hold the center and size, so the top edge is centerY minus half the height.
        val top = bounds[1] - height / 2

        if (width <= 0 || height <= 0 || top > EDGE_TOLERANCE) return false

        val screenWidth = getScreenWidth(activity)
        if (screenWidth > 0 && width >= (screenWidth * MIN_WIDTH_RATIO).roundToInt()) {
            return applyNotchFromBounds(theme, bounds, screenWidth)
        }

        return applyInfinityTheme(activity, theme)
    }

    /**
     * Clamps the half-width so NOTCH_WIDTH_OFFSET px stay free on each side. A 1080 px screen
     * allows 55 to 340, so a 400 px wide cutout with center y 40 and height 80 gives top and
     * bottom 200 and height 80. Screens narrower than 510 px get no notch.
     */
    private fun applyNotchFromBounds(theme: Theme, bounds: IntArray, screenWidth: Int): Boolean {
        val maxHalf = screenWidth / 2 - NOTCH_WIDTH_OFFSET
        if (maxHalf < MIN_NOTCH_WIDTH) return false

        val halfWidth = (bounds[2] / 2).coerceIn(MIN_NOTCH_WIDTH, maxHalf)
        val height = bounds[1] + bounds[3] / 2

        theme.notchTop = halfWidth
        theme.notchBottom = halfWidth
        theme.notchHeight = minOf(height, MAX_NOTCH_HEIGHT)
        theme.isNotchCheck = true
        // Clearing the hole and infinity shapes leaves the theme carrying a single cutout style.
        theme.holeShape = HoleShape.NO_SHAPE.value
        theme.infinityShape = InfinityShape.NO_INFINITY.value
        return true
    }

    @JvmStatic
    fun applyHoleTheme(activity: Activity, theme: Theme): Boolean {
        val hole = getCutout(activity) ?: return false

        theme.holeShape = hole.shape.value
        theme.holeX = hole.holeX
        theme.holeY = hole.holeY
        theme.holeRadiusX = hole.radiusX
        theme.holeRadiusY = hole.radiusY
        theme.holeCorner = hole.corner
        theme.isNotchCheck = false
        theme.infinityShape = InfinityShape.NO_INFINITY.value

        return true
    }

    /**
     * Fields follow the order of getInfinityBounds: width, top radius, height.
     */
    private fun applyInfinityTheme(context: Context, theme: Theme): Boolean {
        val bounds = getInfinityBounds(context) ?: return false
        theme.infinityShape = InfinityShape.INFINITY_U.value
        theme.infinityWidth = bounds[0]
        theme.infinityRadiusTop = bounds[1]
        theme.infinityHeight = bounds[2]
        theme.isNotchCheck = false
        theme.holeShape = HoleShape.NO_SHAPE.value
        return true
    }

    @JvmStatic
    fun getCutoutBounds(context: Context): IntArray? {
        if (cacheValid) return cachedBounds

        return try {
            // clearCache records the missing source itself; its return skips the also block.
            val pathAndPoint = getCutoutPathAndPoint(context) ?: return clearCache()
            findTopCutoutRect(
                pathAndPoint.first,
                pathAndPoint.second
            )?.let { rect ->
                intArrayOf(rect.centerX(), rect.centerY(), rect.width(), rect.height())
            }
        } catch (t: RuntimeException) {
            t.printStackTrace()
            null
        }.also {
            // cachedBounds is written before the volatile flag, so a thread that sees cacheValid
            // true also sees the bounds.
            cachedBounds = it
            cacheValid = true
        }
    }

    /**
     * Unlike getCutoutApi28, this puts the display path ahead of the config string and never falls
     * back to bounding rects.
     */
    private fun getCutoutPathAndPoint(context: Context): Pair<Path, Point>? {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return null
        val display = wm.defaultDisplay ?: return null
        val real = Point()
        fillRealSize(display, real)
        val bounds = swapForRotation(display.rotation, real)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            display.cutout?.cutoutPath?.let { path ->
                val copy = Path(path)
                copy.transform(buildRotationMatrix(display.rotation, real))
                return copy to bounds
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val config = readCutoutConfig()
            if (!config.isNullOrBlank()) {
                val density = DisplayMetrics.DENSITY_DEVICE_STABLE.toFloat() / 160f
                // The config path is built directly in current-orientation bounds, without the
                // rotation matrix.
                return buildCutoutPath(config, bounds.x, bounds.y, density) to bounds
            }
        }

        return null
    }

    @SuppressLint("DiscouragedApi")
    private fun readCutoutConfig(): String? {
        val res = Resources.getSystem()
        val id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
        return if (id == 0) null else res.getString(id)
    }

    // Parses the system cutout spec: SVG path data split by alignment tags such as @left or @bottom
    private fun buildCutoutPath(pathDp: String, screenWidthPx: Int, screenHeightPx: Int, density: Float): Path {
        // @dp anywhere marks the coordinates as dp; only its first occurrence is removed before
        // parsing.
        val usesDp = pathDp.indexOf(DP_TAG).takeIf { it != -1 } != null
        val pathSpec = if (usesDp) {
            val start = pathDp.indexOf(DP_TAG)
            pathDp.removeRange(start, start + DP_TAG.length)
        } else {
            pathDp
        }

        val result = Path()
        val chunk = StringBuilder()
        // These flags apply to the chunk being gathered and are reset at each flush; @left and
        // @right do not flush, and whichever of the two appears first wins.
        var alignRightCloud = false
        var alignLeftCloud = false
        var alignBottom = false
        var alignCenterVertical = false
        var index = 0

        // Parses the gathered text and moves it into place. x is measured from the screen center
        // unless aligned left (0) or right (screen width), and y from the top unless aligned
        // bottom or centered. Scaling comes first, so offsets stay in pixels: with density 2.75 on
        // a 1080 px wide screen, x -24 ends at -66 + 540 = 474.
        fun flushPathSegment() {
            val data = chunk.toString().trim()
            // Chunks under two characters, such as whitespace between tags, are dropped but still
            // reset the flags.
            if (data.length >= 2) {
                val parsed = PathParser.createPathFromPathData(data)
                val matrix = Matrix()

                if (usesDp) matrix.postScale(density, density)

                val dx = when {
                    alignRightCloud -> screenWidthPx.toFloat()
                    alignLeftCloud -> 0f
                    else -> screenWidthPx / 2f
                }

                val dy = when {
                    alignBottom -> screenHeightPx.toFloat()
                    alignCenterVertical -> screenHeightPx / 2f
                    else -> 0f
                }

                matrix.postTranslate(dx, dy)
                parsed.transform(matrix)
                result.addPath(parsed)
            }
            chunk.setLength(0)
            alignRightCloud = false
            alignLeftCloud = false
            alignBottom = false
            alignCenterVertical = false
        }

        while (index < pathSpec.length) {
            if (pathSpec[index] != '@') {
                chunk.append(pathSpec[index])
                index++
                continue
            }

            // @cutout only ends a chunk, while the bind tags are recognised and skipped without
            // effect.
            val tag = ALL_TAGS.firstOrNull { pathSpec.startsWith(it, index) }
            if (tag != null) {
                when (tag) {
                    CUTOUT_TAG -> flushPathSegment()

                    LEFT_TAG -> if (!alignRightCloud) alignLeftCloud = true
                    RIGHT_TAG -> if (!alignLeftCloud) alignRightCloud = true
                    // @bottom and @center_vertical close the previous chunk first, so their
                    // alignment applies to the text that follows.
                    BOTTOM_TAG -> {
                        flushPathSegment()
                        alignBottom = true
                    }
                    CENTER_VERTICAL_TAG -> {
                        flushPathSegment()
                        alignCenterVertical = true
                    }
                }
            }

            // An '@' that starts no known tag is skipped on its own, dropping just that character.
            index += tag?.length ?: 1
        }

        // Flushes the trailing chunk, which has no tag after it.
        flushPathSegment()
        return result
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getWindowBoundsSize(activity: Activity, display: Display): Point {
        val bounds = activity.windowManager.maximumWindowMetrics.bounds
        if (bounds.width() > 0 && bounds.height() > 0) {
            return Point(bounds.width(), bounds.height())
        }
        return Point().also { fillRealSize(display, it) }
    }

    /**
     * Width in the current orientation; 0 when there is no window manager, which applyNotchTheme
     * treats as unknown and sends to the infinity shape.
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return 0
        val display = wm.defaultDisplay ?: return 0
        val real = Point()
        fillRealSize(display, real)
        return swapForRotation(display.rotation, real).x
    }

    @JvmStatic
    fun getInfinityBounds(context: Context): IntArray? {
        val bounds = getCutoutBounds(context) ?: return null
        val half = bounds[2] / 2
        val cutoutBottom = bounds[1] + bounds[3] / 2
        val cutoutTop = bounds[1] - bounds[3] / 2

        val infinityWidth = if (half <= 0 || cutoutBottom <= 0) null else {
            // A wide cutout touching the top edge gets a narrower, shallower shape with rounded top
            val scaled = cutoutTop <= EDGE_TOLERANCE && bounds[2] > bounds[3]
            // Other cutouts keep the full half-width, no radius and their bottom as the height.
            val value = if (scaled) (half * RADIUS_RATIO).roundToInt() else half
            val radius = if (scaled) (value * SIDE_RATIO).roundToInt() else 0
            val height = if (scaled) {
                minOf(cutoutBottom, (bounds[2] * HEIGHT_RATIO).roundToInt())
            } else {
                cutoutBottom
            }
            Triple(value, radius, height)
        }

        if (infinityWidth != null) {
            return intArrayOf(
                infinityWidth.first.coerceIn(0, MAX_INFINITY_VALUE),
                infinityWidth.second.coerceIn(0, MAX_INFINITY_VALUE),
                (infinityWidth.third + PADDING - infinityWidth.second).coerceIn(0, MAX_INFINITY_VALUE)
            )
        }

        return null
    }

    /**
     * Marks the cache valid with no bounds, so later calls return null without querying the
     * display again.
     */
    private fun clearCache(): IntArray? {
        cacheValid = true
        cachedBounds = null
        return null
    }
}
