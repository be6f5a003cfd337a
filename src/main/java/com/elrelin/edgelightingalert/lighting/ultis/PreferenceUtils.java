/*
 * Reads and writes single values in the app's default SharedPreferences, always resolved through
 * the application context so every caller reaches the same file. The generic getters and setters
 * take the key from the caller, and each getter returns a fixed default when the key was never
 * written. The gradient, sweep and opacity accessors keep their own private keys. Every write goes
 * through apply(), so the in-memory value changes at once and the disk write follows later.
 */
package com.elrelin.edgelightingalert.lighting.ultis;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The live edge-lighting theme and the app's flat settings, one key each, in the default
 * SharedPreferences that the settings screens also use.
 */
public final class PreferenceUtils {
    /**
     * Set when the overlay service is started; App, the notification receiver and the theme
     * editor all start it, so they share one flag.
     */
    public static final String KEY_WINDOW_SERVICE_RUNNING = "window_service_running";
    /**
     * These three names hold the same key string as KEY_WINDOW_SERVICE_RUNNING, so a value written
     * through any of the four names is read back through all of them.
     */
    public static final String KEY_WALLPAPER_SERVICE_STARTED = KEY_WINDOW_SERVICE_RUNNING;
    public static final String KEY_RESUME_PENDING = KEY_WINDOW_SERVICE_RUNNING;
    public static final String KEY_SERVICE_ENABLED = KEY_WINDOW_SERVICE_RUNNING;

    private static final String KEY_GRADIENT = "gradient";
    private static final String KEY_LINEAR_GRADIENT = "linear_gradient";
    private static final String KEY_SWEEP_REVERSED = "sweep_reversed";
    /** 0 = 100% of the border lit, 1 = 25%, 2 = 50%. */
    private static final String KEY_OPACITY_LEVEL = "opacity_level";

    private PreferenceUtils() {
    }

    /**
     * The default preferences file belongs to the package, so going through the application
     * context gives the same file whichever activity or service calls.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Null when the key was never written; getStringSetting returns exactly this.
     */
    public static String getString(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringSetting(String key, Context context) {
        return getString(key, context);
    }

    /**
     * A missing key reads as false here and as 0 in getInt.
     */
    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Like getInt, with -1 when the setting was never written. */
    public static int getIntSetting(String key, Context context) {
        // The -1 default lets a caller tell a stored 0 from a setting that was never saved.
        return prefs(context).getInt(key, -1);
    }

    public static int getGradient(Context context) {
        return prefs(context).getInt(KEY_GRADIENT, 0);
    }

    public static void setGradient(Context context, int mode) {
        prefs(context).edit().putInt(KEY_GRADIENT, mode).apply();
    }

    /** The last linear direction chosen (modes 2 to 9). */
    public static int getLinearGradient(Context context) {
        // Falls back to 2, the first linear mode, when no linear direction was saved.
        return prefs(context).getInt(KEY_LINEAR_GRADIENT, 2);
    }

    public static void setLinearGradient(Context context, int mode) {
        prefs(context).edit().putInt(KEY_LINEAR_GRADIENT, mode).apply();
    }

    public static boolean isSweepReversed(Context context) {
        return prefs(context).getBoolean(KEY_SWEEP_REVERSED, false);
    }

    public static void setSweepReversed(Context context, boolean reversed) {
        prefs(context).edit().putBoolean(KEY_SWEEP_REVERSED, reversed).apply();
    }

    public static int getOpacityLevel(Context context) {
        // Falls back to 0, the whole border lit.
        return prefs(context).getInt(KEY_OPACITY_LEVEL, 0);
    }

    public static void setOpacityLevel(Context context, int level) {
        prefs(context).edit().putInt(KEY_OPACITY_LEVEL, level).apply();
    }
}
