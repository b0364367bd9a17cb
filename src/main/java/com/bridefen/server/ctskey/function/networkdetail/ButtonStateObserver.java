/*
 * Pushes each buttonState value into the bottom button of the detail screen. The value is cast to
 * Integer, so this observer belongs only on an Integer LiveData.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import androidx.lifecycle.Observer;

/** The bottom button follows buttonState. */
final class ButtonStateObserver<T> implements Observer<T> {
    private final KNetworkDetailActivity activity;

    ButtonStateObserver(KNetworkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(T state) {
        activity.getBinding().bottomBtn.setState((Integer) state);
    }
}
