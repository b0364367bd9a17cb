/*
 * Holds the three frames of a dialog shell: an inner container, its parent, and the root itself as
 * the shadow.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_dialog_base. */
public class LbesecDialogBaseBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final FrameLayout containerParent;
    public final FrameLayout shadow;

    public LbesecDialogBaseBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        containerParent = root.findViewById(R.id.containerParent);
        // The root is cast rather than looked up, so the layout's root must be a FrameLayout or
        // this throws ClassCastException.
        shadow = (FrameLayout) root;
    }
}
