/*
 * Resolves a container, a Lottie animation, two KSafetyInfoGroupView groups, and a grade container
 * with its text, all by id from the root.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.safetyopt.KSafetyInfoGroupView;

/** Binding of layout activity_safety_opt. */
public class SafetyOptBinding extends ViewDataBinding {
    public final LinearLayout llSafety;
    public final LottieAnimationView lottie;
    /**
     * safeGroup and infoGroup share one custom type and differ only by id, so swapping the ids in
     * the layout swaps which field holds which group.
     */
    public final KSafetyInfoGroupView safeGroup;
    public final KSafetyInfoGroupView infoGroup;
    public final LinearLayout llGrade;
    public final TextView tvGrade;

    public SafetyOptBinding(View root) {
        super(root);
        llSafety = root.findViewById(R.id.llSafety);
        lottie = root.findViewById(R.id.lottie);
        safeGroup = root.findViewById(R.id.safeGroup);
        infoGroup = root.findViewById(R.id.infoGroup);
        llGrade = root.findViewById(R.id.llGrade);
        tvGrade = root.findViewById(R.id.tvGrade);
    }
}
