/*
 * Defines how an ad is shown for a placement id on an activity, either with no result or with a
 * timeout and a ResultCallback that receives an AdResult.
 */
package app.ads;

import android.app.Activity;

import app.admodel.AdResult;

import app.callback.ResultCallback;

public interface AdDisplayer {
    void show(String pid, Activity activity, int useWarnMaxShowTimes);

    void showWithCallback(String pid, Activity activity, int useWarnMaxShowTimes, long timeout, ResultCallback<AdResult> callback);
}
