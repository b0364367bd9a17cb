/*
 * Wraps one AlertDialog, built at construction, that asks to allow a permission. show() can be
 * called more than once on the same dialog.
 */
package core.client.shared.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.bridefen.server.ctskey.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks for a permission: the title names it, the subtitle (if any) tells why; allowing runs the action. */
public final class PermissionDialog {
    private final AlertDialog dialog;

    public PermissionDialog(Activity activity, String title, String subtitle, Function0<Unit> onAllow) {
        // A null subtitle leaves the dialog with no message body.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(subtitle)
                .setPositiveButton(R.string.permission_allow, (d, which) -> onAllow.invoke())
                .setNegativeButton(R.string.permission_deny, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
