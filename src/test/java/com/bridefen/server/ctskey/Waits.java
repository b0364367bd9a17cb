/*
 * Polls a condition while draining the main looper, so results posted back from background work
 * get delivered. The test fails if the condition never holds.
 */
package com.bridefen.server.ctskey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work on the app's background threads, running the main looper meanwhile. */
public final class Waits {
    private Waits() {
    }

    /** Up to 30 s: a loaded machine can be slow, and a passing wait ends at once. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 3000 rounds of a 10 ms sleep set the bound, and the time spent idling adds to it.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
