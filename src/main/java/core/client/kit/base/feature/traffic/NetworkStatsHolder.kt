/*
 * Shared references for the whole process. Reading either one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package core.client.kit.base.feature.traffic

import android.app.usage.NetworkStatsManager
import com.bridefen.server.ctskey.App

/** The traffic screen's stats service and app, set when the screen opens. */
object NetworkStatsHolder {
    lateinit var networkStatsManager: NetworkStatsManager
    lateinit var mApp: App
}
