/*
 * Builds the list of selectable built-in fonts, pairing each display name with its font resource
 * and then resolving that resource into a Typeface. The loading runs synchronously through
 * ResourcesCompat.getFont on the calling thread, so every font file is read before the list is
 * returned. A font that cannot be found is logged and skipped without stopping the rest.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.Font

object FontUtils {
    private val sFontResIds = arrayOf(
        R.font.roboto,
        R.font.roboto_mono,
        R.font.sarpanch,
        R.font.yeseva_one,
        R.font.play_ball,
        R.font.playfair_display,
        R.font.pattaya,
        R.font.pacifico,
        R.font.oswald,
        R.font.montserrat,
        R.font.merri_weather,
        R.font.luckiest_guy,
        R.font.comfortaa,
        R.font.bungee,
        R.font.bangers,
        R.font.bungee_inline,
        R.font.baloo_bhai,
        R.font.black_ops_one,
        R.font.alfa_slab_one
    )

    /**
     * Loads built-in fonts together with their Typeface objects.
     */
    fun loadFonts(context: Context): List<Font> {
        // Insertion order here is the order callers receive, so it decides how fonts are listed
        // and the index each one has in the returned list.
        val fonts: MutableList<Font> = ArrayList()
        fonts.add(Font("Roboto", R.font.roboto))
        fonts.add(Font("Roboto Mono", R.font.roboto_mono))
        fonts.add(Font("Sarpanch", R.font.sarpanch))
        fonts.add(Font("Yeseva One", R.font.yeseva_one))
        fonts.add(Font("Play Ball", R.font.play_ball))
        fonts.add(Font("Playfair Display", R.font.playfair_display))
        fonts.add(Font("Pattaya", R.font.pattaya))
        fonts.add(Font("Pacifico", R.font.pacifico))
        fonts.add(Font("Oswald", R.font.oswald))
        fonts.add(Font("Montserrat", R.font.montserrat))
        fonts.add(Font("Merri Weather", R.font.merri_weather))
        fonts.add(Font("Luckiest Guy", R.font.luckiest_guy))
        fonts.add(Font("Comfortaa", R.font.comfortaa))
        fonts.add(Font("Bungee", R.font.bungee))
        fonts.add(Font("Bungee Inline", R.font.bungee_inline))
        fonts.add(Font("Bangers", R.font.bangers))
        fonts.add(Font("Baloo", R.font.baloo_bhai))
        fonts.add(Font("Black Ops One", R.font.black_ops_one))
        fonts.add(Font("Alfa Slab One", R.font.alfa_slab_one))

        for (font in fonts) {
            try {
                // getFont can also return null instead of throwing, in which case null is stored
                // as the typeface.
                val typeface = ResourcesCompat.getFont(context, font.resId)
                font.typeface = typeface
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }
        return fonts
    }
}
