package com.elrelin.edgelightingalert.lighting.models

/** The camera-hole cut-out; [value] is what the theme keys and JSON store. */
enum class HoleShape(val value: String) {
    NO_SHAPE("none"),
    CIRCLE("circle"),
    ROUND("round"),
}
