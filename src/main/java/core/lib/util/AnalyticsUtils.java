package core.lib.util;

import android.content.Context;

import com.lbe.matrix.NetworkUtil;

import org.json.JSONObject;

import e.l.b.e_2;

/** Events with JSON params, and a size helper, under the names the result page uses. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    public static void logEvent(String name, JSONObject params) {
        e_2.k1(name, params);
    }

    public static int dpToPx(int dp, Context context) {
        return NetworkUtil.dp2px(context, dp);
    }
}
