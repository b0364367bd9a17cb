/*
 * Shows a permission explanation in which permissionContent is embedded in a formatted resource
 * string and coloured, plus an action button that runs the confirm callback and then dismisses.
 * createContentView, called from the base constructor, inflates the layout and wires the button.
 * The text and the optional action label are filled in on each show, because the fields they use
 * are assigned only after the base constructor returns.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecDialogPermissionBinding;

import text.StringUtil;

import functions.Function0;

import model.AdResult;

import runtime.ExpressionAsserts;

public final class PermissionContentDialog extends BaseDialog {
    public final String permissionContent;
    public final String actionText;
    public final Function0<AdResult> onConfirmCallback;
    public LbesecDialogPermissionBinding binding5;

    public PermissionContentDialog(
            Context mContext,
            String permissionContent,
            String actionText,
            Function0<AdResult> onConfirmCallBack
    ) {
        super(mContext);
        ExpressionAsserts.checkNotNullParameter(mContext, "mContext");
        ExpressionAsserts.checkNotNullParameter(permissionContent, "permissionContent");
        ExpressionAsserts.checkNotNullParameter(onConfirmCallBack, "onConfirmCallBack");
        this.permissionContent = permissionContent;
        this.actionText = actionText;
        this.onConfirmCallback = onConfirmCallBack;
        // Clears the base container's background so only this layout's own background shows.
        getBinding().container.setBackground(null);
    }

    private void onActionClick(View view) {
        // The callback runs before dismissal, so it executes while the dialog is still showing.
        this.onConfirmCallback.invoke();
        dismiss();
    }

    /**
     * 设置描述文字
     */
    public final void setContentText(String permissionContent) {
        ExpressionAsserts.checkNotNullParameter(permissionContent, "permissionContent");
        // Formats the resource string with permissionContent as its argument; the result is then
        // searched for that same text to place the colour.
        String content = getContext().getResources().getString(2131821267, permissionContent);
        ExpressionAsserts.checkNotNullExpressionValue(content, "mContext.resources.getSt…_hint, permissionContent)");
        SpannableString spannableStr = new SpannableString(content);

        // Searches from index 0 for the first occurrence; for example, if the formatted text were
        // "Allow Camera access" and permissionContent "Camera", firstIndex is 6 and the span
        // covers 6 to 12.
        int firstIndex = StringUtil.indexOf$default(content, permissionContent, 0, false, 6, null);
        ForegroundColorSpan span = new ForegroundColorSpan(ResourcesCompat.getColor(
                getContext().getResources(),
                2131099875,
                null
        ));
        spannableStr.setSpan(span, firstIndex, firstIndex + permissionContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        LbesecDialogPermissionBinding binding5 = this.binding5;
        if (binding5 == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }

        binding5.tvContent.setText(spannableStr);
    }

    @Override
    public void onShow(DialogInterface di) {
        super.onShow(di);
        // Rebuilds the text on every show from the constructor value; a direct call to
        // setContentText replaces it until the next show.
        setContentText(this.permissionContent);

        // A null actionText leaves the layout's own label in place.
        if (this.actionText != null) {
            LbesecDialogPermissionBinding binding = binding5;
            if (binding == null) {
                ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
                binding = null;
            }
            binding.tvAction.setText(this.actionText);
        }

    }

    /**
     * create your own content view
     */
    @Override
    public View createContentView(ViewGroup parent) {
        ViewDataBinding inflate = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.lbesec_dialog_permission,
                parent,
                false);
        ExpressionAsserts.checkNotNullExpressionValue(inflate, "inflate(\n            inf…, parent, false\n        )");
        binding5 = (LbesecDialogPermissionBinding) inflate;
        // From here on, the back key is consumed instead of closing the dialog.
        setKeyListener();
        LbesecDialogPermissionBinding binding = binding5;
        if (binding == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        // Wired during construction, before onConfirmCallback is assigned; the click can only
        // arrive after the dialog is shown, when the field is set.
        binding.tvAction.setOnClickListener(view -> onActionClick(view));
        LbesecDialogPermissionBinding binding5 = this.binding5;
        if (binding5 == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }

        View root5 = binding5.getRoot();
        ExpressionAsserts.checkNotNullExpressionValue(root5, "binding.root");
        return root5;
    }


}
