/*
 * Compares ContextCompat's check with PERMISSION_GRANTED, so any other result, such as denied,
 * gives false for any Context.
 */
package app.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether a runtime permission is granted to the app. */
object PermissionCheck {
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
