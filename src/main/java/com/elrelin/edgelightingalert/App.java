/*
 * Watches battery, power and once-a-minute clock broadcasts to start or stop the edge-lighting
 * wallpaper service, and tracks whether the user owns the pro purchase. The receivers share the
 * static flags and allowsAlertNow, which applies quiet hours, and then call startWallpaperService
 * or stopWallpaperService, which only act when MainActivity is in front or the service is running.
 * onCreate registers the receivers, installs crash and Rx error handlers, seeds the pro state from
 * saved prefs and builds the BillingHelper. onStart adds that helper as a lifecycle observer and
 * decides whether the app open ad is skipped. Billing results then flow through observeBilling
 * into applyPurchaseState, which updates prefs, AdsConfig and the LiveData.
 */
package com.elrelin.edgelightingalert;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.sdk.AppLovinWebViewActivity;
import com.lanbenix.adsmodule.AdsApplication;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.billing.PurchaseStore;
import com.lanbenix.billing.billing.BillingHelper;
import com.lanbenix.billing.remoteconfig.RemoteConfigHelper;
import com.lanbenix.languagepicker.activity.LanguageActivity;
import com.lanbenix.languagepicker.utils.LanguagePickerUtils;
import com.elrelin.edgelightingalert.lighting.activities.PreviewActivity;
import com.elrelin.edgelightingalert.lighting.ext.ContextKt;
import com.elrelin.edgelightingalert.lighting.shake.ShakeSwitcher;
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils;
import com.elrelin.edgelightingalert.lighting.ultis.ScreenUtils;
import com.elrelin.edgelightingalert.lighting.windowmanager.MyWallpaperWindowMService;
import com.elrelin.edgelightingalert.notificationalert.activities.MainActivity;
import com.elrelin.edgelightingalert.notificationalert.activities.WallpaperPreviewActivity;
import com.elrelin.edgelightingalert.notificationalert.alwayson.services.AlwaysOnForegroundService;
import com.elrelin.edgelightingalert.notificationalert.repeatservice.ServiceHelper;
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings;
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.ThreadUtils;
import com.elrelin.edgelightingalert.notificationalert.utils.PremiumUtils;
import com.elrelin.edgelightingalert.purchase.PurchaseActivity;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import alwayson.AlwaysOnHelper;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import prefs.PremiumPrefs;

public class App extends AdsApplication {
    /**
     * Read by the battery and time-tick receivers; while true they stop the wallpaper service
     * instead of starting it.
     */
    public static boolean isAlertShowing;
    /**
     * Written by the battery and power receivers from the plug state; nothing in this class reads
     * it.
     */
    public static boolean isPluggedIn;
    /**
     * Lets the battery receiver start the wallpaper service once; it is cleared after that start,
     * and nothing in this class sets it back to true.
     */
    public static boolean canShowAlert = true;
    /**
     * When true, onStart skips the app open ad while MainActivity is current.
     */
    public static boolean isMainScreenSuppressed;
    /**
     * Cờ bỏ qua app open ad ở lần onStart kế tiếp.
     */
    public static boolean skipNextStartAd;

    /**
     * Created in onCreate, so it is null until then; observeBilling, registerLifecycleObserver and
     * recheckPurchases all dereference it.
     */
    private BillingHelper billingManager;
    private boolean lifecycleObserverAdded = false;
    /**
     * Starts true so the first successful billing connection queries purchases; checkProStatus
     * clears it and recheckPurchases sets it again.
     */
    private boolean purchaseCheckPending = true;
    /**
     * Seeded from PremiumPrefs in onCreate, then changed only when applyPurchaseState computes a
     * different value.
     */
    private final MutableLiveData<Boolean> proStateLiveData = new MutableLiveData<>();


    //battery
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        // Because ACTION_BATTERY_CHANGED is sticky, this runs right after registration and then on
        // each battery change; it publishes the level and decides whether the battery alert
        // service runs.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The AC, USB and wireless sources count as plugged in; -1 (no extra) and 0 count as
            // unplugged.
            int state = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            isPluggedIn = state == BatteryManager.BATTERY_PLUGGED_AC
                    || (state == BatteryManager.BATTERY_PLUGGED_USB || state == BatteryManager.BATTERY_PLUGGED_WIRELESS);

            AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Scales the level to a percentage, e.g. level 45 of scale 50 gives round(90.0) = 90;
            // a zero or negative scale falls back to the raw level.
            int percent = scale > 0 ? Math.round(level * 100f / scale) : level;

            ScreenUtils.setBatteryLevel(percent);

            // The local broadcast carries the level as received in the extra, while ScreenUtils
            // was given the percentage.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.elrelin.edge.lighting.colors.action_update_battery_charging").putExtra("level", level));

            if (appSettings.isBatteryAlertEnabled()) {
                // The service is stopped when the level is at or below the configured alert level,
                // during quiet hours, while an alert is showing or while PreviewActivity is
                // visible; e.g. with alert level 20, a level of 15 stops it.
                if (level <= appSettings.getBatteryAlertLevel() || !allowsAlertNow() || isAlertShowing || PreviewActivity.IS_VISIBLE) {
                    stopWallpaperService();
                    return;
                }
                // Only the first event that gets this far starts the service, because canShowAlert
                // is then cleared.
                if (canShowAlert) {
                    startWallpaperService();
                    canShowAlert = false;
                }
            }
        }
    };

    /**
     * ACTION_TIME_TICK arrives once a minute and only to receivers registered at runtime, as in
     * onCreate; each tick re-checks quiet hours and the alert and preview flags, so the start or
     * end of a quiet period takes effect within a minute.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                final AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
                if (appSettings.isBatteryAlertEnabled()) {
                    if (!allowsAlertNow() || isAlertShowing || PreviewActivity.IS_VISIBLE) {
                        stopWallpaperService();
                        return;
                    }
                    // startWallpaperService skips the start when the service is already running,
                    // so repeated ticks do not stack starts.
                    startWallpaperService();
                }
            }
        }
    };

    /**
     * Returns false only inside the quiet-hours window; times are HHMM integers, e.g. 22:30 is
     * 2230.
     */
    private boolean allowsAlertNow() {
        final AppSettings appSettings = AppSettings.getInstance(getApplicationContext());
        if (appSettings.isQuietHoursEnabled()) {
            Calendar calendar = Calendar.getInstance();
            int min = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
            int startTime = appSettings.getQuietStart();
            int endTime = appSettings.getQuietEnd();
            // A window that crosses midnight, e.g. 2200 to 0700, is unrolled so its end becomes
            // 3100.
            if (endTime < startTime) {
                endTime += 2400;
            }
            // Times earlier than the start move onto the next day: at 01:30, 130 becomes 2530,
            // inside [2200, 3100), so alerts are blocked; at 12:00, 1200 becomes 3600, outside, so
            // they are allowed. Equal start and end never match, so alerts stay allowed.
            if (min < startTime) {
                min += 2400;
            }
            // Nghỉ: nằm trong [start, end); endTime có thể > 2400 nên min+2400 so sánh theo khung giờ 24h
            if (min >= startTime && min < endTime) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reacts to the plug being connected or removed; the settings read and the service calls run
     * off the main thread through ThreadUtils.
     */
    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        // Returns Unit.INSTANCE so it can be the body of the lambda given to
        // ThreadUtils.runInBackground.
        private Unit handlePowerAction(final String action) {
            final AppSettings settings = AppSettings.getInstance(getApplicationContext());
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                isPluggedIn = true;
                // Plugging in starts the service only with the charging alert on, outside quiet
                // hours and with no preview visible; unplugging stops it whenever the charging
                // alert is on.
                if (settings.isChargingAlertEnabled() && allowsAlertNow() && !PreviewActivity.IS_VISIBLE) {
                    startWallpaperService();
                }
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                isPluggedIn = false;
                if (settings.isChargingAlertEnabled()) {
                    stopWallpaperService();
                }
            }
            return Unit.INSTANCE;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A null action is ignored, so the background task never dereferences it.
            if (action != null) {
                ThreadUtils.INSTANCE.runInBackground(() -> handlePowerAction(action));
            }
        }
    };

    /**
     * Treats the user as premium when either the fresh billing list or PurchaseStore's list holds
     * a pro purchase, then writes that result to PremiumPrefs and AdsConfig on every call.
     */
    private void applyPurchaseState(List<Purchase> purchases) {
        boolean isPremium = PremiumUtils.hasProPurchase(purchases)
                || PremiumUtils.hasProPurchase(PurchaseStore.getInstance().getPurchases());
        PremiumPrefs.setPremium(this, isPremium);
        AdsConfig.isPremium = isPremium;
        Boolean previous = proStateLiveData.getValue();
        // Boolean.equals also copes with a null previous value; observers and ShakeSwitcher are
        // only touched on a real change, e.g. false to true after a purchase.
        if (!Boolean.valueOf(isPremium).equals(previous)) {
            // setValue needs the main thread, which holds here because observeForever callbacks
            // are delivered on it.
            proStateLiveData.setValue(isPremium);
            ShakeSwitcher.refreshSelectedThemes(this);
        }
    }

    /**
     * Đăng ký billing làm lifecycle observer (chỉ một lần).
     */
    private void registerLifecycleObserver(@NonNull LifecycleOwner owner) {
        // The flag keeps repeated onStart calls from adding billingManager more than once.
        if (lifecycleObserverAdded) return;
        lifecycleObserverAdded = true;
        owner.getLifecycle().addObserver(billingManager);
    }

    /**
     * Khởi tạo Firebase nếu chưa có FirebaseApp nào.
     */
    private void initFirebase() {
        try {
            // Skipping initializeApp when an app already exists avoids creating a second default
            // app; failures are only logged so startup continues.
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this);
            }
        } catch (Exception e) {
            Log.w("App", "Firebase init failed", e);
        }
    }

    private void observeBilling() {
        // Purchases are applied only for an OK response code, so a failed query leaves the last
        // known premium state in place.
        billingManager.getPurchasesResult().observeForever(result -> {
            if (result != null && result.getBillingResult().getResponseCode() == BillingClient.BillingResponseCode.OK) {
                applyPurchaseState(result.getPurchases());
            }
        });
        // Each OK connection calls checkProStatus, which queries only while purchaseCheckPending
        // is set.
        billingManager.getConnectionResult().observeForever(result -> {
            if (result != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                checkProStatus();
            }
        });
    }

    /**
     * Truy vấn giao dịch một lần, cho đến khi recheckPurchases() đặt lại cờ.
     */
    private void checkProStatus() {
        // Clearing the flag before the query means later reconnects do not repeat it.
        if (!purchaseCheckPending) return;
        purchaseCheckPending = false;
        billingManager.queryPurchases();
    }

    /**
     * Cài PlayIntegrityAppCheckProviderFactory cho Firebase App Check.
     */
    private void initAppCheck() {
        FirebaseAppCheck firebaseAppCheck;
        try {
            // FirebaseAppCheck.getInstance throws IllegalStateException when no default
            // FirebaseApp exists, e.g. if initFirebase failed; App Check is then left unset rather
            // than crashing onCreate.
            firebaseAppCheck = FirebaseAppCheck.getInstance();
        } catch (IllegalStateException e) {
            Log.w("App", "App Check unavailable", e);
            return;
        }
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance()
        );
    }

    private void startWallpaperService() {
        final Activity activity = currentActivity;
        // The cast is reached only after the MainActivity instanceof test, so it cannot fail; any
        // other current activity, or an open dialog, blocks the start.
        boolean eligible = !(activity instanceof PurchaseActivity)
                && activity instanceof MainActivity
                && !ContextKt.isDialogShowing((MainActivity) activity);
        if (eligible && !ServiceHelper.isServiceRunning(MyWallpaperWindowMService.class, getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), MyWallpaperWindowMService.class);
            intent.setAction("com.elrelin.edge.lighting.colors.test.action.start");
            // running is cleared before the start attempt and set back to true if
            // startForegroundServiceSafely reports failure; a successful start is recorded in
            // preferences instead.
            MyWallpaperWindowMService.running = false;
            boolean started = AppUtils.INSTANCE.startForegroundServiceSafely(getApplicationContext(), intent);
            if (started) {
                PreferenceUtils.putBoolean(PreferenceUtils.KEY_WALLPAPER_SERVICE_STARTED, true, getApplicationContext());
            } else {
                MyWallpaperWindowMService.running = true;
            }
        }
    }

    private void stopWallpaperService() {
        // Stops only when the service is reported running and its running flag is true.
        if (ServiceHelper.isServiceRunning(MyWallpaperWindowMService.class, getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), MyWallpaperWindowMService.class);
            intent.setAction("com.elrelin.edge.lighting.colors.test.action.stop");
            if (MyWallpaperWindowMService.running) {
                stopService(intent);
            }
        }
    }

    @Override
    public void onCreate() {
        // Khởi tạo Firebase trước mọi bước khác.
        initFirebase();

        // t0 is taken after Firebase setup, so the logged startup time excludes it.
        long t0 = SystemClock.uptimeMillis();
        super.onCreate();
        // Registering for the sticky battery broadcast delivers the current battery state right
        // away, so isPluggedIn and the level are set before any plug event.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        final IntentFilter powerIntentFilter = new IntentFilter();
        powerIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, powerIntentFilter);

        // Only main-thread hangs are reported; the listener swallows any Crashlytics failure so
        // reporting cannot throw from the watchdog thread.
        new ANRWatchDog().setReportMainThreadOnly().setANRListener(e -> {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Throwable ignored) {
                // bỏ qua
            }
        }).start();

        if (AlwaysOnHelper.isEnabled(this)) {
            // ForegroundServiceStartNotAllowedException exists only from API 31, where starting a
            // foreground service from the background can throw it; earlier versions start without
            // that catch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    ContextCompat.startForegroundService(this, new Intent(this, AlwaysOnForegroundService.class));
                } catch (ForegroundServiceStartNotAllowedException e) {
                    ExceptionLogger.logException(e);
                }
            } else {
                ContextCompat.startForegroundService(this, new Intent(this, AlwaysOnForegroundService.class));
            }
        }
        // UndeliverableException, raised when an error arrives after its stream was disposed, is
        // dropped; other errors go to the current thread's uncaught handler, or are dropped when
        // it has none.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) return;
            Thread t = Thread.currentThread();
            if (t.getUncaughtExceptionHandler() != null)
                t.getUncaughtExceptionHandler().uncaughtException(t, e);
        });

        initAppCheck();
        RemoteConfigHelper.INSTANCE.init(this, BuildConfig.DEBUG);
        // The saved premium flag is applied before billing answers, so ads and observers start
        // from the last known state.
        boolean isPremium = PremiumPrefs.isPremium(this);
        AdsConfig.isPremium = isPremium;
        proStateLiveData.setValue(isPremium);
        // billingManager must exist before observeBilling attaches its observers.
        billingManager = new BillingHelper(this);
        observeBilling();
        FirebaseCrashlytics.getInstance().log("App.onCreate " +
                (SystemClock.uptimeMillis() - t0) + "ms");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Runs before the skip checks, so billing is observed even when the ad is skipped.
        registerLifecycleObserver(owner);

        // Each early return sets skipAppOpenAd and skips AdsApplication's onStart: during a
        // language change, on the wallpaper preview or language screens, on MainActivity while
        // suppressed, and on AppLovin's own ad screens.
        if( LanguagePickerUtils.INSTANCE.isChangingLanguage()){
            AdsApplication.skipAppOpenAd = true;
            return;
        }

        if (currentActivity instanceof WallpaperPreviewActivity || currentActivity instanceof LanguageActivity) {
            AdsApplication.skipAppOpenAd = true;
            return;
        }
        if (currentActivity instanceof MainActivity && isMainScreenSuppressed) {
            AdsApplication.skipAppOpenAd = true;
            return;
        }
        // Không show app open ad khi đang ở màn quảng cáo của AppLovin
        if (currentActivity instanceof AppLovinFullscreenActivity || currentActivity instanceof AppLovinWebViewActivity) {
            AdsApplication.skipAppOpenAd = true;
            return;
        }
        // skipNextStartAd is cleared here, so it suppresses exactly one start.
        if (skipNextStartAd) {
            AdsApplication.skipAppOpenAd = true;
            skipNextStartAd = false;
            return;
        }
        super.onStart(owner);
    }

    /**
     * Exposes the pro state read-only; it holds the saved value from onCreate until billing
     * changes it.
     */
    public LiveData<Boolean> getProStateLiveData() {
        return proStateLiveData;
    }

    /**
     * Kiểm tra lại trạng thái mua hàng.
     * Gọi checkProStatus() ngay nếu billing đã sẵn sàng,
     * nếu không thì đợi kết nối billing.
     */
    public void recheckPurchases() {
        // If billing is already ready the query runs now; otherwise the connection observer runs
        // it on the next OK connection, and if both happen the cleared flag keeps it to one query.
        purchaseCheckPending = true;
        billingManager.connect();
        if (billingManager.isReady()) {
            checkProStatus();
        }
    }
}
