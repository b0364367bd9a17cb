/*
 * Finds the title bar, a tip text and a Lottie state animation under the root once at
 * construction. LottieHelper.reset can put lavStateAnim back to its first frame.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.widget.KCommonTitleBar;

/** Binding of layout activity_traffic. */
public class ActivityTrafficBinding extends ViewDataBinding {
    public final KCommonTitleBar tbTitle;
    public final TextView tvTip;
    public final LottieAnimationView lavStateAnim;

    public ActivityTrafficBinding(View root) {
        super(root);
        tbTitle = root.findViewById(R.id.tb_title);
        tvTip = root.findViewById(R.id.tv_tip);
        lavStateAnim = root.findViewById(R.id.lav_state_anim);
    }
}
