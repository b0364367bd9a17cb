/*
 * Sends an agree_state analytics event carrying the state and the device's ANDROID_ID.
 */
package com.bridefen.server.ctskey.utils;

import android.content.Context;

import analytics.Analytics;
import analytics.EventParams;

/**
 * Reports the user's agreement state with the device id; while the device gives no id, the
 * state waits in pendingState.
 */
public final class AgreeStateReporter {
    public static final AgreeStateReporter INSTANCE = new AgreeStateReporter();

    /**
     * A static in memory only, so its value is lost when the process ends.
     */
    public static int pendingState;

    private AgreeStateReporter() {
    }

    /**
     * getAndroidId may return null, and that value is passed to put unchanged.
     */
    public void report(String state, Context context) {
        Analytics.getInstance(context).send("agree_state", new EventParams().put("state", state).put("device_id", DeviceIdHelper.getAndroidId(context)));
    }
}
