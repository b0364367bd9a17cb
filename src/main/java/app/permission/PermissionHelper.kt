/*
 * Gathers the permission checks the prompts use: single permissions go to PermissionCheck, storage
 * to PermissionUtils, and asking for permissions only marks them in PreferenceHelper.
 */
package app.permission

import android.app.Activity
import app.sysinfo.PermissionUtils
import core.client.shared.ui.util.PreferenceHelper

/** The permission prompts' checks: granted permissions, storage, and the permissions asked for. */
object PermissionHelper {
    fun hasPermission(activity: Activity, permission: String): Boolean =
        PermissionCheck.hasPermission(activity, permission)

    /**
     * Reads PermissionUtils.hasStoragePermission anew on each call; this object keeps no copy of
     * it.
     */
    fun hasStoragePermission(): Boolean = PermissionUtils.hasStoragePermission

    /** Records each permission as asked, where the never-allow check reads it; the prompt's caller makes the request. */
    fun requestPermissions(permissions: List<String>) {
        PreferenceHelper.markRequested(*permissions.toTypedArray())
    }
}
