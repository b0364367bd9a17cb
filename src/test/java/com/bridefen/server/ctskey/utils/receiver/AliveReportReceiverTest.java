/*
 * Checks that the package-prefixed alarm broadcast leads to exactly one "event_alive" in the
 * shared Analytics list, and that a receiver called directly with another action or a null Intent
 * leads to none.
 */
package com.bridefen.server.ctskey.utils.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import analytics.Analytics;

@RunWith(RobolectricTestRunner.class)
public class AliveReportReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Analytics analytics = Analytics.getInstance(context);

    private long aliveEvents() throws InterruptedException {
        // Waits up to five seconds for each live thread named "AliveReport", so an event sent from
        // such a thread is counted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("AliveReport".equals(t.getName())) {
                t.join(5000);
            }
        }
        return analytics.events().stream().filter(e -> e.name.equals("event_alive")).count();
    }

    @Test
    public void alarmBroadcastReachesAnalytics() throws InterruptedException {
        // The Analytics instance is shared across tests, so old events are cleared before
        // counting.
        analytics.clear();
        context.sendBroadcast(new Intent(context.getPackageName() + ".ALIVE_REPORT_ALARM_ACTION")
                .setPackage(context.getPackageName()));
        // Runs the broadcast's delivery on the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(1, aliveEvents());
    }

    @Test
    public void otherActionsAndNullIntentAreIgnored() throws InterruptedException {
        analytics.clear();
        AliveReportReceiver receiver = new AliveReportReceiver();
        receiver.onReceive(context, new Intent("other.ACTION"));
        receiver.onReceive(context, null);
        assertTrue(aliveEvents() == 0);
    }
}
