package com.elrelin.edgelightingalert.lighting.ultis

import android.content.Context
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.lighting.models.HoleShape
import com.elrelin.edgelightingalert.lighting.models.UserTheme
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher
import com.elrelin.edgelightingalert.notificationalert.utils.FileUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.UUID

/** Persists user-created / edited themes as a JSON list in SharedPreferences. */
object ThemeRepository {

    private const val KEY_USER_THEMES = "user_themes"
    private const val KEY_PRESET_SEEDED = "preset_themes_seeded"
    private const val THEMES_DIR = "themes"
    private const val DETACHED_DIR = "_detached"

    private val GSON = Gson()
    private val USER_THEME_LIST_TYPE: Type = object : TypeToken<List<UserTheme>>() {}.type

    fun loadUserThemes(context: Context): MutableList<UserTheme> {
        // Nothing stored yet gives an empty list.
        val json = PreferenceUtils.getString(KEY_USER_THEMES, context) ?: return mutableListOf()
        return try {
            // Null entries and entries with an empty id are dropped. Unparseable JSON gives an
            // empty list, so the next save replaces what was stored.
            GSON.fromJson<List<UserTheme>>(json, USER_THEME_LIST_TYPE)
                ?.filterNotNull()
                ?.filter { it.id.isNotEmpty() }
                ?.toMutableList()
                ?: mutableListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf()
        }
    }

    fun addTheme(context: Context, name: String, config: EdgeThemeConfig): UserTheme {
        // The id also names the theme's folder under "themes".
        val id = UUID.randomUUID().toString()
        // Copy the background image into the theme folder so it is removed together with the theme.
        val theme = UserTheme(id, name, copyBackgroundToThemeDir(context, id, config), System.currentTimeMillis())
        val themes = loadUserThemes(context)
        themes.add(theme)
        saveUserThemes(context, themes)
        return theme
    }

