/*
 * Keeps permission-related flags in one private SharedPreferences file through the singleton
 * INSTANCE. getPreferences opens that file, and markPermissionDialogShown records in it that the
 * permission dialog was shown.
 */
package app.permission2;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionPrefs {
    public static final PermissionPrefs INSTANCE;

    public final void markPermissionDialogShown(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("is_show_permission_dialog", true);
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    public final SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("base2_permission_sp", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    static {
        // Created eagerly at class load; callers share INSTANCE.
        PermissionPrefs permissionPrefs = new PermissionPrefs();
        INSTANCE = permissionPrefs;
    }
}
