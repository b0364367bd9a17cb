// Stand-in for the status-bar styling library (not served by a registry): e(activity) takes a
// screen, d(dark) asks for dark status-bar icons, b() applies it, a() releases the screen.
package e.j.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public final class f {
    private final Activity activity;
    private boolean darkFont;

    private f(Activity activity) {
        this.activity = activity;
    }

    public static f e(Activity activity) {
        return new f(activity);
    }

    public f d(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** A transparent status bar, the content kept below it, with dark icons when asked. */
    public void b() {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Nothing is held beyond the screen's own window. */
    public void a() {
    }
}
