/*
 * Foreground service that follows the phone's call state and, on ringing, may show edge lighting
 * and blink the torch, then undoes both when the call is answered or ends. onCreate registers
 * CallStateHandler with the telephony service and registers a screen-off receiver. onStartCommand
 * records the start id and promotes the service to the foreground. onDestroy unregisters both. The
 * handler shares savedTheme, flashBlinker and the static callActive flag with the rest of the
 * class: the theme captured on ringing is restored on idle, and idle calls stopSelf with the last
 * start id.
 */
package com.elrelin.edgelightingalert.notificationalert.listener;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.App;
import com.elrelin.edgelightingalert.lighting.models.AppLighting;
import com.elrelin.edgelightingalert.lighting.models.EdgeThemeConfig;
import com.elrelin.edgelightingalert.lighting.ultis.AppLightingRepository;
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils;
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService;
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity;
import com.elrelin.edgelightingalert.notificationalert.flash.TorchController;
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings;
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

public class CallService extends Service {
    private static final String TAG = "call service";
    /**
     * Volume read when the phone rings, compared against the configured minimum before lighting
     * starts.
     */
    private int volumeLevel;
    private AppSettings settings;
    private Context appContext;
    /**
     * Latest id from onStartCommand. stopSelf(int) stops the service only if this is still the
     * most recent start request.
     */
    private int startId;

    /**
     * Non-null only between a ring that applied the dialer's theme and the next idle state, which
     * restores it.
     */
    private EdgeThemeConfig savedTheme = null;

    CallStateHandler phoneStateListener;
    private AudioManager audioManager;
    /**
     * Blinker started for the current ring. It is reset when a new ring begins or when the screen
     * turns off.
     */
    TorchController flashBlinker;

    /**
     * The first switch handles each call state. The second switch resets the torch for ringing and
     * off-hook, but it runs only when the first switch breaks instead of returning.
     */
    private class CallStateHandler extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {


            Log.e("status", "Case : 00000 " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    Log.i(TAG, "IDLE");

                    // Restore the theme that was replaced when the call started ringing.
                    if (savedTheme != null) {
                        savedTheme.applyTo(appContext);
                        savedTheme = null;
                    }

                    // The wallpaper service is left running only when the stop-on-call setting is
                    // on and the device is plugged in; in every other case it is stopped.
                    if (isServiceRunning(MyWallpaperWindowMService.class)) {
                        if (settings.isStopWallpaperOnCall() && App.isPluggedIn) {
                            // keep the wallpaper service running
                        } else {
                            stopWallpaperService();
                        }
                    }

                    if (TorchController.getInstance().isRunning()) {
                        TorchController.getInstance().reset();
                    }

                    // Call ended: leave the foreground state and stop the service.
                    stopForeground(true);
                    // Clearing the flag means a later off-hook with no ring before it, such as an
                    // outgoing call, skips the cleanup below.
                    callActive = false;
                    FirebaseCrashlytics.getInstance().log("CallService stopSelf " + startId);
                    stopSelf(startId);
                    break;
                }

                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    Log.i(TAG, "OFF HOOK");

                    // callActive is true after a ring or an earlier off-hook, so only those paths
                    // stop the lighting and torch here.
                    if (callActive) {
                        if (isServiceRunning(MyWallpaperWindowMService.class)) {
                            if (settings.isStopWallpaperOnCall() && App.isPluggedIn) {
                                // keep the wallpaper service running
                            } else {
                                stopWallpaperService();
                            }
                        }

                        if (TorchController.getInstance().isRunning()) {
                            TorchController.getInstance().reset();
                        }
                    }
                    // The service leaves the foreground but keeps listening, so the later idle
                    // state can still restore the theme and call stopSelf.
                    stopForeground(true);
                    callActive = true;

                    break;
                }

