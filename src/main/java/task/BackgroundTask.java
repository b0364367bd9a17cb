/*
 * Runs blocks on a shared pool of background threads.
 */
package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs work off the main thread. */
public final class BackgroundTask {
    /**
     * A cached pool starts threads as needed and reuses idle ones, so blocks run in parallel, in
     * no set order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private BackgroundTask() {
    }

    public static void runInBackground(Function0<Unit> block) {
        EXECUTOR.execute(block::invoke);
    }
}
