/*
 * Builds the two-button prompt shown when the speed test cannot run. The positive button runs the
 * onExit callback when one was given, or else finishes the hosting activity. The negative button
 * only dismisses. The built dialog is stored in the inherited dialog field before it is returned.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.BaseDialog;

import kotlin.jvm.functions.Function0;

/** Offered when the speed test cannot run: leave the screen, or stay. */
public final class VelocityExitDialog extends BaseDialog {
    private final Function0<?> onExit;

    /** The form the fragment manager recreates: leaving finishes the activity. */
    public VelocityExitDialog() {
        this(null);
    }

    public VelocityExitDialog(Function0<?> onExit) {
        this.onExit = onExit;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.velocity_exit_message)
                .setPositiveButton(R.string.velocity_exit, (d, which) -> {
                    // The no-argument constructor leaves the callback null, so leaving then falls
                    // back to finishing the whole activity.
                    if (onExit != null) {
                        onExit.invoke();
                    } else {
                        requireActivity().finish();
                    }
                })
                .setNegativeButton(R.string.velocity_stay, null)
                .create();
        return dialog;
    }
}
