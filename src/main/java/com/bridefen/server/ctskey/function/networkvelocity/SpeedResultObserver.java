/*
 * Observes one of the three ResultState LiveData values and hands each new state, with the result
 * view selected by index, to the activity's static updateResultView. Any index other than 0 or 1
 * selects the upload view.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import androidx.lifecycle.Observer;

import com.bridefen.server.ctskey.databinding.LayoutVelocityResultBinding;

/** Shows a measurement's state in its result view: 0 delay, 1 download, 2 upload. */
public final class SpeedResultObserver<T extends KNetworkVelocityViewModel.ResultState> implements Observer<T> {
    private final int index;
    private final LayoutVelocityResultBinding binding;
    private final KNetworkVelocityActivity activity;

    public SpeedResultObserver(int index, LayoutVelocityResultBinding binding, KNetworkVelocityActivity activity) {
        this.index = index;
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onChanged(T state) {
        KNetworkVelocityResultView view = index == 0 ? binding.delayView : index == 1 ? binding.downloadView : binding.uploadView;
        KNetworkVelocityActivity.updateResultView(activity, view, state);
    }
}
