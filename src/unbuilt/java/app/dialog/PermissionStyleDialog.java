/*
 * Shows a styled permission prompt with an action button that runs the confirm callback and then
 * dismisses. The layout is inflated and wired in createContentView during the base constructor,
 * where the location and phone views are hidden when PermissionHelper reports that location
 * permission is needed. The optional action label is applied on each show. Taps on the shadow
 * still close it through the base handler, while the back key is consumed.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecDialogPermissionStyleBinding;

import functions.Function0;

import model.AdResult;

import ui.ViewUtil;

import runtime.ExpressionAsserts;
import permission.PermissionHelper;

public final class PermissionStyleDialog extends BaseDialog {

    public final Function0<AdResult> onConfirmCallback;
    public final String actionText;
    public LbesecDialogPermissionStyleBinding binding4;


    public PermissionStyleDialog(
            Context mContext,
            String actionText,
            Function0<AdResult> onConfirmCallBack
    ) {
        super(mContext);
        ExpressionAsserts.checkNotNullParameter(mContext, "mContext");
        ExpressionAsserts.checkNotNullParameter(onConfirmCallBack, "onConfirmCallBack");
        this.actionText = actionText;
        this.onConfirmCallback = onConfirmCallBack;
        // Clears the base container's background so only this layout's own background shows.
        getBinding().container.setBackground(null);
    }

    private void onActionClick(View view) {
        // The callback runs first, then the dialog is dismissed; the constructor rejects a null
        // callback.
        this.onConfirmCallback.invoke();
        dismiss();
    }

    @Override
    public void onShow(DialogInterface di) {
        super.onShow(di);

        // Applied on every show; a null actionText keeps the layout's own label.
        if (this.actionText != null) {
            LbesecDialogPermissionStyleBinding binding = binding4;
            if (binding == null) {
                ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.tvAction.setText(this.actionText);
        }

    }

    @Override
    public View createContentView(ViewGroup parent) {
        ViewDataBinding inflate = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.lbesec_dialog_permission_style,
                parent,
                false);
        ExpressionAsserts.checkNotNullExpressionValue(inflate, "inflate(\n            inf…, parent, false\n        )");
        binding4 = (LbesecDialogPermissionStyleBinding) inflate;
        // Installs the back-key listener during construction, so the back key never closes this
        // dialog.
        setKeyListener();
        LbesecDialogPermissionStyleBinding binding = binding4;
        if (binding == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.tvAction.setOnClickListener(view -> onActionClick(view));

        // Evaluated once, while the dialog is being constructed; a later change in
        // PermissionHelper's answer does not hide or restore views on this instance.
        if (PermissionHelper.instance.isLocationPermissionNeeded()) {


            LbesecDialogPermissionStyleBinding binding12 = binding4;
            if (binding12 == null) {
                ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
                binding12 = null;
            }

            // Both location views and both phone views are passed to ViewUtil.hide, one after
            // another.
            ViewUtil.hide(binding12.clLocation);


            LbesecDialogPermissionStyleBinding binding16 = binding4;
            if (binding16 == null) {
                ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
                binding16 = null;
            }

            ViewUtil.hide(binding16.clPhone);


            LbesecDialogPermissionStyleBinding binding17 = binding4;
            if (binding17 == null) {
                ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
                binding17 = null;
            }

            ViewUtil.hide(binding17.llLocation);


            LbesecDialogPermissionStyleBinding binding18 = binding4;
            if (binding18 == null) {
                ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
                binding18 = null;
            }
            ViewUtil.hide(binding18.llPhone);
        }

        LbesecDialogPermissionStyleBinding binding5 = binding4;
        if (binding5 == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }

        // The root is returned without a parent so that BaseDialog can add it to its container.
        View root5 = binding5.getRoot();
        ExpressionAsserts.checkNotNullExpressionValue(root5, "binding.root");
        return root5;
    }
}
