package com.elrelin.edgelightingalert.notificationalert.datamodel

/** The main screen's tabs. */
enum class MainTab {
    EDGE_LIGHTING,
    LIVE_WALLPAPER,
}
