/*
 * Ad displayer that shows nothing. show ignores its arguments, and showWithCallback only invokes a
 * non-null completion at once, without using the timeout.
 */
package app.permission;

import android.app.Activity;

import app.ads.AdDisplayer;

import result.AdResult;

import ub20ub71.ub39_2;

public final class RequestCallbackHandler implements AdDisplayer {

    @Override
    public void show(String requestId, Activity activity, int requestCode) {
        // no-op
    }

    @Override
    public void showWithCallback(
            String requestId,
            Activity activity,
            int requestCode,
            long timeoutMs,
            ub39_2<AdResult> completion) {
        if (completion != null) {
            completion.invoke();
        }
    }
}
