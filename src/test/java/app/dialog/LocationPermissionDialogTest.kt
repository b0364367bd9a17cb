/*
 * Robolectric tests of LocationPermissionDialog's action button, which chooses what to do from the
 * granted permissions and whether location is on. Without fine location, it hands the permissions
 * still needed to the permission callback and records the request in preferences. With the
 * permission granted, or with location off, it starts a settings screen for a result under the
 * request code given to autoShow, and then it dismisses.
 */
package app.dialog

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import core.client.shared.ui.util.PreferenceHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPermissionDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Sets the location-enabled flag on the shadow LocationManager, and the tests below show the
     * chosen action depends on it.
     */
    private fun location(on: Boolean) {
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(on)
    }

    @Test
    fun withoutPermissionTheActionHandsBackTheLocationPermission() {
        location(true)
        val dialog = LocationPermissionDialog(activity)
        var asked: Array<String>? = null
        dialog.setPermissionCallback { asked = it }
        dialog.autoShow(activity, 111)
        assertTrue(dialog.isShowing)
        assertEquals("去授权", dialog.binding.tvAction.text.toString())
        dialog.binding.tvAction.performClick()
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), asked)
        // The preference key is the permission name itself, and it becomes true once the request
        // is handed out.
        assertTrue(PreferenceHelper.getPreferences().getBoolean(Manifest.permission.ACCESS_FINE_LOCATION, false))
    }

    @Test
    fun grantedOrLocationOffOpensSettingsForTheRequestCode() {
        location(true)
        // With the permission granted and location on, the action goes to the app-details settings
        // screen and does not use the callback.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val dialog = LocationPermissionDialog(activity)
        var dismissed = false
        dialog.onDismiss = { dismissed = true }
        dialog.autoShow(activity, 111)
        dialog.binding.tvAction.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.action)
        assertEquals(111, started.requestCode)
        assertTrue(dismissed)

        // Location is turned off before a new dialog is built, so this dialog picks the
        // location-source settings screen. Its request code, 113, is not checked.
        location(false)
        val off = LocationPermissionDialog(activity)
        off.autoShow(activity, 113)
        off.binding.tvAction.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun phoneStateGrantedNeedsNoRationaleSoTheActionAsksForItToo() {
        location(true)
        // Only phone state is granted, yet the callback receives both permissions, with fine
        // location first.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val dialog = LocationPermissionDialog(activity)
        var asked: Array<String>? = null
        dialog.setPermissionCallback { asked = it }
        dialog.autoShow(activity, 111)
        dialog.binding.tvAction.performClick()
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE), asked)
    }
}
