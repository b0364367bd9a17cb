/*
 * Builds a full-window AlertDialog whose view is a shared base layout, a shadow view plus a
 * container, with a subclass-supplied content view placed inside the container. The constructor
 * creates the dialog, inflates the base layout and calls createContentView before any subclass
 * constructor body runs, so subclasses cannot rely on their own constructor-assigned fields inside
 * that hook. show() goes through DialogUtil.showDialog and then restyles the window, and dismiss()
 * goes through DialogUtil.dismissDialog. The shadow click and the onShow hook route events back
 * into subclasses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.databinding.LbesecDialogBaseBinding;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseDialog {

    public LbesecDialogBaseBinding binding;

    public Context context;
    public AlertDialog dialog;

    public BaseDialog(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        context = mContext;
        // The window is styled only when present; dim is set to 0.7, and the full-screen flag is
        // skipped because useFullScreenFlag returns false.
        dialog = new AlertDialog.Builder(mContext).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(getDimAmount());
            if (useFullScreenFlag()) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Routes the platform show callback to the overridable onShow hook, so subclasses react to
        // showing without replacing this listener.
        dialog.setOnShowListener(di -> dispatchShow(di));

        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.lbesec_dialog_base, null, false);


        binding.shadow.setOnClickListener(view -> onShadowClick(view));
        binding.container.setOnClickListener(view -> onContainerClick(view));

        // The container is passed only as the parent for layout parameters; the returned view is
        // added here, so the hook must return a view that has no parent yet.
        View content = createContentView(binding.container);
        binding.container.addView(content);
        dialog.setView(binding.getRoot());
        // This later call overrides the earlier one, so window-level outside touches never cancel;
        // tapping the shadow closes the dialog only through onShadowClick, which checks
        // isCancelableOnTouchOutside.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 是否使用手机全屏展示
     */
    public final boolean useFullScreenFlag() {
        return false;
    }

    public final float getDimAmount() {
        return 0.7f;
    }

    private void dispatchShow(DialogInterface di) {
        onShow(di);
    }

    public void onShow(DialogInterface di) {

    }

    /**
     * create your own content view
     */
    public abstract View createContentView(ViewGroup parent);

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    /**
     * shadow (mask) click event, dismisses the dialog when it is cancelable on touch outside
     */
    private void onShadowClick(View view) {
        if (isCancelableOnTouchOutside()) {
            dismiss();
        }
    }

    /**
     * container clicks are ignored
     */
    private void onContainerClick(View view) {

    }

    /**
     * Must be called explicitly, as the subclasses do from createContentView; until then the back
     * key keeps the platform behaviour.
     */
    public final void setKeyListener() {
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            return onKey(dialog, keyCode, event);
        });
    }

    /**
     * consumes the back key so it does not close the dialog
     */
    private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public final int getWindowAnimations() {
        return R.style.DialogWindowAnim;
    }

    public final LbesecDialogBaseBinding getBinding() {
        return binding;
    }

    public final Context getContext() {
        return context;
    }

    public void dismiss() {
        // Does nothing if the dialog is null or not showing; state and argument exceptions raised
        // while dismissing are swallowed rather than passed to the caller.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            DialogUtil.dismissDialog(dialog);
        } catch (IllegalStateException e) {
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * applyWindowStyle runs even when showDialog declined to show the dialog.
     */
    public final void show() {
        if (dialog != null) {
            DialogUtil.showDialog(dialog);

            applyWindowStyle();
        }
    }

    public final void applyWindowStyle() {
        // Returns without touching the window when the context is an Activity that is finishing.
        if (dialog == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Copies the current attributes and changes only width and height to MATCH_PARENT, so the
        // base layout fills the window while other attributes keep their values.
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // A ColorDrawable created without a color is transparent; together with zero decor
        // padding, the dialog frame background is replaced and the content reaches the window
        // edges.
        Drawable drawable = new ColorDrawable();
        window.setBackgroundDrawable(drawable);


        // The getter returns a style resource, so the window animation is applied here after the
        // show call.
        if (getWindowAnimations() != 0) {
            dialog.getWindow().setWindowAnimations(getWindowAnimations());
        }
    }

    public final boolean isShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    public final AlertDialog getDialog() {
        return dialog;
    }

    public final void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dialog.setOnDismissListener(dismissListener);
    }

}
