/*
 * Shows a guide dialog built on BaseDialog that the user cannot cancel, with one action button and
 * one close button. The constructor removes the base container's background and pads its parent.
 * createContentView disables cancelling, inflates the guide layout into contentBinding, enlarges
 * both buttons' touch areas, wires them to the static handlers and puts a random number in the
 * action button's text. Both handlers log an analytics event and dismiss the dialog; the action
 * handler first starts KHardwareOptActivity using the tapped view's context.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecAccNetGuideDialogBinding;
import com.bridefen.server.ctskey.function.hardware.KHardwareOptActivity;

import app.dialog.BaseDialog;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;

import views.ViewUtil;

public final class AccNetGuideDialog extends BaseDialog {
    /**
     * Null until createContentView inflates the layout, so code that runs earlier sees no views
     * here.
     */
    public LbesecAccNetGuideDialogBinding contentBinding;

    public AccNetGuideDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        getBinding().container.setBackground(null);
        // One pixel size from the outer-padding dimension is applied to all four sides of
        // containerParent.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.lbesec_dialog_outer_padding);
        getBinding().containerParent.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
    }

    /**
     * Takes the dialog as a parameter so the lambdas in createContentView can pass this. The
     * activity is started from the tapped view's context before the dialog is dismissed.
     */
    public static final void onAccClick(AccNetGuideDialog accNetGuideDialog, View view) {
        Intrinsics.checkNotNullParameter(accNetGuideDialog, "this$0");
        Analytics.getInstance(App.Companion.getInstance()).trackEvent("event_guide_click");
        KHardwareOptActivity.Companion.start(view.getContext());
        accNetGuideDialog.dismiss();
    }

    public static final void onCloseClick(AccNetGuideDialog accNetGuideDialog, View view) {
        Intrinsics.checkNotNullParameter(accNetGuideDialog, "this$0");
        Analytics.getInstance(App.Companion.getInstance()).trackEvent("event_guide_close");
        accNetGuideDialog.dismiss();
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public View createContentView(ViewGroup viewGroup) {
        // getDialog() may return null at this point, and then both cancel flags are skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        Intrinsics.checkNotNull(viewGroup);
        // attachToRoot is false, so the inflated root is not added to viewGroup here; it is only
        // returned at the end.
        this.contentBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.lbesec_acc_net_guide_dialog, viewGroup, false);
        // random number between 20 and 40 shown on the button text
        int randomNumber = RandomKt.nextInt(Random.Default, new IntRange(20, 40));
        ViewUtil.expandTouchArea(contentBinding.accBtn);
        ViewUtil.expandTouchArea(contentBinding.icClose);
        // The action button logs event_guide_click and opens KHardwareOptActivity. The close
        // button logs event_guide_close and only dismisses.
        contentBinding.accBtn.setOnClickListener((view) -> onAccClick(this, view));
        contentBinding.icClose.setOnClickListener((view) -> onCloseClick(this, view));
        // The random value fills the format argument of acc_net_guide_btn. IntRange(20, 40)
        // includes both ends, so any value from 20 to 40 can appear; if nextInt returns 27, the
        // button shows the string formatted with 27.
        contentBinding.accBtn.setText(getContext().getString(R.string.acc_net_guide_btn, randomNumber));
        return contentBinding.getRoot();
    }
}
