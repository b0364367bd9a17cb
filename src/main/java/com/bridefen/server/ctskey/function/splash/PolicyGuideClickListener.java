/*
 * Handles both buttons of the policy screen. Deny logs an event and closes the screen. Agree
 * records consent in AgreementStore and in the "splash" preferences that SplashActivity reads,
 * reports the consent state or leaves it pending, starts app initialization and the daily alive
 * alarm, and then reopens SplashActivity, which now skips the policy screen.
 */
package com.bridefen.server.ctskey.function.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.lbe.policy.PolicyManager;
import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.AppInitializer;
import com.bridefen.server.ctskey.utils.AgreeStateReporter;
import com.bridefen.server.ctskey.utils.AgreementStore;
import com.bridefen.server.ctskey.utils.DeviceIdHelper;
import com.bridefen.server.ctskey.utils.receiver.AliveReportReceiver;

import core.util.ext.AnalyticsUtils;


/**
 * Click handler of the policy guide: index 0 denies, index 1 agrees.
 */
public final class PolicyGuideClickListener implements View.OnClickListener {
    /**
     * 0 selects the deny branch and 1 the agree branch.
     */
    public final int index;
    public final PolicyGuideAgreeActivity activity;

    public PolicyGuideClickListener(int index, PolicyGuideAgreeActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                AnalyticsUtils.trackEvent("policy_dialog_deny");
                this.activity.finish();
                return;
            case 1:
                AnalyticsUtils.trackEvent("policy_dialog_confirm");
                AgreementStore.setAgreed(this.activity.getApplicationContext(), true);
                SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("splash", Context.MODE_PRIVATE);
                // SplashActivity checks this flag, so it must be saved before SplashActivity is
                // started below or the policy screen would appear again. apply() writes to disk
                // later but updates the in-memory preferences at once, so the new SplashActivity
                // reads true.
                sharedPreferences.edit().putBoolean("has_shown_policy", true).apply();
                // When the device gives no id, the agreement is not reported now and is kept in
                // pendingState instead.
                if (DeviceIdHelper.getAndroidId(this.activity.getApplicationContext()) != null) {
                    AgreeStateReporter.INSTANCE.report("1", this.activity.getApplicationContext());
                } else {
                    AgreeStateReporter.pendingState = 1;
                }
                PolicyManager.get().updateNow(null);
                AppInitializer.INSTANCE.init();
                AliveReportReceiver.schedule(App.getContext());
                Log.d("PolicyGuide", "toMain");
                // CLEAR_TOP removes any activities above an existing SplashActivity in the task,
                // and finish() then closes the policy screen itself.
                activity.startActivity(new Intent(activity, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                return;
            default:
                throw null;
        }
    }
}
