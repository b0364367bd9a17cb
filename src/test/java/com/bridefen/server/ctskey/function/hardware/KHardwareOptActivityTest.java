/*
 * Robolectric tests of KHardwareOptActivity's timed run. The screen is started through the
 * companion start from a host activity and advances on a 2000 ms timer, and back presses do not
 * stop it. At the end it finishes, records the run together with the connected network name, and
 * opens the result page with an LHardwareResultProvider header. Starting again right after a
 * recorded run goes straight to the result page. A run whose screen is stopped before the end
 * records nothing.
 */
package com.bridefen.server.ctskey.function.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.result.KOptResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import core.app.main.module.feature.opt.record.OptRecordStore;
import core.app.main.module.feature.opt.type.OptType;

@RunWith(RobolectricTestRunner.class)
public class KHardwareOptActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The run stores this SSID. It is read back with surrounding quotes, which the last check
        // of the first test expects.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private ActivityController<KHardwareOptActivity> startScreen() {
        // A plain host activity is built because start needs an activity to queue the intent on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KHardwareOptActivity.Companion.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // With no recorded run yet, start opens the run screen and not the result page.
        assertEquals(KHardwareOptActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KHardwareOptActivity.class, intent).setup();
    }

    private static String header(Intent resultIntent) {
        // Builds the result page from the intent and reads the header text that the page binds.
        KOptResultActivity page = Robolectric.buildActivity(KOptResultActivity.class, resultIntent).setup().get();
        return ((TextView) page.getBinding().headerContainer.findViewById(R.id.tv_hardware_result)).getText().toString();
    }

    @Test
    public void runsItsStepsRecordsTheRunAndOpensTheResult() {
        KHardwareOptActivity screen = startScreen().get();
        // The back press is swallowed during the run, and the screen keeps going.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // Nothing has started after three 2000 ms steps, but the result arrives within a fourth.
        // The run therefore lasts more than 6 s and at most 8 s of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000 * 3));
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent result = shadowOf(screen).getNextStartedActivity();
        LHardwareResultProvider provider = result.getParcelableExtra("key_header_provider");
        assertFalse(provider.needed);
        assertEquals(0, provider.count);
        // Only the 20 to 40 range of the score is checked.
        assertTrue(provider.score >= 20 && provider.score <= 40);
        assertTrue(screen.isFinishing());
        assertEquals("此前已加速0次，本次加速完成", header(result));
        // After one recorded run, canOpt is false and the count is 1, and that sends the next
        // start down the recent-result path.
        assertFalse(OptRecordStore.canOpt(OptType.HARDWARE_ACCELERATION));
        assertEquals(1, OptRecordStore.getCount(OptType.HARDWARE_ACCELERATION));
        // opt_record is read directly to check the stored wifi key.
        assertEquals("\"HomeNet\"", app.getSharedPreferences("opt_record", 0).getString("wifi", null));

        // Started again from the finished screen, which can still start activities here.
        KHardwareOptActivity.Companion.start(screen);
        Intent recent = shadowOf(screen).getNextStartedActivity();
        assertEquals(KOptResultActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals(app.getString(R.string.hardware_opt_result_recent), header(recent));
    }

    @Test
    public void aRunEndingInTheBackgroundRecordsNothing() {
        ActivityController<KHardwareOptActivity> controller = startScreen();
        // The screen is paused and stopped before the run ends. Ten seconds of virtual time then
        // bring no result page and no record, so canOpt stays true.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(OptRecordStore.canOpt(OptType.HARDWARE_ACCELERATION));
    }
}
