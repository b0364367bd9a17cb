/*
 * A function object used as the prompt's grant callback; it marks the activity and then opens the
 * system's usage-access settings.
 */
package core.client.kit.base.feature.traffic

import android.content.Intent
import android.provider.Settings
import com.bridefen.server.ctskey.function.traffic.TrafficActivity

/** "Grant" in the usage-access prompt: opens the settings; coming back refreshes. */
class StatusListener(private val activity: TrafficActivity) : () -> Unit {
    override fun invoke() {
        // The flag is set before leaving, so it is already true when the activity resumes.
        activity.waitingForSettings = true
        activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
}
