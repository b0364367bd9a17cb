package core.util.ext;

import com.bridefen.server.ctskey.App;

import analytics.Analytics;

/** Event helpers under the names their callers use. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void trackEvent(String name) {
        Analytics.getInstance(App.getContext()).trackEvent(name);
    }
}
