/*
 * Runs the splash screen's timed jump to the main screen. It reads the activity's isResumed field
 * and writes its pendingMainLaunch field.
 */
package com.bridefen.server.ctskey.function.splash;

import android.content.Intent;

import com.bridefen.server.ctskey.function.main.MainActivity;

/**
 * The splash's timed jump: opens the main screen now, or, while the splash is paused, leaves it
 * to onResume through pendingMainLaunch.
 */
public final class SplashJumpRunnable implements Runnable {
    private final SplashActivity activity;

    public SplashJumpRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isResumed) {
            activity.pendingMainLaunch = true;
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Finishing the splash keeps it out of the back stack, so pressing back on the main screen
        // does not return to it.
        activity.finish();
    }
}
