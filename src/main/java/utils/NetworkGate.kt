/*
 * Checks connectivity through the application context, so callers need no context.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import com.bridefen.server.ctskey.App

/** Lets a network screen open only while the device has a connected network. */
object NetworkGate {
    @Suppress("DEPRECATION")
    fun check(): Boolean {
        val cm = App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which counts as not connected.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
