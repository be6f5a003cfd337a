package com.elrelin.edgelightingalert

import android.app.WallpaperInfo
import android.app.WallpaperManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric 4.18's wallpaper shadow reads a class that the SDK 35 runtime lacks; here no live
 * wallpaper is set, as on a new phone.
 */
@Implements(WallpaperManager::class)
class NoLiveWallpaperShadow {
    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = null
}
