/*
 * Looks up two message texts and the deny and agree buttons once in the constructor. The texts and
 * click handling are set by whoever holds the binding.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout activity_policy_guide_agree. */
public class ActivityPolicyGuideAgreeBinding extends ViewDataBinding {
    public final TextView tvPolicyMsg;
    public final TextView tvPolicyMsgOne;
    public final Button btnDeny;
    public final Button btnAgree;

    public ActivityPolicyGuideAgreeBinding(View root) {
        super(root);
        tvPolicyMsg = root.findViewById(R.id.tvPolicyMsg);
        tvPolicyMsgOne = root.findViewById(R.id.tvPolicyMsgOne);
        btnDeny = root.findViewById(R.id.btnDeny);
        btnAgree = root.findViewById(R.id.btnAgree);
    }
}
