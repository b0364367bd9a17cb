/*
 * Singleton that checks the activity and then passes each ad request to the displayer returned by
 * AdProvider.Companion.getDisplayer(). The $default helpers fill in arguments the caller left out,
 * selected by a bit mask: -1 for useWarnMaxShowTimes and 0 for timeout.
 */
package app.ads;

import android.app.Activity;

import com.lbe.matrix.ActivityChecker;

import app.adcore.AdProvider;

import app.admodel.AdResult;

import app.callback.ResultCallback;

import app.asserts.ExpressionAsserts;

public final class AdManager {
    public static final AdManager INSTANCE = new AdManager();

    public static void show$default(AdManager adManager, String pid, Activity activity, int useWarnMaxShowTimes, int mask, Object marker) {
        // Bit 4 marks useWarnMaxShowTimes as omitted; for example, mask 4 replaces any value
        // passed with -1.
        if ((mask & 4) != 0) {
            useWarnMaxShowTimes = -1;
        }
        adManager.show(pid, activity, useWarnMaxShowTimes);
    }

    public static void showWithCallback$default(AdManager adManager, String pid, Activity activity, int useWarnMaxShowTimes, long timeout, ResultCallback callback, int mask, Object marker) {
        // Bit 4 sets useWarnMaxShowTimes to -1 and bit 8 sets timeout to 0L; mask 12 applies both
        // defaults and mask 0 keeps the values passed.
        adManager.showWithCallback(pid, activity, (4 & mask) != 0 ? -1 : useWarnMaxShowTimes, (8 & mask) != 0 ? 0L : timeout, callback);
    }

    public final void show(String pid, Activity activity, int useWarnMaxShowTimes) {
        // If the activity is not alive or is null, the method returns without asking for an ad,
        // and the caller gets no signal.
        if (!ActivityChecker.isAlive(activity) || activity == null) {
            return;
        }
        AdProvider.Companion.getDisplayer().show(pid, activity, useWarnMaxShowTimes);
    }

    public final void showWithCallback(String pid, Activity activity, int useWarnMaxShowTimes, long timeout, ResultCallback<AdResult> callback) {
        // Unlike show, no isAlive check is made here; the activity is only passed to
        // requireParameter before the request goes to the displayer.
        ExpressionAsserts.requireParameter(activity, "activity");
        AdProvider.Companion.getDisplayer().showWithCallback(pid, activity, useWarnMaxShowTimes, timeout, callback);
    }
}
