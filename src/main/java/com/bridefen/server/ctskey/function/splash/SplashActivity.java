/*
 * Shows the first screen on launch. If the "has_shown_policy" flag in the "splash" preferences is
 * unset and the app targets API 23 or higher, it opens PolicyGuideAgreeActivity and closes itself.
 * Otherwise it posts SplashJumpRunnable on the main thread after the remaining delay. onResume
 * starts MainActivity when pendingMainLaunch is set, and onDestroy logs how long the screen lived.
 */
package com.bridefen.server.ctskey.function.splash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bridefen.server.ctskey.BuildConfig;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.BaseActivity;
import com.bridefen.server.ctskey.common.viewmodel.EmptyViewModel;
import com.bridefen.server.ctskey.databinding.ActivitySplashBinding;
import com.bridefen.server.ctskey.function.main.MainActivity;

import core.util.ext.AnalyticsUtils;

public final class SplashActivity extends BaseActivity<EmptyViewModel, ActivitySplashBinding> {

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between onResume and onPause.
     */
    public boolean isResumed;
    public boolean pendingMainLaunch;
    /**
     * Wall-clock time of initView in milliseconds, the base for both the delay and the exit event.
     */
    public long startTime;

    @Override
    public Class<EmptyViewModel> getViewModelClass() {
        return EmptyViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        AnalyticsUtils.trackEvent("event_splash");
        this.startTime = System.currentTimeMillis();
        boolean showPolicy = false;
        SharedPreferences sharedPreferences = getSharedPreferences("splash", MODE_PRIVATE);
        // With a targetSdkVersion below 23 the policy screen is skipped even on first launch.
        if (!sharedPreferences.getBoolean("has_shown_policy", false) && getApplicationInfo().targetSdkVersion >= 23) {
            int versionCode = BuildConfig.VERSION_CODE;
            showPolicy = true;
        }
        if (showPolicy) {
            startActivity(new Intent(this, PolicyGuideAgreeActivity.class));
            finish();
        } else {
            // Keep the splash screen visible for at least 3 seconds
            long remaining = 3000L - Math.abs(System.currentTimeMillis() - this.startTime);
            // If more than 3000 ms had passed, e.g. 3200, remaining is -200 and the delay is
            // clamped to 0, so the runnable is posted at once.
            long delay = remaining >= 0L ? remaining : 0L;
            this.handler.postDelayed(new SplashJumpRunnable(this), delay);
        }
    }

    public static final class SplashCompanion {
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        // Clearing the flag before starting MainActivity means a later onResume will not launch it
        // a second time.
        if (this.pendingMainLaunch) {
            this.pendingMainLaunch = false;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the splash lifetime in milliseconds, counted from initView.
        AnalyticsUtils.trackEvent("event_splash_exit", "continued_time", String.valueOf(Math.abs(System.currentTimeMillis() - this.startTime)));
    }

}
