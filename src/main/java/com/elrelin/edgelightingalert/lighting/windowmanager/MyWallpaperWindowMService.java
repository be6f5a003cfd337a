/*
 * Runs a foreground service that keeps a full-screen, non-focusable, non-touchable, translucent
 * overlay window holding an edge-light view above other apps. onCreate posts the foreground
 * notification, adds the overlay and ties shake detection to the shake preferences. onStartCommand
 * registers two local broadcast receivers once and, unless told to stop, reloads every lighting
 * setting into the view and resizes the window. Configuration changes swap width and height
 * against the first recorded size, so the overlay follows rotation. The static running flag is
 * shared with NotificationReceiver, and onDestroy undoes the listener, detector, overlay and
 * receivers.
 */
package com.elrelin.edgelightingalert.lighting.windowmanager;

import android.app.KeyguardManager;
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
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.App;
import com.elrelin.edgelightingalert.lighting.models.ColorSet;
import com.elrelin.edgelightingalert.lighting.shake.ShakeDetector;
import com.elrelin.edgelightingalert.lighting.shake.ShakePreferences;
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher;
import com.elrelin.edgelightingalert.lighting.ultis.BatteryColorUtils;
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;
import com.elrelin.edgelightingalert.notificationalert.activities.SplashActivity;
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings;
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Unit;

public class MyWallpaperWindowMService extends Service {

    /**
     * NotificationReceiver builds its resume notification on this same channel id, so both
     * notifications land in one channel.
     */
    public static final String FOREGROUND_CHANNEL_ID = "foreground_channel_id";
    private static final String SERVICE_TAG = "window_service";
    /**
     * With START_STICKY the system may recreate the service and call onStartCommand with a null
     * intent, which returns early before touching the view.
     */
    private static final int DEFAULT_FLAG = START_STICKY;
    private static final String ACTION_PAUSE = "action_pause";
    /**
     * Set true in onCreate and in each onStartCommand. NotificationReceiver reads it before
     * stopping the service and clears it before a start.
     */
    public static boolean running = false;

