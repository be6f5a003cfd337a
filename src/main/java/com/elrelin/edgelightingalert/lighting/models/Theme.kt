package com.elrelin.edgelightingalert.lighting.models

/** A mutable theme as ThemeProvider builds it for a screen width and CameraCutout adjusts it. */
class Theme {
    var size = 0
    var speed = 0
    var cornerTop = 0
    var cornerBottom = 0
    var isNotchCheck = false
    var notchTop = 0
    var notchBottom = 0
    var notchHeight = 0
    var notchRadiusTop = 0
    var notchRadiusBottom = 0
    var holeShape: String = HoleShape.NO_SHAPE.value
    var holeX = 0
    var holeY = 0
    var holeRadiusX = 0
    var holeRadiusY = 0
    var holeCorner = 0
    var infinityShape: String = InfinityShape.NO_INFINITY.value
    var infinityWidth = 0
    var infinityHeight = 0
    var infinityRadiusTop = 0
    var infinityRadiusBottom = 0
    var shape: String = "line"
    var color: IntArray = IntArray(0)
    var gradient = 0
    /** 0 = colour, 1 = system wallpaper, 2 = image. */
    var checkBackground = 0
    var colorBg: String? = null
    var linkBg: String? = null
}
