package core.util.ext;

import e.l.b.e_2;

/** Event helpers under the names their callers use. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void trackEvent(String name) {
        e_2.i1(name);
    }
}
