package com.elrelin.edgelightingalert.notificationalert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrelin.edgelightingalert.notificationalert.datamodel.ApplicationInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The alert settings, one key each, in the "data1" preferences that also hold the selected apps
 * ("apps_list", written by ManageAppActivity). The edge lighting tab and the per-app screen write
 * them; App, the notification listener and the call service read them.
 */
public class AppSettings {
    public static final String PREFS_NAME = "data1";
    private static final String KEY_APPS_LIST = "apps_list";

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A view of the stored settings; the system keeps one preferences object per file. */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    private boolean get(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void set(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Master switch of the edge lighting. */
    public boolean isServiceEnabled() { return get("service_enabled", true); }
    public void setServiceEnabled(boolean value) { set("service_enabled", value); }

    /** Lighting for every app's notifications (global), against per-app lighting. */
    public boolean isEdgeEnabled() { return get("edge_enabled", true); }
    public void setEdgeEnabled(boolean value) { set("edge_enabled", value); }

    /** Marks that the global/per-app choice was made by the user. */
    public void setGlobalFlag(boolean value) { set("global_flag", value); }

    /** Light for the default SMS app's notifications. */
    public boolean isSelectedAppOnly() { return get("selected_app_only", true); }
    public void setSelectedAppOnly(boolean value) { set("selected_app_only", value); }

    /** Light for incoming calls; CallService's notification reads the same key. */
    public boolean isCallEnabled() { return get("main_alert", true); }
    public void setCallEnabled(boolean value) { set("main_alert", value); }

    public boolean isScreenOnEnabled() { return get("screen_on", true); }
    public void setScreenOnEnabled(boolean value) { set("screen_on", value); }

    public boolean isScreenOffEnabled() { return get("screen_off", true); }
    public void setScreenOffEnabled(boolean value) { set("screen_off", value); }

    /** Show the lock-screen alert (LockScreenActivity) for notifications. */
    public boolean isNotificationEnabled() { return get("lock_screen_notification", false); }
    public void setNotificationEnabled(boolean value) { set("lock_screen_notification", value); }

    public boolean isHideContent() { return get("hide_content", false); }
    public void setHideContent(boolean value) { set("hide_content", value); }

    public boolean isFlashEnabled() { return get("flash_enabled", false); }
    public void setFlashEnabled(boolean value) { set("flash_enabled", value); }

    /** Torch blinks for a call, times 100. */
    public int getFlashBlinkCount() { return getInt("flash_blink_count", 500); }

    public boolean isNormalEnabled() { return get("mode_normal", true); }
    public void setNormalEnabled(boolean value) { set("mode_normal", value); }

    public boolean isVibrateEnabled() { return get("mode_vibrate", true); }
    public void setVibrateEnabled(boolean value) { set("mode_vibrate", value); }

    public boolean isSilentEnabled() { return get("mode_silent", true); }
    public void setSilentEnabled(boolean value) { set("mode_silent", value); }

    /** How long one alert lights: up to 30 counts seconds, above it minutes past 30 (formatTimeLabel). */
    public int getDuration() { return getInt("duration", 5); }
    public void setDuration(int value) { setInt("duration", value); }

    public int getDurationMs() {
        int value = getDuration();
        return value <= 30 ? value * 1000 : (value - 30) * 60_000;
    }

    /** Quiet hours: no alert between start and end (HHMM; the end may wrap past midnight). */
    public boolean isQuietHoursEnabled() { return get("quiet_enabled", false); }
    public void setQuietHoursEnabled(boolean value) { set("quiet_enabled", value); }
    public int getQuietStart() { return getInt("quiet_start", 2200); }
    public void setQuietStart(int hhmm) { setInt("quiet_start", hhmm); }
    public int getQuietEnd() { return getInt("quiet_end", 700); }
    public void setQuietEnd(int hhmm) { setInt("quiet_end", hhmm); }

    /** No lighting while the battery is at or below this percent. */
    public int getMinLevel() { return getInt("min_level", 0); }

    /** Calls light only while the ring volume is above this level. */
    public int getMinVolume() { return getInt("min_volume", 0); }

    public boolean isStopWallpaperOnCall() { return get("stop_wallpaper_on_call", true); }

    /** Calls use the global theme instead of the dialer's own: the all-apps switch. */
    public boolean isUseDefaultTheme() { return isEdgeEnabled(); }

    /** Light the edges while charging. */
    public boolean isChargingAlertEnabled() { return get("charging_alert", false); }
    public void setChargingAlertEnabled(boolean value) { set("charging_alert", value); }

    /** While charging, colour the edges by battery level instead of the theme. */
    public boolean isBatteryColorEnabled() { return get("battery_color", false); }
    public void setBatteryColorEnabled(boolean value) { set("battery_color", value); }

    public boolean isBatteryAlertEnabled() { return get("battery_alert", false); }
    public void setBatteryAlertEnabled(boolean value) { set("battery_alert", value); }
    public int getBatteryAlertLevel() { return getInt("battery_alert_level", 20); }
    public void setBatteryAlertLevel(int percent) { setInt("battery_alert_level", percent); }

    public boolean isPermissionCheckEnabled() { return get("permission_check", true); }
    public void setPermissionCheckEnabled(boolean value) { set("permission_check", value); }

    public boolean isOverlayRequestEnabled() { return get("overlay_request", true); }

    /** Always-on display: "always", "charging" or "discharging". */
    public String getChargeMode() { return prefs.getString("charge_mode", "always"); }
    public void setChargeMode(String mode) { prefs.edit().putString("charge_mode", mode).apply(); }

    public boolean isMiuiDialogShown() { return get("miui_dialog_shown", false); }
    public void setMiuiDialogShown(boolean value) { set("miui_dialog_shown", value); }

    public boolean isViewEnabled(String key) { return get(key, false); }
    public void setViewEnabled(String key, boolean value) { set(key, value); }

    public List<ApplicationInfo> getAppList() {
        String json = prefs.getString(KEY_APPS_LIST, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<ApplicationInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<ApplicationInfo>>() {
        }.getType());
        return list != null ? list : new ArrayList<>();
    }
}
