/*
 * Holds the traffic screen's data and checks its usage-access permission; the activity reads these
 * and calls handleExit when the user leaves.
 */
package core.client.kit.base.feature.traffic

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.sysinfo.PermissionUtils
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.common.base.BaseViewModel
import com.bridefen.server.ctskey.function.traffic.model.TrafficInfo
import core.util.ext.AnalyticsUtils

/** The traffic screen: its figures, and whether it may read them (usage access). */
class TrafficViewModel : BaseViewModel() {
    val finishEvent = MutableLiveData<Int>()
    /**
     * Null until something assigns it.
     */
    var trafficInfo: TrafficInfo? = null

    /**
     * The permission is queried on every call, not cached, so the answer reflects a grant made in
     * the settings.
     */
    fun isPermissionGranted(): Boolean = PermissionUtils.hasUsageStats(App.getContext())

    /** Leaving after the exit question: reported, then [finish] (the page's ad is a stand-in: none). */
    fun handleExit(activity: Activity, finish: () -> Unit) {
        // The event is sent before the finish callback runs.
        AnalyticsUtils.trackEvent("event_network_monitor_page_close")
        finish()
    }
}
