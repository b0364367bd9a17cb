package e.l.b;

import android.content.Context;

import com.lbe.matrix.ActivityChecker;

/** Screen metrics helpers under the name their callers use. */
public final class f {
    private f() {
    }

    /** The status bar's height in pixels, 0 when the system declares none. */
    public static int i(Context context) {
        return ActivityChecker.statusBarHeight(context);
    }
}
