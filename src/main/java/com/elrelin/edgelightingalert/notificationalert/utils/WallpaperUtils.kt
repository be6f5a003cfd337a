/*
 * Copies the current edge-lighting and background preferences into a parallel set of keys prefixed
 * with finish_, and opens the system live-wallpaper picker for one of two wallpaper services. All
 * state passes through PreferenceUtils. Each copy function reads every value first and then
 * writes, so the finish_ keys mirror the live keys at the moment of the call. The wallpaper
 * helpers need an ActivityResultLauncher registered by the caller.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.elrelin.edgelightingalert.lighting.livewallpaper.MagicLiveWallpaperService
import com.elrelin.edgelightingalert.lighting.livewallpaper.MyWallpaperService
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils

/**
 * Copies the shape and three background values unchanged; whatever PreferenceUtils returns for a
 * missing key is written as is.
 */
fun Context.saveBackgroundToFinish() {
    val background = PreferenceUtils.getInt("background", this)
    val backgroundColor = PreferenceUtils.getString("background_color", this)
    val backgroundLink = PreferenceUtils.getString("background_link", this)
    val shape = PreferenceUtils.getString("shape", this)

    PreferenceUtils.putString(this, "finish_shape", shape)
    PreferenceUtils.putInt("finish_background", background, this)
    PreferenceUtils.putString(this, "finish_background_color", backgroundColor)
    PreferenceUtils.putString(this, "finish_background_link", backgroundLink)

}

/**
 * Only the six colours and the hole shape get a fallback when the stored value is null; for
 * example, a missing color1 becomes #EB1111. The integers, the notch flag and infinity_sharp are
 * copied exactly as PreferenceUtils returns them.
 */
fun Context.saveAllSettingsToFinish() {
    val color1 = PreferenceUtils.getString("color1", this) ?: "#EB1111"
    val color2 = PreferenceUtils.getString("color2", this) ?: "#1A11EB"
    val color3 = PreferenceUtils.getString("color3", this) ?: "#EB11DA"
    val color4 = PreferenceUtils.getString("color4", this) ?: "#11D6EB"
    val color5 = PreferenceUtils.getString("color5", this) ?: "#EBDA11"
    val color6 = PreferenceUtils.getString("color6", this) ?: "#11EB37"
    val speed: Int = PreferenceUtils.getInt("speed", this)
    val size = PreferenceUtils.getInt("size", this)
    val top = PreferenceUtils.getInt("top", this)
    val bottom = PreferenceUtils.getInt("bottom", this)
    val checkNotch = PreferenceUtils.getBoolean("check_notch", this)
    val notchTop = PreferenceUtils.getInt("notch_top", this)
    val notchRadiusTop = PreferenceUtils.getInt("notch_radius_top", this)
    val notchRadiusBottom = PreferenceUtils.getInt("notch_radius_bottom", this)
    val notchBottom = PreferenceUtils.getInt("notch_bottom", this)
    val notchHeight = PreferenceUtils.getInt("notch_height", this)
    // A null hole shape falls back to HoleShape.NO_SHAPE.value.
    val holeSharp = PreferenceUtils.getString("hole_sharp", this) ?: HoleShape.NO_SHAPE.value
    val holeX = PreferenceUtils.getInt("hole_x", this)
    val holeY = PreferenceUtils.getInt("hole_y", this)
    val holeRadius = PreferenceUtils.getInt("hole_radius", this)
    val holeRadiusY = PreferenceUtils.getInt("hole_radius_y", this)
    val holeCorner = PreferenceUtils.getInt("hole_corner", this)
    val infinitySharp = PreferenceUtils.getString("infinity_sharp", this)
    val infinityWidth = PreferenceUtils.getInt("infinity_width", this)
    val infinityHeight = PreferenceUtils.getInt("infinity_height", this)
    val infinityRadius = PreferenceUtils.getInt("infinity_radius", this)
    val infinityRadiusB = PreferenceUtils.getInt("infinity_radius_b", this)

    PreferenceUtils.putInt("finish_size", size, this)
    PreferenceUtils.putInt("finish_top", top, this)
    PreferenceUtils.putInt("finish_bottom", bottom, this)
    PreferenceUtils.putInt("finish_notch_top", notchTop, this)
    PreferenceUtils.putInt("finish_notch_radius_top", notchRadiusTop, this)
    PreferenceUtils.putInt("finish_notch_radius_bottom", notchRadiusBottom, this)
    PreferenceUtils.putInt("finish_notch_bottom", notchBottom, this)
    PreferenceUtils.putInt("finish_notch_height", notchHeight, this)
    PreferenceUtils.putInt("finish_hole_x", holeX, this)
    PreferenceUtils.putInt("finish_holey", holeY, this)
    PreferenceUtils.putInt("finish_hole_radius", holeRadius, this)
    PreferenceUtils.putInt("finish_hole_radius_y", holeRadiusY, this)
    PreferenceUtils.putInt("finish_hole_corner", holeCorner, this)
    PreferenceUtils.putInt("finish_infinity_width", infinityWidth, this)
    PreferenceUtils.putInt("finish_infinity_height", infinityHeight, this)
    PreferenceUtils.putInt("finish_infinity_radius", infinityRadius, this)
    PreferenceUtils.putInt("finish_infinity_radius_b", infinityRadiusB, this)

    PreferenceUtils.putString(this, "finish_color1", color1)
    PreferenceUtils.putString(this, "finish_color2", color2)
    PreferenceUtils.putString(this, "finish_color3", color3)
    PreferenceUtils.putString(this, "finish_color4", color4)
    PreferenceUtils.putString(this, "finish_color5", color5)
    PreferenceUtils.putString(this, "finish_color6", color6)
    PreferenceUtils.putString(this, "finish_hole_sharp", holeSharp)
    PreferenceUtils.putString(this, "finish_infinity_sharp", infinitySharp)

    PreferenceUtils.putInt("finish_speed", speed, this)
    PreferenceUtils.putBoolean("finish_check_notch", checkNotch, this)
}

/**
 * Builds an ACTION_CHANGE_LIVE_WALLPAPER intent that names cls as the wallpaper component and
 * hands it to the caller's launcher. True only means the picker was launched, not that the user
 * applied the wallpaper; that outcome arrives in the launcher's result callback. Any exception
 * from launch, such as no activity handling the action, is logged and gives false.
 */
private fun startLiveWallpaper(
    context: Context,
    cls: Class<*>,
    wallpaperLauncher: ActivityResultLauncher<Intent>
): Boolean {
    val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).apply {
        putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(context, cls)
        )
    }
    return try {
        wallpaperLauncher.launch(intent)
        true
    } catch (e: Exception) {
        Log.e("wallpaper", "$e")
        false
    }
}

/**
 * Offers MyWallpaperService without changing any preference.
 */
fun Context.setMyWallpaper(wallpaperLauncher: ActivityResultLauncher<Intent>): Boolean {
    return startLiveWallpaper(this, MyWallpaperService::class.java, wallpaperLauncher)
}

fun Context.setMagicWallpaper(
    filePath: String,
    wallpaperLauncher: ActivityResultLauncher<Intent>
): Boolean {
    // Writes background 2 and the file path before launching, so both stay saved even when the
    // launch fails and false is returned.
    PreferenceUtils.putInt("background", 2, this)
    PreferenceUtils.putString(this, "background_link", filePath)
    return startLiveWallpaper(this, MagicLiveWallpaperService::class.java, wallpaperLauncher)
}
