package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

/**
 * Guide dialog that closes only through its two buttons. Back is disabled in createContentView and
 * outside touches are refused.
 */
public final class AccNetGuideDialog extends BaseDialog {
    public LbesecAccNetGuideDialogBinding binding7;

    public AccNetGuideDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        getBinding().container.setBackground(null);
        // One dimension is used as equal padding on all four sides of the outer container.
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.lbesec_dialog_outer_padding);
        getBinding().containerParent.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
    }

    public static final void onAccClick(AccNetGuideDialog accNetGuideDialog, View view) {
        Intrinsics.checkNotNullParameter(accNetGuideDialog, "this$0");
        // The event is logged before navigating, so it is recorded even if starting the screen
        // fails.
        Analytics.getInstance(App.Companion.getInstance()).trackEvent("event_guide_click");
        KHardwareOptActivity.Companion companion = KHardwareOptActivity.Companion;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        // The screen is started with the clicked view's context, and only then does the dialog
        // dismiss itself.
        companion.start(context);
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
        // getDialog may still be null here. In that case the cancelable flags keep their defaults,
        // and only isCancelableOnTouchOutside stops outside touches.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        Intrinsics.checkNotNull(viewGroup);
        ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.lbesec_acc_net_guide_dialog, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(bind, "inflate(\n            inf\u2026, parent, false\n        )");
        this.binding7 = (LbesecAccNetGuideDialogBinding) bind;
        // random number between 20 and 40 shown on the button text
        int randomNumber = RandomKt.nextInt(Random.Default, new IntRange(20, 40));
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding = this.binding7;
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding2 = null;
        if (lbesecAccNetGuideDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecAccNetGuideDialogBinding = null;
        }
        TextView textView = lbesecAccNetGuideDialogBinding.accBtn;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.accBtn");
        ViewUtil.expandTouchArea(textView);
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding3 = this.binding7;
        if (lbesecAccNetGuideDialogBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecAccNetGuideDialogBinding3 = null;
        }
        FrameLayout frameLayout = lbesecAccNetGuideDialogBinding3.icClose;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.icClose");
        ViewUtil.expandTouchArea(frameLayout);
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding4 = this.binding7;
        if (lbesecAccNetGuideDialogBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecAccNetGuideDialogBinding4 = null;
        }
        // The action button logs event_guide_click and opens LHardwareOptActivity. The close
        // button logs event_guide_close and only dismisses.
        lbesecAccNetGuideDialogBinding4.accBtn.setOnClickListener((view) -> onAccClick(this, view));
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding5 = this.binding7;
        if (lbesecAccNetGuideDialogBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecAccNetGuideDialogBinding5 = null;
        }
        lbesecAccNetGuideDialogBinding5.icClose.setOnClickListener((view) -> onCloseClick(this, view));
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding6 = this.binding7;
        if (lbesecAccNetGuideDialogBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lbesecAccNetGuideDialogBinding6 = null;
        }
        // The number is drawn once per createContentView, so it can differ each time the dialog is
        // rebuilt. It fills the format argument of the button string.
        lbesecAccNetGuideDialogBinding6.accBtn.setText(getContext().getString(R.string.acc_net_guide_btn, Integer.valueOf(randomNumber)));
        LbesecAccNetGuideDialogBinding lbesecAccNetGuideDialogBinding7 = this.binding7;
        if (lbesecAccNetGuideDialogBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lbesecAccNetGuideDialogBinding2 = lbesecAccNetGuideDialogBinding7;
        }
        View root = lbesecAccNetGuideDialogBinding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
}
