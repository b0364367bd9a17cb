/*
 * Contract for a dialog renderer: build its view, react when the dialog is shown, and bind typed
 * data to a view.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.render.RenderData;

public interface DialogRenderer<T extends RenderData> {
    View createView(Context context);
    void onDialogShown(Dialog dialog);
    void bind(View view, T data);
}
