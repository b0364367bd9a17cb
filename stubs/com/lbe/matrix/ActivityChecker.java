// Stand-in for the com.lbe.matrix utilities (not served): whether an activity can still show UI.
package com.lbe.matrix;

import android.app.Activity;

public final class ActivityChecker {
    private ActivityChecker() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
