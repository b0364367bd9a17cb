/*
 * A function object that the usage-access prompt calls when it is closed; it finishes the activity
 * it holds.
 */
package core.client.kit.base.feature.traffic

import com.bridefen.server.ctskey.function.traffic.TrafficActivity

/** Closing the usage-access prompt without granting closes the screen. */
class CloseListener(private val activity: TrafficActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
