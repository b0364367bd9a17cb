/*
 * Shows a prompt the user cannot cancel, which asks the default BluetoothAdapter to turn on when
 * confirm is tapped. Its setup matches AccNetGuideDialog: the constructor clears the container
 * background and pads containerParent. createContentView inflates the layout, connects confirm and
 * cancel to the static handlers and highlights confirm.
 */
package app.dialog3;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecOpenBluetoothDialogBinding;

import app.dialog.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

import views.ViewUtil;

public final class BluetoothDialog extends BaseDialog {
    /**
     * Null until createContentView runs.
     */
    public LbesecOpenBluetoothDialogBinding contentBinding;

    public BluetoothDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        getBinding().container.setBackground(null);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.lbesec_dialog_outer_padding);
        getBinding().containerParent.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
    }

    /**
     * Cancel dismisses the dialog without touching the Bluetooth state.
     */
    public static final void onCancelClick(BluetoothDialog bluetoothDialog, View view) {
        Intrinsics.checkNotNullParameter(bluetoothDialog, "this$0");
        bluetoothDialog.dismiss();
    }

    /**
     * enable() is requested on the adapter from getDefaultAdapter(), and the dialog closes right
     * away without waiting for Bluetooth to come on.
     */
    public static final void onConfirmClick(BluetoothDialog bluetoothDialog, View view) {
        Intrinsics.checkNotNullParameter(bluetoothDialog, "this$0");
        BluetoothAdapter.getDefaultAdapter().enable();
        bluetoothDialog.dismiss();
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public View createContentView(ViewGroup viewGroup) {
        // Back press and outside taps are turned off on the Dialog only if it already exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        Intrinsics.checkNotNull(viewGroup);
        this.contentBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.lbesec_open_bluetooth_dialog, viewGroup, false);
        contentBinding.confirm.setOnClickListener((view) -> onConfirmClick(this, view));
        contentBinding.cancel.setOnClickListener((view) -> onCancelClick(this, view));
        // Only confirm is highlighted, which marks it as the primary choice of the two.
        ViewUtil.highlight(contentBinding.confirm);
        return contentBinding.getRoot();
    }
}
