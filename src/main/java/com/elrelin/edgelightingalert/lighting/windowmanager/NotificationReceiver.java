/*
 * Handles pause and resume actions for the lighting service, but only while the service setting is
 * enabled. Pause marks an alert as showing, stops the service if it runs, and posts under id 22 a
 * resume notification whose button sends the resume action back to this receiver. Resume clears
 * that mark and starts the service unless it is already running. It shares the running flag and
 * channel id with MyWallpaperWindowMService.
 */
package com.elrelin.edgelightingalert.lighting.windowmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.App;
import com.elrelin.edgelightingalert.lighting.ultis.PreferenceUtils;
import com.elrelin.edgelightingalert.notificationalert.activities.SplashActivity;
import com.elrelin.edgelightingalert.notificationalert.repeatservice.ServiceHelper;
import com.elrelin.edgelightingalert.notificationalert.utils.AppSettings;
import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String ACTION_PAUSE = "action_pause";
    private static final String ACTION_RESUME = "action_resume";

    /**
     * Keeps the resume broadcast PendingIntent separate from the content intent, which uses
     * request code 0. FLAG_UPDATE_CURRENT reuses any existing intent with this code.
     */
    private static final int REQUEST_CODE = 2;

    /**
     * On API 26 and later it creates the channel without checking whether it exists, unlike the
     * service, using the same id and low importance so both notifications share one channel.
     */
    private Notification buildResumeNotification(Context service) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelPreparer.prepare();
            NotificationChannel notificationChannel = new NotificationChannel(
                    MyWallpaperWindowMService.FOREGROUND_CHANNEL_ID,
                    service.getString(R.string.text_name_notification),
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent notificationIntent = new Intent(service, SplashActivity.class);
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, flags);

        PendingIntent resumeIntent;
        Intent intent = new Intent(service, NotificationReceiver.class);
        intent.setAction(ACTION_RESUME);
        resumeIntent = PendingIntent.getBroadcast(service, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The custom layout's play button sends the resume broadcast, while a tap elsewhere on the
        // notification opens SplashActivity.
        RemoteViews notiView = new RemoteViews(service.getPackageName(), R.layout.layout_notification_service_resume);
        notiView.setOnClickPendingIntent(R.id.btnPlayPause, resumeIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, MyWallpaperWindowMService.FOREGROUND_CHANNEL_ID)
                .setContent(notiView)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setAutoCancel(true);

        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * Returns early when ServiceHelper reports the service running. The running flag is cleared
     * before the start attempt. A successful start records a pending resume in preferences, and a
     * failed start restores the previous flag value.
     */
    private void startServiceIfNeeded(Context context) {
        if (ServiceHelper.isServiceRunning(MyWallpaperWindowMService.class, context)) {
            return;
        }
        Intent serviceIntent = new Intent(context, MyWallpaperWindowMService.class);
        serviceIntent.setAction("com.elrelin.edge.lighting.colors.test.action.start");

        boolean wasRunning = MyWallpaperWindowMService.running;
        MyWallpaperWindowMService.running = false;
        boolean started = AppUtils.INSTANCE.startForegroundServiceSafely(context, serviceIntent);
        if (started) {
            PreferenceUtils.putBoolean(PreferenceUtils.KEY_RESUME_PENDING, true, context);
        } else {
            MyWallpaperWindowMService.running = wasRunning;
        }
    }

    /**
     * Stops only when ServiceHelper and the running flag both report the service running.
     * stopService does not deliver the intent to onStartCommand, so the stop action only names the
     * target.
     */
    private void stopServiceIfRunning(Context context) {
        if (!ServiceHelper.isServiceRunning(MyWallpaperWindowMService.class, context)) {
            return;
        }
        Intent serviceIntent = new Intent(context, MyWallpaperWindowMService.class);
        serviceIntent.setAction("com.elrelin.edge.lighting.colors.test.action.stop");
        if (MyWallpaperWindowMService.running) {
            context.stopService(serviceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action is ignored while the service setting is off.
        if (!AppSettings.getInstance(context).isServiceEnabled()) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(ACTION_PAUSE)) {
            App.isAlertShowing = true;
            stopServiceIfRunning(context);
            // Uses id 22, the service's foreground notification id, so the resume notification
            // takes the place of the running one.
            NotificationManagerCompat.from(context).notify(22, buildResumeNotification(context));
            return;
        }

        if (action.equals(ACTION_RESUME)) {
            App.isAlertShowing = false;
            startServiceIfNeeded(context);
        }
    }
}
