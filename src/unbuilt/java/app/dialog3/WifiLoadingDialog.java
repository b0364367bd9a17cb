/*
 * Loading dialog that rotates an icon while it is on screen and lets callers set its title.
 * createContentView inflates the layout into binding6 and then calls initAnimation. initAnimation
 * loads the rotate animation, gives it a linear interpolator and registers a dismiss listener that
 * cancels it. onShow starts the animation on ivLoadingIcon. setTitle writes into the inflated
 * layout, so it has to be called after createContentView.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.databinding.LbesecDialogWifiLoadingLayoutBinding;

import app.dialog.BaseDialog;

import app.asserts.ExpressionAsserts;

public final class WifiLoadingDialog extends BaseDialog {
    /**
     * Set by initAnimation; onShow starts it and the dismiss listener cancels it.
     */
    public Animation rotateAnimation;
    public LbesecDialogWifiLoadingLayoutBinding binding6;

    public WifiLoadingDialog(Context context) {
        super(context);
        ExpressionAsserts.requireParameter(context, "mContext");
        getBinding().container.setBackground(null);
    }

    public static final void cancelAnimation(WifiLoadingDialog wifiLoadingDialog, DialogInterface dialogInterface) {
        ExpressionAsserts.requireParameter(wifiLoadingDialog, "this$0");
        Animation animation = wifiLoadingDialog.rotateAnimation;
        // The null check covers a dismiss that happens when no animation was loaded.
        if (animation != null) {
            animation.cancel();
        }
    }

    public final void initAnimation() {
        this.rotateAnimation = AnimationUtils.loadAnimation(getContext(), 2130772021);
        Animation animation = this.rotateAnimation;
        if (animation != null) {
            // The linear interpolator keeps the rotation at a constant speed, with no easing at
            // the start or end of each cycle.
            animation.setInterpolator(new LinearInterpolator());
        }
        Dialog dialog = getDialog();
        // The dismiss listener is registered only if the Dialog exists when initAnimation runs.
        // Otherwise nothing here cancels the animation on dismiss.
        if (dialog != null) {
            dialog.setOnDismissListener((dialogInterface) -> cancelAnimation(this, dialogInterface));
        }
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        LbesecDialogWifiLoadingLayoutBinding lbesecDialogWifiLoadingLayoutBinding = this.binding6;
        // binding6 is set in createContentView; if it is still null, throwUninitializedProperty is
        // called with the name "binding".
        if (lbesecDialogWifiLoadingLayoutBinding == null) {
            ExpressionAsserts.throwUninitializedProperty("binding");
            lbesecDialogWifiLoadingLayoutBinding = null;
        }
        // Starting the animation in onShow rather than in createContentView makes the rotation
        // begin when the dialog appears.
        lbesecDialogWifiLoadingLayoutBinding.ivLoadingIcon.startAnimation(this.rotateAnimation);
    }

    @Override
    public View createContentView(ViewGroup viewGroup) {
        ExpressionAsserts.requireNotNull(viewGroup);
        ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), 2131493313, viewGroup, false);
        ExpressionAsserts.requireExpression(bind, "inflate(\n            inf\u2026, parent, false\n        )");
        this.binding6 = (LbesecDialogWifiLoadingLayoutBinding) bind;
        // initAnimation runs after binding6 is assigned and before the root is returned, so
        // rotateAnimation is ready by the time onShow uses it.
        initAnimation();
        LbesecDialogWifiLoadingLayoutBinding lbesecDialogWifiLoadingLayoutBinding = this.binding6;
        if (lbesecDialogWifiLoadingLayoutBinding == null) {
            ExpressionAsserts.throwUninitializedProperty("binding");
            lbesecDialogWifiLoadingLayoutBinding = null;
        }
        View root = lbesecDialogWifiLoadingLayoutBinding.getRoot();
        ExpressionAsserts.requireExpression(root, "binding.root");
        return root;
    }

    public final void setTitle(CharSequence charSequence) {
        // The title view lives in binding6, so this needs createContentView to have run first.
        ExpressionAsserts.requireParameter(charSequence, "title");
        LbesecDialogWifiLoadingLayoutBinding lbesecDialogWifiLoadingLayoutBinding = this.binding6;
        if (lbesecDialogWifiLoadingLayoutBinding == null) {
            ExpressionAsserts.throwUninitializedProperty("binding");
            lbesecDialogWifiLoadingLayoutBinding = null;
        }
        lbesecDialogWifiLoadingLayoutBinding.tvLoadingTitle.setText(charSequence);
    }
}
