/*
 * Reads remote switches from SpManager's default page on each access. is_AN_ZI is false until a
 * value is stored.
 */
package switches

import com.bridefen.server.ctskey.App
import prefs.SpManager

/** Switches the remote policy sets in the policy's preferences page; is_AN_ZI hides the camera tool. */
object LazarusSwitches {
    val is_AN_ZI: Boolean
        get() = SpManager.getInstance(App.getContext()).getPreferences().getBoolean("is_AN_ZI", false)
}