    /**
     * Seeds the bundled preset themes once. A camera hole in a preset is centred on the screen.
     */
    fun seedPresetThemes(context: Context) {
        if (PreferenceUtils.getBoolean(KEY_PRESET_SEEDED, context)) return

        val presets = try {
            context.resources.openRawResource(R.raw.preset_themes).use { stream ->
                val json = BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).readText()
                GSON.fromJson<List<UserTheme>>(json, USER_THEME_LIST_TYPE)
                    ?.filterNotNull()
                    ?.filter { it.id.isNotEmpty() }
                    ?: emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        // The flag is set before the empty check, so a preset file that fails to parse is not
        // retried on later launches.
        PreferenceUtils.putBoolean(KEY_PRESET_SEEDED, true, context)
        if (presets.isEmpty()) return

        // For example, a 1080 px wide screen puts the hole at x = 540. Presets without a hole keep
        // their stored holeX.
        val centerX = ScreenUtils.getScreenSize(context)[0] / 2
        val seeded = presets.map { preset ->
            val shape = preset.config.holeShape
            if (centerX > 0 && !shape.isNullOrEmpty() && shape != HoleShape.NO_SHAPE.value) {
                preset.copy(config = preset.config.copy(holeX = centerX))
            } else preset
        }

        // Keeps the first theme for each id.
        val existing = loadUserThemes(context)
        // Presets come first, so a preset replaces a stored theme that has the same id.
        val merged = (seeded + existing).distinctBy { it.id }
        saveUserThemes(context, merged)
    }

    /** Updates an existing theme in place. Returns the updated theme, or null if not found. */
    fun updateTheme(
        context: Context,
        id: String,
        name: String,
        config: EdgeThemeConfig
    ): UserTheme? {
        val themes = loadUserThemes(context)
        val index = themes.indexOfFirst { it.id == id }
        // An unknown id saves nothing.
        if (index == -1) return null
        // Copies the new background into the theme folder (a no-op if it is already stored there)
        // and removes any other file from that folder, so an old one the preferences still use is
        // preserved first.
        if (themes[index].config.backgroundLink != config.backgroundLink) detachBackgroundFile(context, themes[index])
        val updated = themes[index].copy(name = name, config = copyBackgroundToThemeDir(context, id, config))
        themes[index] = updated
        saveUserThemes(context, themes)
        return updated
    }

    /**
     * Copies the config's background image into the theme's own folder and points the config at the copy.
     * No-op when there is no background image, it does not exist, or it already lives in the theme folder.
     */
    private fun copyBackgroundToThemeDir(context: Context, themeId: String, config: EdgeThemeConfig): EdgeThemeConfig {
        val path = config.backgroundLink ?: return config
        val source = File(path)
        if (!source.exists()) return config
        val themeDir = getThemeDir(context, themeId)
        // Already inside this theme's folder (e.g. an update that did not pick a new image).
        if (source.parentFile?.absolutePath == themeDir.absolutePath) return config
        return try {
            // If the folder cannot be created, the config keeps its original path.
            if (!themeDir.exists() && !themeDir.mkdirs()) return config
            val dest = File(themeDir, source.name)
            FileUtils.copyFile(source, dest)
            // Drop any previously stored wallpaper, keeping only the new copy.
            themeDir.listFiles()?.forEach { if (it.absolutePath != dest.absolutePath) FileUtils.deleteFile(it) }
            config.copy(backgroundLink = dest.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
            config
        }
    }

    /** Deletes a user theme by id. Returns true if removed. */
    fun deleteTheme(context: Context, id: String): Boolean {
        val themes = loadUserThemes(context)
        // An unknown id leaves files and preferences untouched.
        val theme = themes.firstOrNull { it.id == id } ?: return false
        // Preserve a still-needed wallpaper outside this theme's folder before it is deleted (see
        // detachBackgroundFile).
        detachBackgroundFile(context, theme)
        // The folder is deleted only after any still-referenced background has been copied out.
        FileUtils.deleteFile(getThemeDir(context, id))
        themes.remove(theme)
        saveUserThemes(context, themes)
        ShakeSwitcher.removeSelectedTheme(context, id)
        return true
    }

    fun findTheme(context: Context, id: String): UserTheme? =
        loadUserThemes(context).firstOrNull { it.id == id }

    /**
     * Deleting a theme removes the folder holding its background, so this preserves it before deletion.
     * When the theme's background file is still referenced by the "background_link" or
     * "finish_background_link" preference, it is copied to the shared "_detached" folder and those
     * preferences are repointed to the copy.
     */
    private fun detachBackgroundFile(context: Context, theme: UserTheme) {
        val link = theme.config.backgroundLink ?: return
        // Only a background still referenced by the preferences needs preserving.
        val home = PreferenceUtils.getString("background_link", context)
        val finish = PreferenceUtils.getString("finish_background_link", context)
        // Paths are matched as exact strings against both preferences.
        if (link != home && link != finish) return
        val source = File(link)
        if (!source.exists()) return
        try {
            val detachedDir = File(File(context.filesDir, THEMES_DIR), DETACHED_DIR)
            if (!detachedDir.exists() && !detachedDir.mkdirs()) return
            // UUID prefix keeps preserved copies from colliding across multiple deletions.
            val dest = File(detachedDir, UUID.randomUUID().toString() + "_" + source.name)
            FileUtils.copyFile(source, dest)
            // When both preferences reference the same file, both are repointed to the single
            // copy.
            if (link == home) PreferenceUtils.putString(context, "background_link", dest.absolutePath)
            if (link == finish) PreferenceUtils.putString(context, "finish_background_link", dest.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun getThemeDir(context: Context, themeId: String): File =
        File(File(context.filesDir, THEMES_DIR), themeId)

    /**
     * Rewrites the whole list. Callers load, modify and then save the complete list.
     */
    private fun saveUserThemes(context: Context, themes: List<UserTheme>) =
        PreferenceUtils.putString(context, KEY_USER_THEMES, GSON.toJson(themes))
}
