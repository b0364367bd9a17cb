/*
 * Gives dialog fragments a handle to their Dialog and a static show that skips hosts unable to
 * take a fragment transaction.
 */
package com.bridefen.server.ctskey.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A dialog fragment whose dialog stays reachable as {@link #dialog} once it is created.
 */
public abstract class BaseDialog extends DialogFragment {
    public Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null until the dialog is created, and replaced each time the fragment creates it again.
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    /** Shows the dialog over the activity under the tag (its class name when null). */
    public static void show(BaseDialog dialog, FragmentActivity activity, String tag, int mask, Object marker) {
        // DialogFragment.show commits a transaction, and that throws once state is saved, so here
        // the dialog is simply not shown.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), tag != null ? tag : dialog.getClass().getSimpleName());
    }
}
