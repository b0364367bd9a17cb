/*
 * Static view helpers. One widens a view's touch target once its parent has laid it out, one dims
 * views while they are pressed, and two show a view or remove it from layout.
 */
package views;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/** The app's view helper. */
public final class ViewUtil {
    private static final int EXTRA_DP = 10;

    private ViewUtil() {
    }

    /** Lets a small view take touches a little around it, through its parent's TouchDelegate. */
    public static void expandTouchArea(final View view) {
        // The view must already have a parent that is a View. The parent holds a single
        // TouchDelegate, so a later call for a sibling replaces this one.
        final View parent = (View) view.getParent();
        // Posted so that the hit rectangle is read after the parent's pending layout.
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            // At density 2.0 the margin is 20 px, and the negative inset grows a hit rect of
            // 100,100,140,140 to 80,80,160,160. At 2.625 the cast truncates 26.25 to 26.
            int extra = (int) (EXTRA_DP * view.getResources().getDisplayMetrics().density);
            rect.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /** The main buttons of a prompt: each dims while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    public static void highlight(View... views) {
        for (View view : views) {
            view.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false lets the view's own click handling still get the event.
                return false;
            });
        }
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
