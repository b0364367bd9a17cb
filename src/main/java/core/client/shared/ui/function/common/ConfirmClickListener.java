/*
 * A dialog button listener that dismisses the dialog it belongs to.
 */
package core.client.shared.ui.function.common;

import android.content.DialogInterface;

/** A dialog button that just closes its dialog. */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * It holds no state, so one shared instance serves every dialog.
     */
    public static final ConfirmClickListener INSTANCE = new ConfirmClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
