/*
 * Writes debug logs under one fixed tag.
 */
package logging;

import android.util.Log;

/** The app's log: hands on to android.util.Log. */
public final class Logger {
    private static final String TAG = "App";

    private Logger() {
    }

    public static void log(String format, Object... args) {
        // Without args the message is logged as it is, so a % in it is not parsed as a format.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
