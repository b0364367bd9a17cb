package switches

import android.content.Context
import com.bridefen.server.ctskey.App

/** Switches the remote policy sets in the policy's preferences page; is_AN_ZI hides the camera tool. */
object LazarusSwitches {
    val is_AN_ZI: Boolean
        get() = App.getContext().getSharedPreferences("page_default", Context.MODE_PRIVATE)
            .getBoolean("is_AN_ZI", false)
}
