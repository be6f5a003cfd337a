/*
 * Builds a new Theme for the given screen width on each call. Pixel sizes are written for a 1080
 * px wide screen, scaled by width / 1080 and rounded. Speed, gradient, shape and background are
 * fixed, and the six rainbow strings are parsed to colour ints each time.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.graphics.Color
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.models.InfinityShape
import com.elrelin.edgelightingalert.lighting.models.Theme

/** The built-in theme, its sizes scaled for the screen width (the values below are for 1080 px). */
object ThemeProvider {
    private val RAINBOW = arrayOf("#EB1111", "#EBDA11", "#11EB37", "#11D6EB", "#1A11EB", "#EB11DA")

    @JvmStatic
    fun createTheme(screenWidth: Int): Theme {
        // For example, a 720 px screen gives a scale of 0.667, so px(12) is 8 and px(90) is 60; a
        // 1440 px screen gives px(12) = 16.
        val scale = screenWidth / 1080f
        fun px(value: Int) = Math.round(value * scale)
        return Theme().apply {
            size = px(12)
            speed = 5
            cornerTop = px(90)
            cornerBottom = px(90)
            isNotchCheck = false
            notchTop = px(300)
            notchBottom = px(220)
            notchHeight = px(50)
            notchRadiusTop = px(20)
            notchRadiusBottom = px(30)
            holeShape = HoleShape.NO_SHAPE.value
            // The hole is centred from the width itself rather than scaled from a 1080 value.
            holeX = screenWidth / 2
            holeY = px(45)
            holeRadiusX = px(30)
            holeRadiusY = px(30)
            holeCorner = px(20)
            infinityShape = InfinityShape.NO_INFINITY.value
            infinityWidth = px(100)
            infinityHeight = px(60)
            infinityRadiusTop = px(30)
            infinityRadiusBottom = px(30)
            shape = "line"
            color = RAINBOW.map { Color.parseColor(it) }.toIntArray()
            gradient = 0
            checkBackground = 0
            colorBg = "#000000"
            linkBg = null
        }
    }
}
