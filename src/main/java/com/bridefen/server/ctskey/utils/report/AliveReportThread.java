/*
 * Sends one event_alive analytics event from a named background thread.
 */
package com.bridefen.server.ctskey.utils.report;

import android.content.Context;

import analytics.Analytics;

/** Reports one alive event from its own thread, so the receiver returns at once. */
public final class AliveReportThread extends Thread {
    private final Context context;

    public AliveReportThread(Context context, String name) {
        super(name);
        // Keeps the application context, so the thread holds no reference to the shorter-lived
        // context that the caller passed.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Analytics.getInstance(context).send("event_alive");
    }
}
