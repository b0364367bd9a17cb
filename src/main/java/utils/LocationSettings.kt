/*
 * Checks whether location is on and opens the system's location settings screen.
 */
package utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

/** The system's location service: whether it is on, and its settings screen. */
object LocationSettings {
    fun isEnabled(context: Context): Boolean {
        // Any failure getting the service or querying providers counts as location off.
        try {
            val locationManager: LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The checks short-circuit: GPS is checked first, and any true result ends the check.
            return locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
            ) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            ) || isLocationServiceEnabled(locationManager)
        } catch (exception: Exception) {
        }
        return false
    }

    fun isLocationServiceEnabled(manager: LocationManager): Boolean {
        // LocationManager.isLocationEnabled exists only from API 28. Earlier versions rely on the
        // provider checks alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && manager.isLocationEnabled
    }

    fun open(context: Context) {
        // With a context that is not an Activity, starting an activity without
        // FLAG_ACTIVITY_NEW_TASK throws, so callers pass an Activity.
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
