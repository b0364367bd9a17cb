/*
 * Passes each row list from the view model straight to the activity's adapter, which replaces its
 * whole list. The raw cast lets any element type through unchecked.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import androidx.lifecycle.Observer;

import java.util.List;

/** Shows the view model's rows in the screen's adapter. */
final class InfoListObserver<T> implements Observer<List<T>> {
    private final KNetworkDetailActivity activity;

    InfoListObserver(KNetworkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(List<T> rows) {
        activity.adapter.setData((List) rows);
    }
}
