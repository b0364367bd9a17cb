/*
 * Robolectric tests for the launch flow. On the first launch the splash screen hands off to the
 * policy screen. Agreeing there stores the agreement, sets the shown-policy flag, schedules an
 * alarm and returns to the splash screen. With the flag set, the splash screen opens MainActivity
 * after 3000 ms, or on resume if that time passed while it was paused. AgreeStateReporter keeps a
 * static pending state that stays pending until a device ID is available, so setUp resets it along
 * with the shared Analytics events.
 */
package com.bridefen.server.ctskey.function.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;


import com.bridefen.server.ctskey.function.main.MainActivity;
import com.bridefen.server.ctskey.utils.AgreeStateReporter;
import com.bridefen.server.ctskey.utils.AgreementStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // pendingState is static, so a value left by an earlier test would change what agreeing
        // reports.
        AgreeStateReporter.pendingState = 0;
        Analytics.getInstance(context).clear();
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void runClock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean agreeStateReported() {
        // Reports whether any agree_state event has been recorded.
        return Analytics.getInstance(null).events().stream().anyMatch(e -> e.name.equals("agree_state"));
    }

    @Test
    public void firstLaunchGoesThroughThePolicyAndTheSplashToMain() {
        // In a fresh test the "splash" preferences have no has_shown_policy, so the splash screen
        // routes to the policy screen and finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toPolicy = nextStarted(splash);
        assertEquals(PolicyGuideAgreeActivity.class.getName(), toPolicy.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        PolicyGuideAgreeActivity policy = Robolectric.buildActivity(PolicyGuideAgreeActivity.class, toPolicy).setup().get();
        Spanned text = (Spanned) policy.getBinding().tvPolicyMsg.getText();
        assertTrue(text.toString().contains("《用户协议》"));
        // The policy text holds exactly two ColoredLinkSpan links.
        assertEquals(2, text.getSpans(0, text.length(), ColoredLinkSpan.class).length);
        policy.getBinding().btnAgree.performClick();

        assertTrue(AgreementStore.isAgreed(context));
        assertTrue(context.getSharedPreferences("splash", 0).getBoolean("has_shown_policy", false));
        // Agreeing also schedules an alarm through AlarmManager.
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(policy.isFinishing());
        Intent toSplash = nextStarted(policy);
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // 3000 ms is the splash delay before MainActivity starts.
        runClock(3000);
        Intent toMain = nextStarted(again);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
    }

    @Test
    public void denyFinishesWithoutAgreement() {
        PolicyGuideAgreeActivity policy = Robolectric.buildActivity(PolicyGuideAgreeActivity.class).setup().get();
        policy.getBinding().btnDeny.performClick();
        assertTrue(policy.isFinishing());
        // Denying starts nothing, so the app simply closes.
        assertNull(nextStarted(policy));
        assertFalse(AgreementStore.isAgreed(context));
    }

    @Test
    public void agreementWithoutDeviceIdKeepsTheStatePending() {
        Robolectric.buildActivity(PolicyGuideAgreeActivity.class).setup().get().getBinding().btnAgree.performClick();
        // With no ANDROID_ID set, agreeing leaves pendingState at 1 and sends no agree_state
        // event.
        assertEquals(1, AgreeStateReporter.pendingState);
        assertFalse(agreeStateReported());

        AgreeStateReporter.pendingState = 0;
        // With an ANDROID_ID present, the next agreement reports at once and leaves nothing
        // pending.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Robolectric.buildActivity(PolicyGuideAgreeActivity.class).setup().get().getBinding().btnAgree.performClick();
        assertEquals(0, AgreeStateReporter.pendingState);
        assertTrue(agreeStateReported());
    }

    @Test
    public void laterLaunchOpensMainAfterThreeSeconds() {
        // With the flag set, the splash screen skips the policy and waits to open MainActivity.
        context.getSharedPreferences("splash", 0).edit().putBoolean("has_shown_policy", true).apply();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // After 2500 ms nothing has started; the next 500 ms reaches the 3000 ms mark.
        runClock(2500);
        assertNull(nextStarted(splash));
        runClock(500);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Destroying the splash screen logs event_splash_exit with a non-negative continued_time.
        controller.destroy();
        assertTrue(Analytics.getInstance(null).events().stream().anyMatch(e -> e.name.equals("event_splash_exit")
                && Long.parseLong(e.params.get("continued_time")) >= 0));
    }

    @Test
    public void jumpWhilePausedHappensOnResume() {
        context.getSharedPreferences("splash", 0).edit().putBoolean("has_shown_policy", true).apply();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Paused before the delay ends, so the jump must wait for resume.
        controller.pause();
        runClock(3000);
        assertNull(nextStarted(controller.get()));
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
    }
}
