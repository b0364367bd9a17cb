/*
 * Sends one wifi_risk_report event whose type parameter is the given string.
 */
package risk

import android.content.Context
import analytics.Analytics

/** Reports a step of the Wi-Fi risk flow (its type, such as "4" for opening the safety screen). */
object WifiRiskHelper {
    fun report(type: String, context: Context) {
        Analytics.getInstance(context).send("wifi_risk_report", "type", type)
    }
}
