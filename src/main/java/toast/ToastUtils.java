/*
 * Creates and shows platform toasts.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/** The app's toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Context context, CharSequence text) {
        // Toasts are short, and must be shown from a thread with a Looper.
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
