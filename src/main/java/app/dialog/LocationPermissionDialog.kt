/*
 * Supplies the location pieces that PermissionDialog's prompt flow needs: the permission, the
 * message text, the grant test that picks autoShow's prompt, and the settings screen to open. The
 * last two depend on whether location is switched on.
 */
package app.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.permission.PermissionHelper
import com.bridefen.server.ctskey.R
import utils.LocationSettings

class LocationPermissionDialog(context: Context) : PermissionDialog(
    context
) {
    override fun isPermissionGranted(activity: Activity): Boolean {
        // True when fine location is held or location is off; either way autoShow takes the
        // reopen-settings path.
        return PermissionHelper.hasPermission(
            activity, Manifest.permission.ACCESS_FINE_LOCATION
        ) || !isLocationEnabled(
            activity
        )
    }

    override fun buildMessage(context: Context, rationale: Boolean): CharSequence {
        val permission = context.resources.getString(R.string.permission_location_content_first)
        val ssb = SpannableStringBuilder(permission)
        // Marks where the appended tail begins so only that tail is tinted grey.
        val start = ssb.length
        val required = context.resources.getString(R.string.dialog_permission_required)
        ssb.append(required)
        // Without rationale the tail also mentions phone state, matching the extra
        // READ_PHONE_STATE request in showSettingsPrompt.
        if (!rationale) {
            ssb.append(",")
            ssb.append(context.resources.getString(R.string.dialog_require_read_phone_state))
        }
        ssb.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context, R.color.lbesec_material_grey_600
                )
            ), start, ssb.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return ssb
    }

    override val permission: String
        get() = Manifest.permission.ACCESS_FINE_LOCATION

    fun isLocationEnabled(context: Context): Boolean = LocationSettings.isEnabled(context)

    override val settingsIntent: Intent
        get() {
            // With location on, this opens the app details page from the base class; with it off,
            // the system location settings.
            return if (isLocationEnabled(
                    context
                )
            ) {
                super.settingsIntent
            } else Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
}