                case TelephonyManager.CALL_STATE_RINGING: {
                    Log.i(TAG, "RINGING");

                    callActive = true;

                    int ringerMode = audioManager.getRingerMode();

                    // The play decision follows the current ringer mode and its matching setting.
                    // For example, vibrate mode with the vibrate setting off gives false.
                    boolean okToPlay = (ringerMode == AudioManager.RINGER_MODE_SILENT && settings.isSilentEnabled())
                            || (ringerMode == AudioManager.RINGER_MODE_VIBRATE
                            && settings.isVibrateEnabled()) || (ringerMode == AudioManager.RINGER_MODE_NORMAL
                            && settings.isNormalEnabled());

                    // quiet hours (HHMM, the end may wrap past midnight)
                    Calendar calendar = Calendar.getInstance();
                    // The time is encoded as HHMM, so 21:45 becomes 2145.
                    int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                    int quietStart = settings.getQuietStart();
                    int quietEnd = settings.getQuietEnd();
                    // Shifts a window that crosses midnight onto one scale. For 2200 to 0600,
                    // quietEnd becomes 3000, and 01:30 becomes 2530, which falls inside. 07:00
                    // becomes 3100, which is outside. When start equals end the window is empty.
                    if (quietEnd < quietStart) {
                        quietEnd += 2400;
                    }
                    if (currentTime < quietStart) {
                        currentTime += 2400;
                    }

                    // Returning here skips the second switch, so the torch is not reset while
                    // quiet hours are in effect.
                    if (currentTime >= quietStart && currentTime < quietEnd && settings.isQuietHoursEnabled()) {
                        // we are during quiet hours, do nothing
                        return;
                    } else {
                        volumeLevel = ScreenUtils.getVolumeLevel(appContext);

                        // Resolve the lighting configured for the default dialer app.
                        String dialerPkg = queryDefaultDialerPackage();
                        AppLighting lighting = dialerPkg != null
                                ? AppLightingRepository.INSTANCE.findByPackage(appContext, dialerPkg)
                                : null;

                        boolean useDefaultTheme = settings.isUseDefaultTheme();
                        boolean hasEnabledSavedTheme = lighting != null && lighting.getEnabled()
                                && lighting.getConfig() != null;

                        // Lighting starts only if the service is enabled, a theme is available
                        // (the default theme or an enabled dialer config), the ringer mode allows
                        // it, and the volume is strictly above the minimum. For example, with
                        // volume 3 and minimum 3 nothing happens.
                        if (settings.isServiceEnabled() && (useDefaultTheme || hasEnabledSavedTheme)
                                && okToPlay && volumeLevel > settings.getMinVolume()) {

                            // save the current theme and apply the dialer's EdgeThemeConfig.
                            if (!useDefaultTheme && lighting != null && lighting.getConfig() != null) {
                                savedTheme = EdgeThemeConfig.capture(appContext);
                                EdgeThemeConfig activePackageTheme = lighting.getConfig();
                                activePackageTheme.applyTo(appContext);
                            }

                            Log.e("status", "CALL_STATE_RINGING Case : 111111");

                            // Without overlay permission only a warning toast is shown, but the
                            // torch can still blink below.
                            if (!Settings.canDrawOverlays(appContext)) {
                                Toast.makeText(appContext, appContext.getResources().getString(R.string.enable_overlay_warning), Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i = new Intent(appContext, MyWallpaperWindowMService.class);
                                i.setAction("com.elrelin.edge.lighting.colors.test.action.start");
                                // The running flag is cleared before the start request and put
                                // back if the start fails, so a failed launch leaves the earlier
                                // value in place.
                                boolean wasRunning = MyWallpaperWindowMService.running;
                                MyWallpaperWindowMService.running = false;
                                if (!AppUtils.INSTANCE.startForegroundServiceSafely(appContext, i)) {
                                    MyWallpaperWindowMService.running = wasRunning;
                                }
                            }

                            if (settings.isFlashEnabled()) {
                                // Any blinker left from an earlier ring is reset before a new one
                                // is made, so two never run at once.
                                if (flashBlinker != null) {
                                    flashBlinker.reset();
                                    flashBlinker = null;
                                }

                                // The blinker uses 500 ms on and 500 ms off. The stored count is
                                // divided by 100 with integer division, so 350 gives 3 and
                                // anything below 100 gives 0.
                                flashBlinker = TorchController.configure(appContext, 500, 500,
                                        (settings.getFlashBlinkCount() / 100), true);

                                // The blinker runs on its own thread so the telephony callback is
                                // not blocked.
                                new Thread(flashBlinker).start();
                            }

                            Log.e("status", "Case : 111111 start");
                            // Returning skips the second switch, which would otherwise reset the
                            // torch that was just started.
                            return;
                        }
                    }
                    break;
                }
            }


