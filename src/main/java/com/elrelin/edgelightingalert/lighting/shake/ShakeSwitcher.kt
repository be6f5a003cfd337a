package com.elrelin.edgelightingalert.lighting.shake

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.elrelin.edgelightingalert.lighting.models.UserTheme
import com.elrelin.edgelightingalert.lighting.ultis.ThemeRepository
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils
import kotlin.random.Random

/**
 * Switches the edge lighting between the themes chosen for shake-to-switch. The overlay service
 * runs the ShakeDetector and calls [triggerSwitch] on a shake.
 */
object ShakeSwitcher {
    /** Switching needs at least two themes to switch between. */
    private const val MIN_THEMES = 2

    @JvmStatic
    fun isThemeUnlocked(context: Context, theme: UserTheme): Boolean =
        !theme.premium || PremiumUtils.isPremiumUser(context)

    /** The chosen themes that still exist and are unlocked, in the order chosen. */
    @JvmStatic
    fun getAvailableThemes(context: Context): List<UserTheme> {
        val themes = ThemeRepository.loadUserThemes(context).associateBy { it.id }
        return ShakePreferences.getSelectedIds(context)
            .mapNotNull { themes[it] }
            .filter { isThemeUnlocked(context, it) }
    }

    @JvmStatic
    fun hasEnoughThemes(context: Context): Boolean = getAvailableThemes(context).size >= MIN_THEMES

    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    @JvmStatic
    fun enableShakeSwitch(context: Context) = ShakePreferences.setEnabled(context, true)

    @JvmStatic
    fun disableShakeSwitch(context: Context) = ShakePreferences.setEnabled(context, false)

    /**
     * Drops chosen ids whose theme was deleted, and turns shake-to-switch off when fewer than two
     * usable themes remain (for example after premium ended).
     */
    @JvmStatic
    fun refreshSelectedThemes(context: Context) {
        val existing = ThemeRepository.loadUserThemes(context).map { it.id }.toSet()
        val selected = ShakePreferences.getSelectedIds(context)
        val kept = selected.filter { it in existing }
        if (kept.size != selected.size) ShakePreferences.setSelectedIds(context, kept)
        if (ShakePreferences.isEnabled(context) && !hasEnoughThemes(context)) disableShakeSwitch(context)
    }

    @JvmStatic
    fun removeSelectedTheme(context: Context, id: String) {
        ShakePreferences.setSelectedIds(context, ShakePreferences.getSelectedIds(context).filter { it != id })
        refreshSelectedThemes(context)
    }

    /** Applies the next theme (in order, or a random other one) and has the overlay reload it. */
    @JvmStatic
    fun triggerSwitch(context: Context) {
        val themes = getAvailableThemes(context)
        if (themes.size < MIN_THEMES) return
        val last = ShakePreferences.getLastIndex(context)
        val next = if (ShakePreferences.getMode(context) == 1) {
            (last + 1 + Random.nextInt(themes.size - 1)) % themes.size
        } else {
            (last + 1) % themes.size
        }
        ShakePreferences.setLastIndex(context, next)
        themes[next].config.applyTo(context)
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("com.elrelin.edge.lighting.colors.actionChangeWindowManager").putExtra("ControlWindow", "All")
        )
        if (ShakePreferences.isVibrationEnabled(context)) vibrate(context)
    }

    @Suppress("DEPRECATION")
    private fun vibrate(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(80)
        }
    }
}
