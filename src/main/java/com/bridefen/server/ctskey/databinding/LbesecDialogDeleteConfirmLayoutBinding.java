/*
 * Holds the four texts of a delete confirmation dialog (a title, a description, and cancel and
 * confirm buttons), looked up by id once in the constructor.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_dialog_delete_confirm_layout. */
public class LbesecDialogDeleteConfirmLayoutBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final TextView tvDes;
    public final TextView tvCancel;
    public final TextView tvConfirm;

    /**
     * The binding sets no text or listener; it only resolves the views.
     */
    public LbesecDialogDeleteConfirmLayoutBinding(View root) {
        super(root);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvDes = root.findViewById(R.id.tvDes);
        tvCancel = root.findViewById(R.id.tvCancel);
        tvConfirm = root.findViewById(R.id.tvConfirm);
    }
}