            // Reached for off-hook, for idle, and for a ring that did not start lighting. For
            // ringing and off-hook it turns off any torch still running.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    Log.e("status", "Case : 22222 ");
                    if (TorchController.getInstance().isRunning()) {
                        TorchController.getInstance().reset();
                    }
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE: {
                    // Idle state is handled above
                    break;
                }
                default: {
                    try {
                        Log.e("status", "Case : default " + state);
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * Queries the platform for the current default dialer package using
     * {@link TelecomManager}.
     * Returns {@code null} if the call fails or no dialer is set.
     */
    @androidx.annotation.Nullable
    private String queryDefaultDialerPackage() {
        try {
            TelecomManager tm = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            if (tm != null) {
                return tm.getDefaultDialerPackage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "main_alert" flag (default true) from the "data1" preferences to choose the
     * enabled or disabled status text. Tapping the notification opens MainActivity.
     */
    private Notification buildNotification(String channelId) {
        SharedPreferences prefs = appContext.getSharedPreferences("data1", Context.MODE_MULTI_PROCESS);
        boolean enabled = prefs.getBoolean("main_alert", true);
        String statusText;
        if (enabled) {
            statusText = getResources().getString(R.string.is_enabled);
        } else {
            statusText = getResources().getString(R.string.is_disabled);
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_flash_on_white_24dp)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(statusText)
                .setTicker("TICKER");


        Intent mainIntent = new Intent(this, MainActivity.class);
        // The immutable flag meets the newer platform rule that every PendingIntent must declare
        // whether it is mutable.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, mainIntent,
                PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(contentIntent);

        return builder.build();
    }

    /**
     * On Android O and above it creates a channel whose id and name are the app name, because a
     * notification needs a channel there. It then enters the foreground with notification id 3 and
     * the special-use service type.
     */
    private void showForegroundNotification() {
        String channelId = getResources().getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(channelId,
                    channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getString(R.string.is_enabled));
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification notification;
        // If building the full notification throws, the exception is recorded and a bare
        // notification with only an icon is used, so the foreground start still goes ahead.
        try {
            notification = buildNotification(channelId);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_flash_on_white_24dp)
                    .build();
        }
        AppUtils.INSTANCE.startForegroundSafely(this, 3, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    private void stopWallpaperService() {

        Intent stopIntent = new Intent(appContext, MyWallpaperWindowMService.class);
        stopIntent.setAction("com.elrelin.edge.lighting.colors.test.action.stop");

        // The stop request is sent only when the wallpaper service's static running flag is set.
        if (MyWallpaperWindowMService.running) {
            stopService(stopIntent);
        }

    }

    /**
     * Scans the running services for a class-name match. On Android O and above the service must
     * also be in the foreground. On newer releases this list covers only the app's own services.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //api 26 and above case
                if (serviceClass.getName().equals(service.service.getClassName()) && service.foreground) {
                    return true;
                }
            } else {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void registerScreenOffReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The receiver is unregistered in onDestroy.
        registerReceiver(screenOffReceiver, filter);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver and listener are created before the try block, so onDestroy has both to
        // unregister even if the setup below fails.
        registerScreenOffReceiver();
        phoneStateListener = new CallStateHandler();
        try {
            settings = AppSettings.getInstance(this);
            // Settings, context and audio manager are set before listen, so the first callback
            // finds them in place.
            appContext = this;
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            Log.e("status", "myPhoneStateListener()");
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        FirebaseCrashlytics.getInstance().log("CallService.onStartCommand id=" + startId);
        // Both branches return START_STICKY; only Android O and above goes foreground here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
            return Service.START_STICKY;
        }
        return Service.START_STICKY;
    }

    /**
     * Stops and drops the torch blinker when the screen turns off; lighting and theme are left as
     * they are.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (flashBlinker != null) {
                    flashBlinker.reset();
                    flashBlinker = null;
                }
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through start requests.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(screenOffReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops call-state callbacks for this listener once the service is
            // destroyed.
            telManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the flag is shared across service instances and outlives a recreated service
     * within the same process.
     */
    private static boolean callActive = false;
}
