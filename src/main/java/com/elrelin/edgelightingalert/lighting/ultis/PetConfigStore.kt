/*
 * Persists one pet configuration in the private "pet_config" preferences, where the saved folder
 * path marks whether a configuration exists.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.content.Context
import android.content.SharedPreferences

object PetConfigStore {
    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences("pet_config", Context.MODE_PRIVATE)

    data class Config(val folderPath: String, val mode: String, val speed: Int, val size: Int)

    fun loadConfig(ctx: Context): Config? {
        val sp = prefs(ctx)
        // Without a folder the whole config is null; the other fields fall back to CLOCKWISE, 50
        // and 100.
        val path = sp.getString("folder", null) ?: return null
        val mode = sp.getString("mode", null) ?: "CLOCKWISE"
        val speed = sp.getInt("speed", 50)
        val size = sp.getInt("size", 100)
        return Config(path, mode, speed, size)
    }

    fun saveConfig(ctx: Context, cfg: Config) {
        prefs(ctx).edit()
            .putString("folder", cfg.folderPath)
            .putString("mode", cfg.mode)
            .putInt("speed", cfg.speed)
            .putInt("size", cfg.size)
            .apply()
    }

    fun clearPrefs(ctx: Context) {
        // After clearing, loadConfig returns null until saveConfig runs again.
        prefs(ctx).edit().clear().apply()
    }
}
