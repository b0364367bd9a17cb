package app.dialog3;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecOpenBluetoothDialogBinding;

import app.dialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import views.ViewUtil;

/**
 * Asks the user to turn Bluetooth on. Back and outside touches are disabled, so the dialog closes
 * only through confirm or cancel.
 */
public final class BluetoothDialog extends BaseDialog {
    public LbesecOpenBluetoothDialogBinding binding9;

    public BluetoothDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        getBinding().container.setBackground(null);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.lbesec_dialog_outer_padding);
        getBinding().containerParent.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
    }

    public static final void onCancelClick(BluetoothDialog bluetoothDialog, View view) {
        Intrinsics.checkNotNullParameter(bluetoothDialog, "this$0");
        bluetoothDialog.dismiss();
    }

    public static final void onConfirmClick(BluetoothDialog bluetoothDialog, View view) {
        Intrinsics.checkNotNullParameter(bluetoothDialog, "this$0");
        // enable() only starts switching the adapter on, and the dialog dismisses without waiting
        // for the result.
        BluetoothAdapter.getDefaultAdapter().enable();
        bluetoothDialog.dismiss();
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public View createContentView(ViewGroup viewGroup) {
        // These flags are skipped if getDialog returns null. Outside touches are still refused
        // through isCancelableOnTouchOutside.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        Intrinsics.checkNotNull(viewGroup);
        ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.lbesec_open_bluetooth_dialog, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(bind, "inflate(\n            inf\u2026, parent, false\n        )");
        this.binding9 = (LbesecOpenBluetoothDialogBinding) bind;
        LbesecOpenBluetoothDialogBinding lbesecOpenBluetoothDialogBinding = this.binding9;
        LbesecOpenBluetoothDialogBinding lbesecOpenBluetoothDialogBinding2 = null;
        if (lbesecOpenBluetoothDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecOpenBluetoothDialogBinding = null;
        }
        lbesecOpenBluetoothDialogBinding.confirm.setOnClickListener((view) -> onConfirmClick(this, view));
        LbesecOpenBluetoothDialogBinding lbesecOpenBluetoothDialogBinding3 = this.binding9;
        if (lbesecOpenBluetoothDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecOpenBluetoothDialogBinding3 = null;
        }
        lbesecOpenBluetoothDialogBinding3.cancel.setOnClickListener((view) -> onCancelClick(this, view));
        View[] viewArr = new View[1];
        LbesecOpenBluetoothDialogBinding lbesecOpenBluetoothDialogBinding4 = this.binding9;
        if (lbesecOpenBluetoothDialogBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecOpenBluetoothDialogBinding4 = null;
        }
        viewArr[0] = lbesecOpenBluetoothDialogBinding4.confirm;
        // Only the confirm button is passed, so cancel stays unhighlighted.
        ViewUtil.highlight(viewArr);
        LbesecOpenBluetoothDialogBinding lbesecOpenBluetoothDialogBinding5 = this.binding9;
        if (lbesecOpenBluetoothDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lbesecOpenBluetoothDialogBinding2 = lbesecOpenBluetoothDialogBinding5;
        }
        View root = lbesecOpenBluetoothDialogBinding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
}
