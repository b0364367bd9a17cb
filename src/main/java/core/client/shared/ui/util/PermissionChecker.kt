/*
 * Answers two permission questions. Whether the storage permission is granted comes from
 * PermissionUtils. Permanent denial needs two checks, because the rationale flag is also false
 * before any request; the flag in PreferenceHelper's file tells "never asked" apart from "never
 * allow".
 */
package core.client.shared.ui.util

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.sysinfo.PermissionUtils

/** The storage permission's state. */
object PermissionChecker {
    fun isGranted(): Boolean = PermissionUtils.hasStoragePermission

    /** Requested before and no rationale to show: the user chose "never allow". */
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean =
        PreferenceHelper.getPreferences().getBoolean(permission, false) &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
