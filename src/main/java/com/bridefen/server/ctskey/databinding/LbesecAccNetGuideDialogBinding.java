/*
 * Finds two views under the dialog's root at construction: accBtn, a TextView, and icClose, a
 * FrameLayout. Click listeners are set by the code that inflates the dialog.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_acc_net_guide_dialog. */
public class LbesecAccNetGuideDialogBinding extends ViewDataBinding {
    public final TextView accBtn;
    public final FrameLayout icClose;

    public LbesecAccNetGuideDialogBinding(View root) {
        super(root);
        accBtn = root.findViewById(R.id.accBtn);
        icClose = root.findViewById(R.id.icClose);
    }
}
