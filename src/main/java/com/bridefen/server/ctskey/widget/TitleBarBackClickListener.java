/*
 * Handles the title bar's back tap and reads the bar's callback only at tap time, so a callback
 * set after this listener was attached still takes effect.
 */
package com.bridefen.server.ctskey.widget;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back tap: runs the bar's onBackCallBack when one is set, else the hosting
 * activity's own back rule (onBackPressed).
 */
final class TitleBarBackClickListener implements View.OnClickListener {
    private final KCommonTitleBar titleBar;

    TitleBarBackClickListener(KCommonTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        // When the context is not an Activity itself, for example a wrapping context, the tap does
        // nothing.
        if (titleBar.getOnBackCallBack() != null) {
            titleBar.getOnBackCallBack().invoke();
        } else if (titleBar.getContext() instanceof Activity) {
            ((Activity) titleBar.getContext()).onBackPressed();
        }
    }
}
