/*
 * Wraps one platform Dialog whose only content is a default ProgressBar; the dialog is built once
 * in the constructor and reused by every show, hide and dismiss.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A progress spinner over the screen while work runs. */
public final class LoadingDialog {
    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
    }

    /**
     * cancelable is applied again on every show, so it decides whether back or an outside tap
     * closes this showing.
     */
    public void show(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * hide keeps the dialog for a later show, while dismiss removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
