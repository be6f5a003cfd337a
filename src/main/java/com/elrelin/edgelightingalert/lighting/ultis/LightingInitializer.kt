package com.elrelin.edgelightingalert.lighting.ultis

import android.app.Activity

/** First-launch set-up of the lighting: a theme fitted to this screen, and the preset themes. */
object LightingInitializer {
    fun initialize(activity: Activity) {
        ThemeUtils.saveThemeIfMissing(activity)
        ThemeRepository.seedPresetThemes(activity)
    }
}
