/*
 * Reports whether usage stats access and storage write permission are granted.
 */
package app.sysinfo

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.content.ContextCompat
import com.bridefen.server.ctskey.App

object PermissionUtils {
    fun hasUsageStats(context: Context): Boolean {
        var boolean = false
        // Any failure reading the app-op yields false outright, skipping the permission fallback.
        try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val checkOp =
                appOps.checkOpNoThrow("android:get_usage_stats", Process.myUid(), context.packageName)
            boolean = checkOp == AppOpsManager.MODE_ALLOWED
        } catch (ex: Exception) {
            return false
        }
        try {
            if (boolean) return true
            // When the app-op is not allowed, API 23 and up fall back to the PACKAGE_USAGE_STATS
            // permission. A compareTo result of 0 means the check equals PERMISSION_GRANTED.
            if (Build.VERSION.SDK_INT >= 23) {
                val permission = context.checkSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    .compareTo(PackageManager.PERMISSION_GRANTED) == 0
                boolean = permission
                return permission
            } else return boolean
        } catch (ex: Exception) {
        }
        return boolean
    }

    val hasStoragePermission: Boolean
        get() {
            // Below API 23 permissions are granted at install, so this reports true.
            if (Build.VERSION.SDK_INT < 23) return true
            val permission = ContextCompat.checkSelfPermission(
                App.context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            return permission
        }
}
