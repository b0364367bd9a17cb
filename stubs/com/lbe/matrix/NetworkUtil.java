// Stand-in for the com.lbe.matrix utilities (not served): dp to pixels.
package com.lbe.matrix;

import android.content.Context;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
