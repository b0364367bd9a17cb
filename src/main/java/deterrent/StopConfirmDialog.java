/*
 * A stop-confirmation dialog built on the app's BaseDialog. It inflates its own layout, and
 * callers attach listeners to its confirm and cancel views.
 */
package deterrent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridefen.server.ctskey.R;

import app.dialog.BaseDialog;

/** Asks whether to stop the running work: confirm and cancel each get a listener. */
public final class StopConfirmDialog extends BaseDialog {
    public StopConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        // Inflating with the parent but without attaching gives correct layout params and leaves
        // the attaching to the base class.
        return LayoutInflater.from(getContext()).inflate(R.layout.lbesec_dialog_stop_confirm, parent, false);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // The lookup searches the binding's container, so the layout must already be in it. A null
        // result would throw here.
        getBinding().container.findViewById(R.id.tvConfirm).setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        getBinding().container.findViewById(R.id.tvCancel).setOnClickListener(listener);
    }
}
