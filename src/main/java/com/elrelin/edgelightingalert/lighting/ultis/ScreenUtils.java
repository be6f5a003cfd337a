package com.elrelin.edgelightingalert.lighting.ultis;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen size, battery level and ring volume for the alerts. */
public final class ScreenUtils {
    /** The last percent App's battery receiver saw; -1 until the first broadcast. */
    private static int batteryLevel = -1;

    private ScreenUtils() {
    }

    public static void setBatteryLevel(int percent) {
        batteryLevel = percent;
    }

    /** Battery percent, 0 to 100: the last broadcast's, else the sticky battery intent's. */
    public static int getBatteryLevel(Context context) {
        if (batteryLevel >= 0) {
            return batteryLevel;
        }
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 100;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? Math.round(level * 100f / scale) : level;
    }

    /** {width, height} of the whole screen in pixels, system bars included. */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The ring volume as a percent of its maximum. */
    public static int getVolumeLevel(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        return max > 0 ? audio.getStreamVolume(AudioManager.STREAM_RING) * 100 / max : 0;
    }
}
