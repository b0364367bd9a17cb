/*
 * Binds two Lottie views, a start button and a nested result panel, and carries a
 * KNetworkVelocityViewModel.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityViewModel;

/** Binding of layout activity_network_velocity. */
public class ActivityNetworkVelocityBinding extends ViewDataBinding {
    public final LottieAnimationView lottieStart;
    public final LottieAnimationView lottieLoop;
    public final LayoutVelocityResultBinding resultLayout;
    public final TextView startButton;
    public KNetworkVelocityViewModel viewModel;

    public ActivityNetworkVelocityBinding(View root) {
        super(root);
        lottieStart = root.findViewById(R.id.lottie_start);
        lottieLoop = root.findViewById(R.id.lottie_loop);
        // The nested panel is wrapped directly, not through the mapper, which has no branch for
        // it. result_layout must exist, or the nested constructor fails on a null root.
        resultLayout = new LayoutVelocityResultBinding(root.findViewById(R.id.result_layout));
        startButton = root.findViewById(R.id.start_button);
    }

    public void setViewModel(KNetworkVelocityViewModel viewModel) {
        // Only stores the reference; nothing in this binding reads it or refreshes the views from
        // it.
        this.viewModel = viewModel;
    }
}
