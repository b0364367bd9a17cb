/*
 * Sends events with no parameters or with one key-value pair, through the application context. A
 * class with the same name in core.lib.util takes JSON params instead.
 */
package core.util.ext;

import com.bridefen.server.ctskey.App;

import analytics.Analytics;

/** Sends the app's events. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void trackEvent(String name) {
        Analytics.getInstance(App.getContext()).send(name);
    }

    /** An event with one parameter. */
    public static void trackEvent(String name, String key, String value) {
        Analytics.getInstance(App.getContext()).send(name, key, value);
    }
}
