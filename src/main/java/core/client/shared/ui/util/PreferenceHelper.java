/*
 * Reads and writes flags in one private preferences file, one flag per permission name.
 * PermissionChecker reads these flags.
 */
package core.client.shared.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridefen.server.ctskey.App;

/** Which permissions were requested before: a flag each, keyed by the permission's name. */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences() {
        // Uses the application context, so callers pass none. The system caches the instance by
        // name.
        return App.getContext().getSharedPreferences("permission_requested", Context.MODE_PRIVATE);
    }

    public static void markRequested(String... permissions) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String permission : permissions) {
            // Only true is ever written here. An empty argument list applies an empty edit.
            editor.putBoolean(permission, true);
        }
        // apply writes to disk in the background, but reads see the change at once.
        editor.apply();
    }
}
