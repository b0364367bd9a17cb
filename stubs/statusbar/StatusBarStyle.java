// Stand-in for the status-bar styling library (its version with these calls is not served by a
// registry): with(activity) takes a screen, darkFont(dark) asks for dark status-bar icons,
// apply() applies it, release() lets the screen go.
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class StatusBarStyle {
    private final Activity activity;
    private boolean darkFont;

    private StatusBarStyle(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarStyle with(Activity activity) {
        return new StatusBarStyle(activity);
    }

    public StatusBarStyle darkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** A transparent status bar, the content kept below it, with dark icons when asked. */
    public void apply() {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Nothing is held beyond the screen's own window. */
    public void release() {
    }
}
