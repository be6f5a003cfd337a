package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context

/** Fetches the wallpaper and background lists and this model's cloud theme at launch. */
class BackgroundRepository private constructor() {
    fun register(context: Context) {
        val utils = StorageConfigUtils.getInstance()
        utils.downloadWallpaperTree(context)
        utils.downloadBackgroundTree(context)
        utils.downloadCloudConfig(context)
    }

    companion object {
        private val INSTANCE = BackgroundRepository()

        fun getInstance() = INSTANCE
    }
}
