/*
 * Stores a true flag for each network id; a network that was never saved reads false.
 */
package core.app.main.module.feature.safety

import android.content.Context
import com.bridefen.server.ctskey.function.network.IWifiInfo

/** Which networks the safety check has graded, in the preferences file "safety_state". */
class SafetyStateHelper {
    fun hasCheckRecord(context: Context, info: IWifiInfo): Boolean =
        prefs(context).getBoolean(key(info), false)

    fun saveCheckRecord(context: Context, info: IWifiInfo) {
        prefs(context).edit().putBoolean(key(info), true).apply()
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences("safety_state", Context.MODE_PRIVATE)

    /**
     * The key uses only info.id(), so two networks with the same id share one record.
     */
    private fun key(info: IWifiInfo) = "checked_" + info.id()
}
