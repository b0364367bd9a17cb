package app.permission

import android.app.Activity
import app.sysinfo.PermissionUtils
import utils.SpStore

/** The permission prompts' checks: granted permissions, storage, and the permissions asked for. */
object PermissionHelper {
    fun hasPermission(activity: Activity, permission: String): Boolean =
        PermissionCheck.hasPermission(activity, permission)

    fun hasStoragePermission(): Boolean = PermissionUtils.hasStoragePermission

    /** Records each permission as asked; the prompt's caller makes the request. */
    fun requestPermissions(permissions: List<String>) {
        for (permission in permissions) {
            SpStore.put(permission, true)
        }
    }
}
