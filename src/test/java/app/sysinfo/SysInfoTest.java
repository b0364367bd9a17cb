/*
 * Robolectric tests of permission and system-info helpers. Usage-stats access is granted by either
 * the app op or the permission. The storage check reads the application context. Memory-info
 * lookups return a number, or -1 for an unknown key. The permission-dialog flag is kept in a
 * preferences file of its own.
 */
package app.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import app.permission2.PermissionPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SysInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void usageStatsFollowsTheAppOpThenThePermission() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the app op ignored and the permission not granted, access is refused.
        Shadows.shadowOf(appOps).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertFalse(PermissionUtils.INSTANCE.hasUsageStats(app));
        // Granting the permission alone is enough while the op is still ignored.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        assertTrue(PermissionUtils.INSTANCE.hasUsageStats(app));
        // The permission is denied again and the op is allowed. The op alone is also enough, so
        // either source grants access.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        Shadows.shadowOf(appOps).setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        assertTrue(PermissionUtils.INSTANCE.hasUsageStats(app));
    }

    @Test
    public void storagePermissionReadsTheAppContext() {
        // No context is passed in, so the property must read the application context, which starts
        // without the permission.
        assertFalse(PermissionUtils.INSTANCE.getHasStoragePermission());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionUtils.INSTANCE.getHasStoragePermission());
    }

    @Test
    public void memInfoReadsTheNumberOrMinusOne() {
        assertTrue(MemInfoReader.INSTANCE.getMemInfoValue("MemTotal") > 0);
        // A key that is absent from the table gives -1 and does not throw.
        assertEquals(-1L, MemInfoReader.INSTANCE.getMemInfoValue("NoSuchKey"));
    }

    @Test
    public void permissionDialogShownIsStoredInItsOwnFile() {
        PermissionPrefs.INSTANCE.markPermissionDialogShown(app);
        // The file is read directly, not through PermissionPrefs, so the test pins both the file
        // name and the key.
        SharedPreferences prefs = app.getSharedPreferences("base2_permission_sp", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("is_show_permission_dialog", false));
    }
}
