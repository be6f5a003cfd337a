package com.elrelin.edgelightingalert.lighting.models

/** The U or V dip in the top edge; [value] is what the theme keys and JSON store. */
enum class InfinityShape(val value: String) {
    NO_INFINITY("none"),
    INFINITY_U("u"),
    INFINITY_V("v"),
}
