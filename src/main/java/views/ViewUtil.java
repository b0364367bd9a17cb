package views;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** The app's view helper. */
public final class ViewUtil {
    private static final int EXTRA_DP = 10;

    private ViewUtil() {
    }

    /** Lets a small view take touches a little around it, through its parent's TouchDelegate. */
    public static void expandTouchArea(final View view) {
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            int extra = (int) (EXTRA_DP * view.getResources().getDisplayMetrics().density);
            rect.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
