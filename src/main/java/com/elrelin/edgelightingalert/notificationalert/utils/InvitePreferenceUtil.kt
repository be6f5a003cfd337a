/*
 * Tracks invite progress for each collection as an array of tick counts indexed by level, stored
 * as one JSON string in a private SharedPreferences file. Every read parses the whole map again,
 * and every increment reads, edits and rewrites the whole map, so there is no cached copy to keep
 * in sync. Counts are capped at REWARD_THRESHOLD, and the unlock checks compare against that same
 * cap.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Arrays
import kotlin.math.min

object InvitePreferenceUtil {
    private const val PREFS_NAME = "invite_pref"
    private const val KEY_PROGRESS_MAP = "progress_map"
    const val REWARD_THRESHOLD = 3
    const val LEVEL_COUNT = 4
    const val STEP_COUNT = 5
    const val DURATION_MS: Long = 2000

    const val MAGICAL_LIVE_COLLECTION = "magical_live_collection"
    const val LED_EDGE_COLLECTION = "led_edge_collection"

    private val gson = Gson()
    private val mapType: Type = object : TypeToken<Map<String, IntArray>>() {}.type

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Persist progress map to SharedPreferences.
     */
    private fun saveProgressMap(context: Context, progressMap: Map<String, IntArray>) {
        val editor: SharedPreferences.Editor = getPrefs(context).edit()
        editor.putString(KEY_PROGRESS_MAP, gson.toJson(progressMap, mapType))
        editor.apply()
    }

    /**
     * Load progress map from SharedPreferences.
     */
    fun getProgressMap(context: Context): MutableMap<String, IntArray> {
        // A missing stored value, unparsable JSON or a JSON null all yield an empty map, and the
        // next increment then overwrites the stored string with only that collection.
        val json = getPrefs(context).getString(KEY_PROGRESS_MAP, null) ?: return LinkedHashMap()
        try {
            return gson.fromJson<MutableMap<String, IntArray>>(json, mapType) ?: LinkedHashMap()
        } catch (e: Exception) {
            return LinkedHashMap()
        }
    }

    fun getProgressCount(context: Context, collection: String, level: Int): Int {
        // Only levels 1 to 4 are counted. Index 0 of each array is never read or written, and any
        // other level reads as 0.
        if (level < 1 || level >= STEP_COUNT) {
            return 0
        }
        return getProgressMap(context)[collection]?.getOrNull(level) ?: 0
    }

    /**
     * Add one tick for a level and persist.
     */
    fun incrementProgress(context: Context, collection: String, level: Int): Int {
        if (level < 1 || level >= STEP_COUNT) {
            return 0
        }
        val progressMap = getProgressMap(context)
        var ticks = progressMap[collection]
        if (ticks == null || ticks.size < STEP_COUNT) {
            // Pads a missing or short array with zeros to five entries. For example, a new
            // collection gets [0,0,0,0,0], and incrementing level 2 makes it [0,0,1,0,0].
            ticks = Arrays.copyOf(ticks ?: IntArray(0), STEP_COUNT)
        }
        // Saturates at the threshold: after three calls the count is 3, and further calls keep
        // returning 3.
        val newCount: Int = min(ticks[level] + 1, REWARD_THRESHOLD)
        ticks[level] = newCount
        progressMap.put(collection, ticks)
        saveProgressMap(context, progressMap)
        return newCount
    }

    /**
     * Check if a reward level is unlocked for the given collection.
     */
    fun isFullyUnlocked(context: Context, collection: String, level: Int): Boolean {
        // Levels 2 to 4 are gated here, while isUnlockedFirstStage gates levels 1 to 3.
        if (level < 2 || level >= STEP_COUNT) {
            return true // Levels outside the reward range are always unlocked
        }
        return getProgressCount(context, collection, level) >= REWARD_THRESHOLD
    }

    fun isUnlockedFirstStage(context: Context, collection: String, level: Int): Boolean {
        if (level < 1 || level >= LEVEL_COUNT) {
            return true
        }
        return getProgressCount(context, collection, level) >= REWARD_THRESHOLD
    }

    val ledEdgeCollection: String
        get() = LED_EDGE_COLLECTION



    val magicalLiveCollection: String
        get() = MAGICAL_LIVE_COLLECTION
}
