/*
 * Resolves the cancel and confirm texts of the open-Bluetooth dialog layout by id when
 * constructed.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_open_bluetooth_dialog. */
public class LbesecOpenBluetoothDialogBinding extends ViewDataBinding {
    public final TextView cancel;
    public final TextView confirm;

    /**
     * Other views of the layout get no field here.
     */
    public LbesecOpenBluetoothDialogBinding(View root) {
        super(root);
        cancel = root.findViewById(R.id.cancel);
        confirm = root.findViewById(R.id.confirm);
    }
}
