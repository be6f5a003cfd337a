/*
 * Drives the camera torch from a Runnable that a caller runs on a thread of its own. configure
 * resets the shared instance and then replaces it. run turns the torch on and keeps it on, or
 * toggles it, until the time is up or reset sets the cancel flag, and it always turns the torch
 * off at the end. The first instance has a null context, so its run returns at once.
 */
package com.elrelin.edgelightingalert.notificationalert.flash;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Blinks the camera torch for a number of seconds: on for onMs, off for offMs (or steadily on when
 * blink is false). One blinker runs at a time; reset() turns the torch off and ends it.
 */
public class TorchController implements Runnable {
    private static TorchController instance = new TorchController(null, 0, 0, 0, false);

    private final Context context;
    private final int onMs;
    private final int offMs;
    private final int seconds;
    private final boolean blink;
    /**
     * Volatile, so a reset called on one thread is seen by a loop running on another.
     */
    private volatile boolean running;
    private volatile boolean cancelled;

    private TorchController(Context context, int onMs, int offMs, int seconds, boolean blink) {
        this.context = context;
        this.onMs = onMs;
        this.offMs = offMs;
        this.seconds = seconds;
        this.blink = blink;
    }

    /**
     * Synchronized, so two calls cannot interleave the reset and the replacement. The old
     * instance's loop sees its cancel flag at its next check and stops.
     */
    public static synchronized TorchController configure(Context context, int onMs, int offMs, int seconds, boolean blink) {
        instance.reset();
        instance = new TorchController(context.getApplicationContext(), onMs, offMs, seconds, blink);
        return instance;
    }

    public static synchronized TorchController getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        cancelled = true;
        // Calls the camera only if a loop is active, so resetting the idle first instance never
        // touches its null context.
        if (running) {
            setTorch(false);
        }
        running = false;
    }

    @Override
    public void run() {
        if (context == null) {
            return;
        }
        running = true;
        // Example: seconds 3 gives an end 3000 ms from now. The time and the cancel flag are
        // checked only between cycles, so the last cycle can run past the end by up to onMs +
        // offMs.
        long end = System.currentTimeMillis() + seconds * 1000L;
        try {
            setTorch(true);
            while (!cancelled && System.currentTimeMillis() < end) {
                Thread.sleep(onMs);
                if (blink) {
                    setTorch(false);
                    Thread.sleep(offMs);
                    setTorch(true);
                }
            }
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag for the thread's owner. The finally block turns the
            // torch off and clears running on every exit path.
            Thread.currentThread().interrupt();
        } finally {
            setTorch(false);
            running = false;
        }
    }

    /**
     * Uses the first camera that reports a flash and stops there. Access errors are swallowed, so
     * on a phone without a torch the loop still runs and only sleeps.
     */
    private void setTorch(boolean on) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException | IllegalArgumentException ignored) {
            // No usable torch: nothing blinks.
        }
    }
}
