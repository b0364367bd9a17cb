/*
 * Builds and shows an alert with one masked text field under the network's name. The field's text,
 * empty or not, goes to the callback only when OK is pressed; Cancel just closes the dialog.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bridefen.server.ctskey.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Asks for a network's password; the confirmed text goes to onSubmit. */
public final class KNetworkPasswordDialog {
    private KNetworkPasswordDialog() {
    }

    public static AlertDialog show(Context context, String name, Function1<String, Unit> onSubmit) {
        EditText input = new EditText(context);
        // A fixed id lets the platform save and restore the typed text along with the view's
        // state.
        input.setId(android.R.id.edit);
        input.setHint(R.string.network_detail_password_hint);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(name)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onSubmit.invoke(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
