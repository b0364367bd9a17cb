/*
 * Shows a guide dialog with a close button and a clickable content area; each records an analytics
 * event and dismisses, and the content click then starts LHardwareOptActivity. Content inflation,
 * the back-key listener and click wiring all happen in createContentView, which the base
 * constructor calls before this constructor assigns onDismissCallback. Every dismiss() call ends
 * by invoking the optional callback. Outside touches and the back key do not close it.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecDialogHomeGuideBinding;
import com.bridefen.server.ctskey.function.hardware.LHardwareOptActivity;

import functions.Function0;

import model.AdResult;

import analytics.Analytics;

import runtime.DefaultConstructorMarker;
import runtime.ExpressionAsserts;

public final class HomeGuideDialog extends BaseDialog {
    static {
        new Companion(null);
    }

    public final Function0<AdResult> onDismissCallback;

    public LbesecDialogHomeGuideBinding binding3;

    public HomeGuideDialog(Context context, Function0<AdResult> onDismissCallBack) {
        super(context);
        ExpressionAsserts.checkNotNullParameter(context, "context");
        this.onDismissCallback = onDismissCallBack;
        // Clears the base container's background so only the guide layout's own background shows.
        getBinding().container.setBackground(null);
    }


    /**
     * Runs from createContentView during the base constructor; the show event waits for onShow.
     */
    public final void bindListeners() {
        LbesecDialogHomeGuideBinding binding = binding3;
        if (binding == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        binding.tvCancel.setOnClickListener(view -> onCloseClick(view));
        // The whole guide root is clickable, so taps anywhere except the cancel button, which has
        // its own listener, take the guide action.
        binding3.getRoot().setOnClickListener(view -> onGuideClick(view));
    }

    private void onCloseClick(View view) {
        Analytics.getInstance(App.Companion.getInstance())
                .onEvent("event_guide_close");
        dismiss();
    }

    private void onGuideClick(View view) {
        Analytics.getInstance(App.Companion.getInstance())
                .onEvent("event_guide_click");
        dismiss();
        // dismiss runs first and so fires the callback before the activity is started with the
        // dialog's context.
        LHardwareOptActivity.Companion.start(getContext());
    }


    @Override
    public void onShow(DialogInterface di) {
        Analytics.getInstance(App.Companion.getInstance())
                .onEvent("evnet_guide_show");
    }

    @Override
    public void dismiss() {
        // The callback runs even when super.dismiss returned early because the dialog was not
        // showing, so each call invokes it again.
        super.dismiss();
        Function0<AdResult> callback = this.onDismissCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public View createContentView(ViewGroup parent) {
        ViewDataBinding inflate = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.lbesec_dialog_home_guide,
                parent,
                false);
        ExpressionAsserts.checkNotNullExpressionValue(inflate, "inflate(\n            inf…, parent, false\n        )");
        binding3 = (LbesecDialogHomeGuideBinding) inflate;
        // binding3 must be assigned before bindListeners reads it, and the back-key listener is
        // installed here during construction.
        setKeyListener();
        bindListeners();
        LbesecDialogHomeGuideBinding binding = binding3;
        if (binding == null) {
            ExpressionAsserts.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }

        View root = binding.getRoot();
        ExpressionAsserts.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    /**
     * 弹窗的伴生对象
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
