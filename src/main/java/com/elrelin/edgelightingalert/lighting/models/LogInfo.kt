/*
 * Describes one device model's screen-shape settings, with a default for every field so a partial
 * record still builds: a blank model and a theme with the notch off and "none" for hole and dip.
 */
package com.elrelin.edgelightingalert.lighting.models

/** A per-model theme override from the cloud config (filesDir/cloud_config/config.json). */
data class LogInfo(
    val model: String = "",
    val logTheme: LogTheme = LogTheme(),
)

/**
 * Holds the corner, notch, hole and dip fields that Theme also has, but no colours, size, speed or
 * pattern.
 */
data class LogTheme(
    val cornerTop: Int = 0,
    val cornerBottom: Int = 0,
    val isNotchCheck: Boolean = false,
    val notchTop: Int = 0,
    val notchBottom: Int = 0,
    val notchHeight: Int = 0,
    val notchRadiusTop: Int = 0,
    val notchRadiusBottom: Int = 0,
    val holeShape: String = HoleShape.NO_SHAPE.value,
    val holeX: Int = 0,
    val holeY: Int = 0,
    val holeRadiusX: Int = 0,
    val holeRadiusY: Int = 0,
    val holeCorner: Int = 0,
    val infinityShape: String = InfinityShape.NO_INFINITY.value,
    val infinityWidth: Int = 0,
    val infinityHeight: Int = 0,
    val infinityRadiusTop: Int = 0,
    val infinityRadiusBottom: Int = 0,
)
