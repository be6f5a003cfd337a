/*
 * Shows a full-screen page over the keyguard for one notification. It sets window flags to show
 * when locked and wake the screen, then hides the system bars. The page draws either a looping
 * video file or a background image, the posting app's icon, title and text, the current date and
 * time, and an edge-lighting view. Touch and fling callbacks clear the static
 * NotificationService.allowLockScreen, and dismiss sets it back to true. The finish broadcast
 * calls finish() without restoring it. onDestroy undoes the window flags, the receiver
 * registration and the pending timer that onCreate set up.
 */
package com.elrelin.edgelightingalert.notificationalert.activities;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.ActivityLockScreenBinding;
import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils;
import com.elrelin.edgelightingalert.notificationalert.flash.TorchController;
import com.elrelin.edgelightingalert.notificationalert.service.NotificationService;
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings;
import com.elrelin.edgelightingalert.notificationalert.utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen shown over the keyguard for a notification. It closes on a swipe, on the local
 * "com.elrelin.action.finish" broadcast, or when the configured lock-screen duration runs out.
 */
public class LockScreenActivity extends AppCompatActivity {
    ActivityLockScreenBinding binding;
    SwipeGestureListener gestureListener;
    /**
     * One shared animation that grows from 0 to full size around the view's centre over 700 ms. It
     * is started on several views at once.
     */
    ScaleAnimation scaleAnimation;
    String packageName;
    String notificationTitle;
    String notificationContent;
    /**
     * Filled in onCreate; getSettings falls back to AppSettings.getInstance while this is still
     * null.
     */
    AppSettings settings;
    DateFormat timeFormat;
    LocalBroadcastManager broadcastManager;
    // The duration timer, removed in onDestroy when the screen closes first.
    final Handler dismissHandler = new Handler(Looper.getMainLooper());
    /**
     * The same Runnable instance is both posted and removed, so removeCallbacks in onDestroy
     * matches the task that was scheduled.
     */
    final Runnable dismissTask = this::dismiss;
    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent in this app's process reach
     * it. Unlike dismiss, it closes the page without resetting allowLockScreen.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.elrelin.action.finish")) {
                finish();
            }
        }
    };


    /**
     * Serves as the root layout's touch listener and passes each event to a GestureDetector that
     * reports back to this same object.
     */
    class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        Context context;
        GestureDetector detector;

        public SwipeGestureListener(LockScreenActivity activity, Context context) {
            this.context = context;
            this.detector = new GestureDetector(context, this);
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Every touch, even one that never turns into a fling, clears the flag and replays the
            // scale animation on the clock and the unlock hint.
            NotificationService.allowLockScreen = false;
            binding.timeLayout.startAnimation(scaleAnimation);
            binding.unlockText.startAnimation(scaleAnimation);
            detector.onTouchEvent(motionEvent);
            // Returning true keeps the rest of the gesture (move and up events) coming to this
            // listener, which the detector needs in order to recognise a fling.
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            NotificationService.allowLockScreen = false;
            // A fling in any direction and at any speed unlocks after 70 ms. new Handler() binds
            // to the looper of the thread delivering touch events.
            new Handler().postDelayed(SwipeGestureListener.this::unlock, 70);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return super.onSingleTapConfirmed(motionEvent);
        }

        // Animates out, dismisses the keyguard, stops the torch and closes the screen
        private void unlock() {
            binding.layoutRoot.startAnimation(scaleAnimation);
            binding.unlockText.startAnimation(scaleAnimation);


                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // Below Android O the legacy window flag is used. On O and above the keyguard is
                // asked to dismiss, with no callback for the result.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                } else if (keyguardManager != null) {
                    keyguardManager.requestDismissKeyguard(LockScreenActivity.this, null);
                }

            binding.dateText.setVisibility(View.GONE);
            binding.timeText.setVisibility(View.GONE);
            binding.unlockText.setVisibility(View.GONE);

            // The torch is reset only when it is running.
            if (TorchController.getInstance().isRunning()) {
                TorchController.getInstance().reset();
            }

            // Ends through dismiss, so a swipe unlock sets allowLockScreen back to true before
            // closing.
            dismiss();
        }
    }

    private void dismiss() {
       // Undoes the false set by the touch and fling callbacks. The timer and swipe paths both go
       // through here.
       NotificationService.allowLockScreen = true;
        finish();
    }

    private void showLightingView(){
        binding.videoView.setVisibility(View.GONE);
        binding.backgroundImage.setVisibility(View.VISIBLE);
    }

    private void showVideoBackground(){
        binding.videoView.setVisibility(View.VISIBLE);
        binding.backgroundImage.setVisibility(View.GONE);
    }

    /**
     * On 8.1 and above only the two activity-level settings are turned off. The window flags are
     * cleared only below 8.1.
     */
    private void clearLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false);
            setTurnScreenOn(false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
    }

    /**
     * On 8.1 and above both the activity methods and the legacy window flags are applied, because
     * the addFlags call runs on every version.
     */
    private void setLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // On Android 10 and above, also asks the keyguard to dismiss.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard(this, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT));

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // The system bars stay hidden; a swipe from the edge shows them only for a short time.
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // The flags are set before the content view is inflated.
        setLockScreenFlags();

        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elrelin.action.finish");
        // Paired with unregisterReceiver in onDestroy.
        this.broadcastManager.registerReceiver(this.finishReceiver, intentFilter);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);

        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(700);
        // The interpolator first pulls the scale back below 0, then overshoots past 1 before
        // settling, which gives a bounce at both ends.
        scaleAnimation.setInterpolator(new AnticipateOvershootInterpolator());


        settings = getSettings();

        // By this point settings is already cached, so getSettings returns it. For example, a 5000
        // ms duration closes the page about 5 seconds later unless it has already closed. The task
        // is posted before the binding exists, but dismiss only touches the static flag and calls
        // finish.
        final int delay = getSettings().getDurationMs();
        // Closes the screen after getDurationMs() milliseconds, unless it has closed before.
        dismissHandler.postDelayed(dismissTask, delay);

        binding = ActivityLockScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        int type = PreferenceUtils.getInt("background", this);
        String backgroundColor = PreferenceUtils.getString("background_color", this);
        String backgroundLink = PreferenceUtils.getString("background_link", this);
        // The video is used only when type is 2 and the file exists. Any other type, or type 2
        // with a missing file, falls back to the background image with the stored type, colour and
        // link.
        if(type == 2 && FileUtils.fileExists(backgroundLink)){
            // The video restarts from the beginning each time it reaches the end.
            binding.videoView.setOnPreparedListener(mp -> mp.setLooping(true));

            Uri path = Uri.fromFile(new File(backgroundLink));
            binding.videoView.setVideoURI(path);
            binding.videoView.start();
            showVideoBackground();
        }else{
            binding.backgroundImage.applyBackground(type , backgroundColor ,backgroundLink);
            showLightingView();
        }
        // Uses 2 when the extra is missing and removes the notification with that id from the
        // shade.
        int notificationID = getIntent().getIntExtra("notification_id", 2);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationID);

        Bundle bundle = getIntent().getExtras();

        // getExtras is non-null whenever the intent carries any extra, including only
        // notification_id. In that case the package, title and content are null.
        if (bundle != null) {
            binding.notificationLayout.setVisibility(View.VISIBLE);

            packageName = bundle.getString("package_name");
            notificationTitle = bundle.getString("title");
            notificationContent = bundle.getString("content");

            if (packageName != null) {
                try {
                    Drawable icon = getPackageManager().getApplicationIcon(packageName);
                    binding.imageNotification.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                binding.imageNotification.setVisibility(View.GONE);
            }

            // When hiding is on, the content view is hidden and the title and text are never set.
            if (settings.isHideContent()) {
                binding.notificationContent.setVisibility(View.GONE);
            } else {
                binding.titleNotification.setText(notificationTitle);
                binding.contentNotification.setText(notificationContent);
            }
        } else {
            binding.notificationLayout.setVisibility(View.GONE);
        }
        gestureListener = new SwipeGestureListener(this, this);
        binding.layoutRoot.setOnTouchListener(gestureListener);
        binding.layoutRoot.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Shows the weekday name, day number and full month name in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM");
        String dateString = dateFormat.format(new Date());
        if (android.text.format.DateFormat.is24HourFormat(this)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            // The 12-hour pattern has no AM/PM marker, so 14:05 is shown as 02:05.
            timeFormat = new SimpleDateFormat("hh:mm");
        }

        // The time is captured once at creation and is not refreshed while the page stays open.
        String timeString = timeFormat.format(new Date());

        binding.dateText.setText(dateString);
        binding.timeText.setText(timeString);

        // All eight loaders are given the same key string.
        binding.lightColorWindow.loadShape("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.loadColors("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.loadNotch("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.loadHole("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.loadInfinity("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.setShapeName("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.setRegion("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");
        binding.lightColorWindow.loadBorder("com.elrelin.edge.lighting.colors.actionDemoLiveWallpaper");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup follows super.onDestroy. Removing dismissTask stops a pending timer from calling
        // finish on a page that has already closed.
        clearLockScreenFlags();
        this.broadcastManager.unregisterReceiver(this.finishReceiver);
        dismissHandler.removeCallbacks(dismissTask);
    }

    /**
     * Returns the cached instance or, before onCreate caches it, a fresh AppSettings.getInstance
     * result, which is not stored.
     */
    public AppSettings getSettings() {
        if (settings == null) {
            return AppSettings.getInstance(this);
        }

        return settings;
    }
}
