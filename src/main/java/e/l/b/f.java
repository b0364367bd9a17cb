package e.l.b;

import android.content.Context;

/** Screen metrics helpers under the name their callers use. */
public final class f {
    private f() {
    }

    /** The status bar's height in pixels, 0 when the system declares none. */
    public static int i(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
