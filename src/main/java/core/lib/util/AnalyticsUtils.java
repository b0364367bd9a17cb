/*
 * Sends events whose params are built as a JSONObject, using the application context, and converts
 * dp sizes to pixels.
 */
package core.lib.util;

import android.content.Context;

import com.bridefen.server.ctskey.App;
import com.lbe.matrix.NetworkUtil;

import org.json.JSONObject;

import analytics.Analytics;
import analytics.EventParams;

/** Events with JSON params, and a size helper. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void logEvent(String name, JSONObject params) {
        Analytics.getInstance(App.getContext()).send(name, EventParams.fromJson(params));
    }

    public static int dpToPx(int dp, Context context) {
        // Only swaps the argument order for the delegate.
        return NetworkUtil.dp2px(context, dp);
    }
}
