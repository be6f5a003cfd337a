/*
 * Loads icon categories from a bundled JSON asset, turns icon path data into drawables, and
 * renders drawables or text labels into bitmaps. Category loading feeds getCategories, which adds
 * an extra empty category. Label types such as "Default-line" are split by the two type helpers,
 * and createTextBitmap draws the part after the dash with a given font. Bitmap conversion handles
 * bitmap and vector drawables only.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.Icon
import com.elrelin.edgelightingalert.lighting.models.IconCategory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object IconUtils {
    private const val ICON_DATA_FILE = "icon_data.json"
    const val TYPE_TEXT = "text"

    /**
     * Draws the vector at its intrinsic size into a new ARGB bitmap; the draw filter turns on
     * anti-aliasing for everything drawn on that canvas. The compat version repeats the same steps
     * for VectorDrawableCompat.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun vectorToBitmap(vectorDrawable: VectorDrawable): Bitmap {
        val bm = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val paintflagsDrawfilter = PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, 0)
        val canvas = Canvas(bm)
        canvas.drawFilter = paintflagsDrawfilter
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bm
    }

    private fun vectorCompatToBitmap(vectorDrawable: VectorDrawableCompat): Bitmap {
        val bm = Bitmap.createBitmap(
            vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val paintflagsDrawfilter = PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, 0)
        val canvas = Canvas(bm)
        canvas.drawFilter = paintflagsDrawfilter
        vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
        vectorDrawable.draw(canvas)
        return bm
    }

    fun getIconDrawable(context: Context, icon: Icon): Drawable {
        // Builds the drawable from the icon's path data, passing icon.size for all four size
        // arguments of the factory.
        return VectorDrawableFactory.getVectorDrawable(
            context,
            icon.size,
            icon.size,
            icon.size,
            icon.size,
            icon.paths
        )
    }

    fun getCategories(context: Context): MutableList<IconCategory> {
        val iconCategoryList: MutableList<IconCategory> = loadCategories(context).toMutableList()
        // The extra category is titled from the your_name string and starts with no icons; if no
        // categories loaded, insertAt appends it at position 0.
        iconCategoryList.insertAt(
            1,
            IconCategory(context.getString(R.string.your_name), ArrayList())
        )
        return iconCategoryList
    }

    fun parseTypeParts(type: String): Array<String> {
        // "line" is special-cased; otherwise "Neon-star" gives ["Neon", "star"] and a type without
        // a dash gives a single part.
        if (type == "line") {
            return arrayOf("Default", "line")
        }
        return type.split("-").toTypedArray()
    }

    fun getTypeName(type: String): String {
        val parts: Array<String> = type.split("-").toTypedArray()
        // Only a type with exactly one dash yields its second part: "a-b" gives "b", while "line"
        // and "a-b-c" both give "name".
        if (parts.size == 2) {
            return parts[1]
        }
        return "name"
    }

    fun loadCategories(context: Context): List<IconCategory> {
        try {
            val json = context.assets.open(ICON_DATA_FILE).use { inputStream ->
                String(
                    inputStream.readBytes(),
                    Charsets.UTF_8
                )
            }
            val type = object : TypeToken<List<IconCategory>>() {}.type
            // Gson returns null for an empty asset, so the !! throws and the Exception handler
            // returns an empty list; OutOfMemoryError is not an Exception, so it needs its own
            // handler.
            return Gson().fromJson<List<IconCategory>>(json, type)!!
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        } catch (e2: OutOfMemoryError) {
            e2.printStackTrace()
            return emptyList()
        }
    }

    fun <T> MutableList<T>.insertAt(index: Int, item: T) {
        // An index past the end appends instead of throwing.
        if (index <= size) {
            add(index, item)
        } else {
            add(item)
        }
    }

    fun createTextBitmap(context: Context, type: String, resId: Int): Bitmap? {
        val labelName = getTypeName(type)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setTextSize(25f)
            setColor(Color.WHITE)
            setTextAlign(Paint.Align.LEFT)
        }

        // If the font can't be loaded, the paint keeps its default typeface.
        val typeface: Typeface? = try {
            ResourcesCompat.getFont(context, resId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (typeface != null) {
            paint.setTypeface(typeface)
        }

        // ascent() is negative, so baseline is the distance from the top of the glyphs to the
        // baseline, which puts the text's top at y = 0.
        val baseline: Float = -paint.ascent()
        val width = (paint.measureText(labelName) + 1.0f).toInt()
        // A single character gets its text height; longer labels are drawn into a square.
        val height =
            if (labelName.length == 1) (baseline + paint.descent() + 1.0f).toInt() else width

        if (width == 0 || height == 0) {
            return null
        }

        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawText(labelName, 0f, baseline, paint)
        return bitmap
    }


    fun toBitmap(drawable: Drawable): Bitmap? {
        // VectorDrawableCompat is checked separately because it is not a VectorDrawable subclass;
        // any other drawable type gives null.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        if (drawable is VectorDrawableCompat) {
            return vectorCompatToBitmap(drawable)
        }
        if (drawable is VectorDrawable) {
            return vectorToBitmap(drawable)
        }
        return null
    }
}
