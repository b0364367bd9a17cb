/*
 * Debounces taps with one process-wide guard that remembers the last view tapped and when. All its
 * accessors return that single instance, and shouldBlock and isFastClick delegate to isFast.
 */
package app.sysinfo;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

/** Drops a second tap on the same view within MIN_INTERVAL_MS. */
public final class ClickGuard {
    public static final Companion Companion = new Companion();
    private static final long MIN_INTERVAL_MS = 500;
    private static final ClickGuard INSTANCE = new ClickGuard();

    private WeakReference<View> lastView = new WeakReference<>(null);
    private long lastTime;

    public static ClickGuard get() {
        return INSTANCE;
    }

    public static ClickGuard getInstance() {
        return INSTANCE;
    }

    /** True when the same view was tapped less than MIN_INTERVAL_MS ago. */
    public synchronized boolean isFast(View view) {
        long now = SystemClock.elapsedRealtime();
        // Every call records its view and time, even a blocked one, so steady taps 300 ms apart
        // keep being blocked: at 1000, 1300 and 1600 ms the last two are fast.
        boolean fast = view == lastView.get() && now - lastTime < MIN_INTERVAL_MS;
        lastView = new WeakReference<>(view);
        lastTime = now;
        return fast;
    }

    public boolean shouldBlock(View view) {
        return isFast(view);
    }

    public boolean isFastClick(View view) {
        return isFast(view);
    }

    public static final class Companion {
        private Companion() {
        }

        public ClickGuard getInstance() {
            return INSTANCE;
        }
    }
}
