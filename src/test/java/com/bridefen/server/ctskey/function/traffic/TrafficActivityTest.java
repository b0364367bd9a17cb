/*
 * Drives TrafficActivity under Robolectric with a fake NetworkStatsManager registered as the
 * "netstats" service, and with usage access set through the shadow AppOpsManager. setUp finds
 * local midnight today and on the first of the month. The fake picks its byte totals by comparing
 * a query's start with those two times. startScreen launches the screen the way the app does,
 * through TrafficActivity.start from a host activity. The tests expect four queries, formatted
 * totals on a result page opened five seconds later, a usage-access prompt that repeats until
 * access is granted, and a back confirmation that cancels the result.
 */
package com.bridefen.server.ctskey.function.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.result.KOptResultActivity;
import com.bridefen.server.ctskey.function.traffic.model.TrafficInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class TrafficActivityTest {
    private static final long MIB = 1024 * 1024;
    private Application app;
    private long monthStart;
    private long dayStart;
    /**
     * Counts every call to the fake; mobile and Wi-Fi, each for the month and the day, make four.
     */
    private int queries;

    /** The device's traffic: mobile 3 MiB this month, 512 KiB today; Wi-Fi 5 GiB and 10 MiB; any other window 0. */
    private final class Stats extends NetworkStatsManager {
        Stats() {
            super(app, null);
        }

        @Override
        public NetworkStats.Bucket querySummaryForDevice(int type, String subscriberId, long start, long end) {
            queries++;
            boolean mobile = type == ConnectivityManager.TYPE_MOBILE;
            // The month window matches to the whole second (start divided by 1000), while the day
            // window must equal dayStart to the millisecond; e.g. a Wi-Fi query from monthStart
            // gives 5 * 1024 * MIB = 5,368,709,120 bytes.
            long bytes = start / 1000 == monthStart / 1000 ? (mobile ? 3 * MIB : 5 * 1024 * MIB)
                    : start == dayStart ? (mobile ? MIB / 2 : 10 * MIB) : 0;
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            // Bucket has no setters, so its private fields are written by reflection: three
            // quarters received and one quarter sent, e.g. 3 MiB splits into 2,359,296 and
            // 786,432, which add back exactly because every total is a multiple of 4.
            ReflectionHelpers.setField(bucket, "mRxBytes", bytes / 4 * 3);
            ReflectionHelpers.setField(bucket, "mTxBytes", bytes / 4);
            return bucket;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        dayStart = day.getTimeInMillis();
        day.set(Calendar.DAY_OF_MONTH, 1);
        monthStart = day.getTimeInMillis();
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("netstats", new Stats());
        usageAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), mode);
    }

    private ActivityController<TrafficActivity> startScreen() {
        // The host only supplies the Intent that start builds; setup() then takes the screen
        // through create, start and resume.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrafficActivity.start(host);
        return Robolectric.buildActivity(TrafficActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static void confirm(DialogFragment fragment) {
        ((AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertResultAfterFiveSeconds(TrafficActivity screen) {
        // Advances the paused main looper's clock by five seconds so that delayed messages due by
        // then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent result = shadowOf(screen).getNextStartedActivity();
        TrafficInfo info = ((TrafficActivity.TrafficResultProvider) result.getParcelableExtra("key_header_provider")).getTrafficInfo();
        // Sizes are in powers of 1024 with one decimal: 3 MiB is "3.0M", MIB / 2 is "512.0K" and 5
        // * 1024 * MIB is "5.0G".
        assertEquals("3.0M", info.getGprsMonth());
        assertEquals("512.0K", info.getGprsDay());
        assertEquals("5.0G", info.getWifiMonth());
        assertEquals("10.0M", info.getWifiDay());
        assertTrue(screen.isFinishing());
        // Replays the same Intent into a real KOptResultActivity to check that its header shows
        // the month's mobile figure after its label.
        KOptResultActivity page = Robolectric.buildActivity(KOptResultActivity.class, result).setup().get();
        assertEquals("本月已用 3.0M", ((TextView) page.getBinding().headerContainer.findViewById(R.id.tv_net_mobile_month)).getText().toString());
    }

    @Test
    public void readsThisMonthsAndTodaysTrafficAndOpensTheResult() {
        TrafficActivity screen = startScreen().get();
        // All four queries happen during setup, before any time passes.
        assertEquals(4, queries);
        assertResultAfterFiveSeconds(screen);
    }

    @Test
    public void withoutUsageAccessAsksAgainUntilGrantedInSettings() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<TrafficActivity> controller = startScreen();
        TrafficActivity screen = controller.get();
        confirm(screen.getMonitorFragment());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Returning from settings without access shows the dialog again, and still nothing has
        // been queried.
        controller.pause().resume();
        assertTrue(screen.getMonitorFragment().isShowing());
        assertEquals(0, queries);

        // Dismisses the repeated dialog before access is granted, so the next resume is the one
        // that finds access.
        confirm(screen.getMonitorFragment());
        usageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.getMonitorFragment().isShowing());
        assertEquals(4, queries);
        assertResultAfterFiveSeconds(screen);
    }

    @Test
    public void backAsksFirstAndLeavingOpensNoResult() {
        TrafficActivity screen = startScreen().get();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isFinishing());
        confirm(screen.getDialogFragment());
        assertTrue(screen.isFinishing());
        // Analytics is one shared instance and is not cleared here, so only the newest event is
        // compared.
        assertEquals("event_network_monitor_page_close",
                Analytics.getInstance(app).events().get(Analytics.getInstance(app).events().size() - 1).name);
        // Six seconds is past the five-second delay, so a result scheduled at startup would have
        // opened by now; none may.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
