/*
 * Broadcast receiver that reacts to phone-state broadcasts by starting the call-handling
 * foreground service when a call rings. It reads the state extra and acts only on the ringing
 * value. It then checks the live call state through the telephony service. If the service starts,
 * it sends a local stop request so receivers in the same process can shut down their own display.
 */
package com.elrelin.edgelightingalert.notificationalert.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrelin.edgelightingalert.notificationalert.utils.AppUtils;

public class CallEvent extends BroadcastReceiver {


    /**
     * Returns true only when the telephony service exists and reports idle. A missing service or
     * any exception gives false, so the caller treats an unknown state as busy and still starts
     * the service.
     */
    private boolean isPhoneIdle(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("status", "Case action " + intent.getAction());

        // Broadcasts without the state extra are only logged and otherwise ignored.
        if (intent.hasExtra(TelephonyManager.EXTRA_STATE)) {
            String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (stateStr == null) return;

            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if (!isPhoneIdle(context)) {
                    Intent serviceIntent = new Intent(context, CallService.class);
                    // If the foreground service cannot be started, the stop request is not sent,
                    // so any running display stays up.
                    if (!AppUtils.INSTANCE.startForegroundServiceSafely(context, serviceIntent)) {
                        return;
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(
                            new Intent("com.elrelin.edgelightingalert.alwayson.REQUEST_STOP"));
                }
            }
        }
    }
}
