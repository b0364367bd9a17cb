/*
 * Click listener that finishes the activity it holds, so any result code that activity has set
 * goes back to its caller.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.app.Activity;
import android.view.View;

/** The back view closes the screen. */
final class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
