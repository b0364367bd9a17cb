/*
 * Swaps the start animation for the looping one when the start animation ends. The start button's
 * enabled state acts as the gate: if the button is enabled again by the time the animation ends,
 * the swap is skipped and the loop stays hidden.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bridefen.server.ctskey.databinding.ActivityNetworkVelocityBinding;

import views.ViewUtil;

/** When the start animation ends, the loop animation takes its place until the test ends. */
public final class StartAnimatorListener extends AnimatorListenerAdapter {
    private final KNetworkVelocityActivity activity;

    public StartAnimatorListener(KNetworkVelocityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ActivityNetworkVelocityBinding binding = activity.getBinding();
        if (binding.startButton.isEnabled()) {
            return;
        }
        ViewUtil.hide(binding.lottieStart);
        ViewUtil.show(binding.lottieLoop);
        binding.lottieLoop.playAnimation();
    }
}
