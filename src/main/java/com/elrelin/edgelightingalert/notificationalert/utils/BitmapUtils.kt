/*
 * Holds bitmap helpers. One decodes an asset file, one draws a View into a new ARGB_8888 bitmap,
 * and one scales a bitmap to cover a target size and crops the overflow evenly from both sides.
 * The helpers share no state, and each returns a new bitmap, or null or the source itself in the
 * edge cases noted below.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.util.Log
import android.view.View
import java.io.IOException
import java.io.InputStream

object BitmapUtils {
    /**
     * Load bitmap from assets in the bundle.
     * @param fileName: name of the file, e.g "people_young.jpg"
     */
    fun loadBitmapFromAssets(am: AssetManager, fileName: String): Bitmap? {
        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null
        // Returns null both when the asset cannot be opened and when BitmapFactory cannot decode
        // it; the stream is closed in either case.
        try {
            inputStream = am.open(fileName)
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Log.e("fileManager", "loadBitmap: error closing input stream")
                e.printStackTrace()
            }
        }
        return bitmap
    }

    fun viewToBitmap(v: View): Bitmap? {
        // The view must already be measured and laid out, because Bitmap.createBitmap throws when
        // width or height is zero.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Re-applies the view's current bounds so that draw() renders at that size.
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(canvas)
        return bitmap
    }

    fun centerCropBitmap(source: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap? {
        val originalWidth = source.width
        val originalHeight = source.height

        // Small sources (both sides at most 64 px) and a zero target side return the source object
        // itself, not a copy.
        if ((originalWidth <= 64 && originalHeight <= 64) || targetWidth == 0 || targetHeight == 0) {
            return source
        }

        val scaleX = targetWidth.toFloat() / originalWidth.toFloat()
        val scaleY = targetHeight.toFloat() / originalHeight.toFloat()

        // The larger scale makes the image cover the target on both axes. For example, 200x100
        // into 100x100 gives scaleX 0.5 and scaleY 1.0, so the scale is 1.0. The scaled image is
        // 200x100 with left -50 and top 0, and the 50 px overhang on each side falls outside the
        // canvas.
        val maxScale = maxOf(scaleX, scaleY)

        val scaledWidth = maxScale * originalWidth
        val scaledHeight = maxScale * originalHeight

        val left = (targetWidth - scaledWidth) / 2
        val top = (targetHeight - scaledHeight) / 2

        val targetRect = RectF(left, top, left + scaledWidth, top + scaledHeight)

        // A source whose config is null gives null instead of a bitmap.
        val dest = source.config?.run { Bitmap.createBitmap(targetWidth, targetHeight, this) }
        dest?.run { Canvas(this).drawBitmap(source, null, targetRect, null) }

        return dest
    }
}