    private WindowManager windowManager;
    private NotificationManagerCompat notificationManager;
    private View overlayView;
    private WindowManager.LayoutParams layoutParams;
    private EdgeLightView lightView;
    /**
     * Portrait width and height recorded on the first onConfigurationChanged call that has a view;
     * zero means not yet recorded. Landscape swaps the two values.
     */
    private int originalWidth;
    private int originalHeight;
    /**
     * Stays null until the first onStartCommand, and its null check decides whether the two
     * receivers still need registering.
     */
    private ListenerChangeWindowManager changeReceiver;
    /**
     * Created lazily only when shaking is enabled, then reused across preference changes until
     * onDestroy stops it and sets it to null.
     */
    private ShakeDetector shakeDetector;
    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            (sharedPreferences, key) -> onPreferenceChanged(sharedPreferences, key);
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used through start commands.
        return null;
    }

    /**
     * getIdentifier returns 0 when the framework resource is missing, and that case counts as no
     * navigation bar.
     */
    private static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Tries the full notification first and falls back to the bare one. Any exception from either
     * builder is recorded, and null comes back only when both fail, in which case the caller skips
     * going foreground.
     */
    private Notification createForegroundNotification() {
        try {
            return createNotificationWithIntent();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            return createSimpleNotification();
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return null;
    }

    /**
     * Channels exist only from API 26. An existing channel is left untouched, so its name and
     * importance are set once. If the string lookup throws, the package name is used as the
     * channel name.
     */
    private void createNotificationChannel(String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (notificationManager.getNotificationChannel(channelId) != null) {
            return;
        }

        String channelName;
        try {
            channelName = getString(R.string.text_name_notification);
        } catch (Exception exception) {
            channelName = getPackageName();
        }

        NotificationChannel notificationChannel = new NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableVibration(false);
        notificationChannel.setShowBadge(false);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Used by createLayoutParams only on devices below API 26.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * True only when the device shows a navigation bar, runs above API 24, and is rotated to 270
     * degrees. updateLayoutPosition uses it below API 30 to shift the window past a bar on the
     * side.
     */
    public static boolean hasNavigationBarOnSide(Context context) {
        if (!hasNavigationBar(context.getResources()) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return false;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * Returns the framework navigation bar height in pixels, or 0 when the dimension or the bar
     * itself is absent.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && hasNavigationBar(resources)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Builds the overlay parameters and stores them in the field first, because
     * updateLayoutPosition writes into this.layoutParams and would fail on a null field. The type
     * passed to the constructor is replaced later in this method according to the API level.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        this.layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT
        );

        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        updateLayoutPosition();

        // Overlay window type
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (isKeyguardLocked(MyWallpaperWindowMService.this)) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
        // From API 26 apps can only draw over other apps with TYPE_APPLICATION_OVERLAY. Older
        // versions use the system overlay type, or TYPE_PHONE on Samsung-branded devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            if (Build.BRAND.toLowerCase().equals("samsung")) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }

        // ScreenUtils returns width at index 0 and height at index 1, and these replace the
        // MATCH_PARENT sizes. onConfigurationChanged later records them as the original portrait
        // size.
        int[] screenSize = ScreenUtils.getScreenSize(this);
        this.layoutParams.width = screenSize[0];
        this.layoutParams.height = screenSize[1];

        // Only API 31 and later get the reduced opacity; older versions keep the window fully
        // opaque.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            layoutParams.alpha = 0.8f;
        }

        return this.layoutParams;
    }


    /**
     * Any exception from the lookup, including a package that is not found, is reported as not
     * installed.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Inflates the overlay layout and adds it as a window, then finds the light view and applies
     * the current orientation. If addView throws, the exception is recorded and lightView stays
     * null, so later start commands and configuration changes return before touching the window.
     */
    private void addOverlayView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        overlayView = LayoutInflater.from(this).inflate(R.layout.layout_windowmananger, null);
        overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        try {
            windowManager.addView(overlayView, createLayoutParams());
            // Sent only after addView succeeds, because an exception skips the rest of the try
            // block.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pet.BRING_TO_FRONT"));
            lightView = overlayView.findViewById(R.id.edvLightColorWindow);
            Configuration configuration = getResources().getConfiguration();
            // The system calls onConfigurationChanged only on changes, so it is called here by
            // hand. That records the original size and applies the landscape swap when the service
            // starts sideways.
            onConfigurationChanged(configuration);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Every change in the shake preferences rebuilds the detector settings; the changed key is
     * ignored.
     */
    private void onPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateShakeDetector();
    }

    /**
     * Returns Unit so it can be the result of the callback lambda passed to ShakeDetector.
     */
    private Unit onShake() {
        startLightingIfAllowed();
        return Unit.INSTANCE;
    }

    /**
     * On a locked device a shake switches the lighting only when the lock-screen option is on. A
     * missing KeyguardManager counts as unlocked.
     */
    private void startLightingIfAllowed() {
        KeyguardManager keyguardManager =
                (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean isDeviceLocked = keyguardManager != null && keyguardManager.isKeyguardLocked();
        if (isDeviceLocked && !ShakePreferences.isLockScreenEnabled(this)) {
            return;
        }

        ShakeSwitcher.triggerSwitch(this);
    }

    /**
     * On API 30 and later the window ignores all insets, always extends into the display cutout,
     * and is placed at 0,0. On older versions it uses short-edge cutout mode from API 28 and
     * shifts x by the navigation bar height when the bar sits on the side. For example, a 126 px
     * bar at rotation 270 gives x = 126.
     */
    private void updateLayoutPosition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            layoutParams.setFitInsetsTypes(0);
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            layoutParams.x = 0;
            layoutParams.y = 0;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            layoutParams.x = hasNavigationBarOnSide(MyWallpaperWindowMService.this) ? getNavigationBarHeight(MyWallpaperWindowMService.this) : 0;
        }

    }

    /**
     * Fallback notification with no title, text or tap action, used only when the full
     * notification throws.
     */
    private Notification createSimpleNotification() {
        createNotificationChannel(FOREGROUND_CHANNEL_ID);
        return new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }

    /**
     * Tapping opens SplashActivity. FLAG_IMMUTABLE is needed because API 31 and later reject
     * pending intents that state no mutability.
     */
    private Notification createNotificationWithIntent() {
        createNotificationChannel(FOREGROUND_CHANNEL_ID);
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tap_to_setting))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(true);

        // With private visibility the content is hidden on a secure lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    /**
     * Called from onCreate and from every onStartCommand. When no notification could be built it
     * only logs and does not go foreground. Id 22 is the same id NotificationReceiver uses, so its
     * resume notification replaces this one.
     */
    private void startForegroundNotification() {
        Notification notification = createForegroundNotification();
        if (notification == null) {
            FirebaseCrashlytics.getInstance().log("MyWallpaperWindowMService: no foreground notification");
            return;
        }

        AppUtils.INSTANCE.startForegroundSafely(this,
                22, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /**
     * When shaking is disabled it stops any existing detector but keeps the instance for reuse.
     * When enabled it creates the detector once, pushes the current sensitivity and required shake
     * count, and calls start again on every preference change.
     */
    private void updateShakeDetector() {
        boolean enabled = ShakePreferences.isEnabled(this);
        if (!enabled) {
            if (shakeDetector != null) {
                shakeDetector.stop();
            }
            return;
        }

        if (shakeDetector == null) {
            shakeDetector = new ShakeDetector(this, () -> onShake());
        }

        shakeDetector.setSensitivity(ShakePreferences.getSensitivity(this));
        shakeDetector.setShakesRequired(ShakePreferences.getShakesRequired(this));
        shakeDetector.start();
    }

    /**
     * Returns early until the overlay and its parameters exist. Landscape swaps the recorded
     * portrait size: an original 1080x2400 becomes width 2400 and height 1080. At rotation 90 the
     * view is mirrored with rotationY 180, while 270 keeps 0. Portrait restores the original size
     * and clears the mirror. Any other orientation value changes only the position before the
     * window layout is updated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (lightView == null || layoutParams == null)
            return;

        // Recorded only once, on the first call that has a view, so later calls always swap from
        // the size set in createLayoutParams.
        if (originalWidth == 0) originalWidth = layoutParams.width;
        if (originalHeight == 0) originalHeight = layoutParams.height;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                lightView.setRotationY(180);
            } else {
                lightView.setRotationY(0);
            }

            layoutParams.width = originalHeight;
            layoutParams.height = originalWidth;
            lightView.setPortraitLocked(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = originalWidth;
            layoutParams.height = originalHeight;
            lightView.setPortraitLocked(false);
            lightView.setRotationY(0);
        }

        updateLayoutPosition();
        windowManager.updateViewLayout(overlayView, layoutParams);
    }

    /**
     * The foreground notification is posted before anything else, because a service started with
     * startForegroundService must call startForeground soon after starting. The themes are
     * refreshed before updateShakeDetector, so the first shake has themes to switch between.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = NotificationManagerCompat.from(this);
        startForegroundNotification();
        running = true;
        addOverlayView();
        ShakePreferences.getPrefs(this).registerOnSharedPreferenceChangeListener(preferenceListener);
        ShakeSwitcher.refreshSelectedThemes(this);
        updateShakeDetector();
    }

    /**
     * Resets App.canShowAlert and stops the shake detector. The view is removed only while it is
     * attached, because WindowManager.removeView throws for a view it does not hold. Exceptions
     * from unregistering the receivers are swallowed, so teardown completes even if onStartCommand
     * never registered them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        App.canShowAlert = true;
        ShakePreferences.getPrefs(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
        if (overlayView != null && overlayView.isAttachedToWindow()) {
            windowManager.removeView(overlayView);
        }
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(changeReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(chargingReceiver);
        } catch (Exception e) {
        }

    }

    /**
     * Posts the foreground notification again on every start. A null intent or null action returns
     * before reloading, and the stop action stops the service. Otherwise every lighting setting is
     * reloaded into the view, battery colors are applied when charging, and the window is resized
     * and reoriented.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseCrashlytics.getInstance().log("Lighting.onStartCommand " + (intent == null ? "null" : intent.getAction()));
        startForegroundNotification();
        // Registered once: later start commands keep the receivers onDestroy unregisters.
        if (changeReceiver == null) {
            changeReceiver = new ListenerChangeWindowManager();
            LocalBroadcastManager.getInstance(this).registerReceiver(changeReceiver, new IntentFilter("com.elrelin.edge.lighting.colors.actionChangeWindowManager"));
            LocalBroadcastManager.getInstance(this).registerReceiver(chargingReceiver, new IntentFilter("com.elrelin.edge.lighting.colors.action_update_battery_charging"));
        }
        running = true;

        if (intent == null || intent.getAction() == null) {
            return DEFAULT_FLAG;
        }

        if (intent.getAction().equals("com.elrelin.edge.lighting.colors.test.action.stop")) {
            stopForeground(true);
            stopSelf();
            return DEFAULT_FLAG;
        }

        // Covers the case where addOverlayView failed, so no window operations run on a missing
        // view.
        if (lightView == null || layoutParams == null) {
            return DEFAULT_FLAG;
        }

        // Reloads every setting group, the same set the change receiver's default case applies,
        // with loadShape run first here.
        lightView.loadShape("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.setShapeName("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.setRegion("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        lightView.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");

        // Runs after loadColors so that the battery color set overrides the stored colors while
        // the device is plugged in and both charging options are on.
        if (App.isPluggedIn && AppSettings.getInstance(this).isChargingAlertEnabled() && AppSettings.getInstance(this).isBatteryColorEnabled()) {
            ColorSet colorSet = BatteryColorUtils.getBatteryColorSet(ScreenUtils.getBatteryLevel(this));
            if (lightView != null) {
                lightView.setColorSet(colorSet);
            }
        }

        // Resets to the current screen size before the orientation logic runs. In portrait or
        // landscape, onConfigurationChanged then replaces these values with the recorded original
        // size.
        this.layoutParams.width = ScreenUtils.getScreenSize(this)[0];
        this.layoutParams.height = ScreenUtils.getScreenSize(this)[1];
        Configuration configuration = getResources().getConfiguration();
        onConfigurationChanged(configuration);
        windowManager.updateViewLayout(overlayView, layoutParams);

        return DEFAULT_FLAG;
    }

    /**
     * Created as a field initializer, so it exists before onStartCommand registers it. It recolors
     * the view from the broadcast's level extra only when both charging options are on; a missing
     * extra gives level 0.
     */
    BroadcastReceiver chargingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.elrelin.edge.lighting.colors.action_update_battery_charging") && AppSettings.getInstance(context).isChargingAlertEnabled() && AppSettings.getInstance(context).isBatteryColorEnabled()) {
                int battery = intent.getIntExtra("level", 0);
                ColorSet colorSet = BatteryColorUtils.getBatteryColorSet(battery);
                if (lightView != null) {
                    lightView.setColorSet(colorSet);
                }
            }

        }
    };

    /**
     * The ControlWindow extra picks which group of settings to reapply, and any other value
     * reapplies all of them. loadShape always runs afterwards, while a null extra or a missing view
     * does nothing.
     */
    public class ListenerChangeWindowManager extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elrelin.edge.lighting.colors.actionChangeWindowManager")) {
                String controlWindow = intent.getStringExtra("ControlWindow");
                if (controlWindow != null && lightView != null) {
                    switch (controlWindow) {
                        case "Color":
                            lightView.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            break;
                        case "Notch":
                            lightView.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            break;
                        // Reads the current battery level directly rather than from an extra, so
                        // the charging colors can be refreshed without a battery broadcast.
                        case "ChargingColor":
                            if (AppSettings.getInstance(context).isChargingAlertEnabled() && AppSettings.getInstance(context).isBatteryColorEnabled()) {
                                ColorSet colorSet = BatteryColorUtils.getBatteryColorSet(ScreenUtils.getBatteryLevel(context));
                                if (lightView != null) {
                                    lightView.setColorSet(colorSet);
                                }
                            }
                            break;
                        case "Border":
                            lightView.setShapeName("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.setRegion("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            break;
                        default:
                            lightView.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.setShapeName("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.setRegion("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            lightView.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                            break;
                    }
                    lightView.loadShape("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
                }
            }
        }

    }

}
