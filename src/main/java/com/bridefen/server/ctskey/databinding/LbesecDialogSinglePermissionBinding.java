/*
 * Resolves by id the action text and the first content text of the single-permission dialog
 * layout.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_dialog_single_permission. */
public class LbesecDialogSinglePermissionBinding extends ViewDataBinding {
    public final TextView tvAction;
    public final TextView tvContentFirst;

    /**
     * A missing id leaves its field null; nothing here checks for that.
     */
    public LbesecDialogSinglePermissionBinding(View root) {
        super(root);
        tvAction = root.findViewById(R.id.tvAction);
        tvContentFirst = root.findViewById(R.id.tvContentFirst);
    }
}
