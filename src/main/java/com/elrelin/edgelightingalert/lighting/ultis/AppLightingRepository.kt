/*
 * Keeps per-app edge lighting entries as one JSON list in preferences and routes the global switch
 * through AppSettings. Every public call reloads the whole list with loadLightings, and every
 * write changes that list in memory and stores it back whole with saveLightings, so nothing is
 * cached between calls. Turning global lighting on disables all per-app entries, and turning one
 * app on turns the global switch off, so the two modes are kept apart.
 */
package com.elrelin.edgelightingalert.lighting.ultis

import android.content.Context
import com.elrelin.edgelightingalert.lighting.models.AppLighting
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object AppLightingRepository {

    private const val APP_LIGHTING_KEY = "app_lighting"

    private val gson = Gson()
    /**
     * The TypeToken keeps the generic element type, so Gson builds AppLighting objects rather than
     * generic maps.
     */
    private val listType: Type =
        object : TypeToken<MutableList<AppLighting>>() {}.type

    private fun loadLightings(context: Context): MutableList<AppLighting> {
        // A missing key, unparsable JSON or a null parse result all give an empty list, so callers
        // never see null.
        val json = PreferenceUtils.getString(APP_LIGHTING_KEY, context)
            ?: return mutableListOf()
        return try {
            gson.fromJson(json, listType) ?: mutableListOf()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf()
        }
    }

    private fun saveLightings(context: Context, list: List<AppLighting>) {
        val json = gson.toJson(list)
        PreferenceUtils.putString(context, APP_LIGHTING_KEY, json)
    }

    fun countWithConfig(context: Context): Int =
        loadLightings(context).count { it.config != null }

    fun countEnabled(context: Context): Int =
        loadLightings(context).count { it.enabled }

    fun findByPackage(context: Context, packageName: String): AppLighting? =
        loadLightings(context).firstOrNull { it.packageName == packageName }

    fun isGloballyEnabled(context: Context): Boolean =
        AppSettings.getInstance(context).isEdgeEnabled()

    fun hasConfig(context: Context, packageName: String): Boolean =
        findByPackage(context, packageName)?.config != null

    fun isEnabled(context: Context, packageName: String): Boolean =
        findByPackage(context, packageName)?.enabled == true

    fun saveConfig(
        context: Context,
        packageName: String,
        config: EdgeThemeConfig
    ) {
        val list = loadLightings(context)
        // Matching is by package name and only the first match is updated; a new entry is added
        // only when none exists, and it starts disabled.
        val index = list.indexOfFirst { it.packageName == packageName }
        if (index >= 0) {
            list[index] = list[index].copy(config = config)
        } else {
            list.add(AppLighting(packageName = packageName, enabled = false, config = config))
        }
        saveLightings(context, list)
    }

    fun setGlobalEnabled(context: Context, enabled: Boolean) {
        val settings = AppSettings.getInstance(context)
        settings.setEdgeEnabled(enabled)

        // Turning off only writes the edge setting; the stored list is left as it is.
        if (enabled) {
            settings.setGlobalFlag(true)

            // Global lighting replaces every per-app override.
            val list = loadLightings(context)
            val cleared = list.map { it.copy(enabled = false) }.toMutableList()
            saveLightings(context, cleared)
        }
    }

    fun setEnabled(
        context: Context,
        packageName: String,
        enabled: Boolean
    ) {
        val list = loadLightings(context)
        val index = list.indexOfFirst { it.packageName == packageName }
        if (index >= 0) {
            list[index] = list[index].copy(enabled = enabled)
        } else {
            list.add(AppLighting(packageName = packageName, enabled = enabled))
        }
        saveLightings(context, list)

        // Enabling a single app switches global lighting off.
        if (enabled) {
            AppSettings.getInstance(context).setGlobalFlag(true)
            // With false, setGlobalEnabled only writes the edge setting and leaves the list just
            // saved untouched.
            setGlobalEnabled(context, false)
        }
    }

    fun getAllLightings(context: Context): List<AppLighting> =
        loadLightings(context)
}
