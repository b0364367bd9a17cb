/*
 * A broadcast receiver on Wi-Fi radio, network and connectivity changes calls refresh, which reads
 * WifiManager and ConnectivityManager and maps them to one UiState on homeViewState. autoScan
 * posts timed Loading states on a main-thread handler, then a ScanResult scored from the dangers
 * it finds; showScanResult replays a result kept in DangerStore. bindContext must come first,
 * because every other method returns early or does nothing without a context.
 */
package com.bridefen.server.ctskey.function.home

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.common.base.BaseViewModel
import com.bridefen.server.ctskey.function.network.IWifiInfo
import com.bridefen.server.ctskey.function.network.WifiInfoImpl
import scan.DangerStore

/**
 * The home screen's Wi-Fi card: publishes the state of the system's Wi-Fi and connection on
 * homeViewState, and runs the safety scan of the connected network (a score and its dangers).
 */
class HomeViewModelV2 : BaseViewModel() {

    /**
     * Loading carries a step text, ScanResult a score with its danger texts, Danger a stored score
     * of a network still judged dangerous, and Connected the network's info before any result.
     */
    sealed class UiState {
        object Off : UiState()
        object Unavailable : UiState()
        object Connecting : UiState()
        class Loading(private val text: String) : UiState() {
            fun text() = text
        }
        class ScanResult(private val info: IWifiInfo, private val score: Int, private val list: List<String>) : UiState() {
            fun info() = info
            fun score() = score
            fun list() = list
        }
        class Danger(private val info: IWifiInfo, private val score: Int) : UiState() {
            fun info() = info
            fun score() = score
        }
        class Connected(private val info: IWifiInfo) : UiState() {
            fun info() = info
        }
    }

    private val state = MutableLiveData<UiState>()
    val homeViewState: LiveData<UiState> = state

    /**
     * Kept as the application context, so holding it in the view model keeps no activity alive.
     */
    private var context: Context? = null
    private var receiver: BroadcastReceiver? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True from autoScan until its final callback, or until refresh replaces the card with a
     * non-connected state.
     */
    private var scanning = false

    private val wifiManager: WifiManager?
        get() = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    fun bindContext(context: Context?) {
        this.context = context?.applicationContext
    }

    /** Refreshes the card on each change of the Wi-Fi radio or the connection. */
    fun registerListener() {
        val context = context ?: return
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = refresh()
        }
        val filter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Wi-Fi state changes are sticky broadcasts, so registering delivers the current one at
        // once and the card refreshes straight away.
        context.registerReceiver(receiver, filter)
    }

    fun refresh() {
        val wifi = wifiManager ?: return
        // Order matters: a disabled radio is Off even if a stale connection is reported; otherwise
        // a CONNECTED Wi-Fi network is Connected, a state in CONNECTING_STATES is Connecting, and
        // anything else, including missing network info, is Unavailable.
        val next = when {
            !wifi.isWifiEnabled -> UiState.Off
            isWifiConnected() -> UiState.Connected(connectedInfo(wifi))
            wifiDetailedState() in CONNECTING_STATES -> UiState.Connecting
            else -> UiState.Unavailable
        }
        // A running scan keeps its progress on the card while the network stays connected.
        if (scanning && next is UiState.Connected) return
        // Any other outcome cancels the pending scan steps and final result, so a scan on a
        // network that then drops never posts a stale result.
        scanning = false
        handler.removeCallbacksAndMessages(null)
        state.value = next
    }

    fun scanWifi() {
        val wifi = wifiManager ?: return
        if (wifi.isWifiEnabled) {
            @Suppress("DEPRECATION")
            wifi.startScan()
        }
    }

    /** Turns the radio on; from Android 10 apps may not, so the system's Wi-Fi panel opens. */
    fun openWifi() {
        val context = context ?: return
        // Below Android 10 a false result opens nothing. refresh reads the radio right away, so it
        // may still show Off until the state broadcast arrives.
        @Suppress("DEPRECATION")
        if (wifiManager?.setWifiEnabled(true) != true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.startActivity(Intent(Settings.Panel.ACTION_WIFI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        refresh()
    }

    fun isWifiConnected(): Boolean = wifiDetailedState() == NetworkInfo.DetailedState.CONNECTED

    /** Whether the app-op of fine location allows the app (a runtime grant can still be overruled). */
    fun isHaveOpsLocationPermission(): Boolean {
        val context = context ?: return false
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
        // MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give false.
        @Suppress("DEPRECATION")
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }

    /** Scans the connected network step by step, then publishes its score and dangers. */
    fun autoScan(info: IWifiInfo) {
        val context = context ?: return
        if (scanning) return
        scanning = true
        // With STEP_MILLIS at 800, the three texts post at 0, 800 and 1600 ms and the result at
        // 2400 ms.
        val steps = intArrayOf(R.string.home_scan_encryption, R.string.home_scan_portal, R.string.home_scan_signal)
        steps.forEachIndexed { i, step ->
            handler.postDelayed({ state.value = UiState.Loading(context.getString(step)) }, i * STEP_MILLIS)
        }
        // findDangers runs when the result is due, so it sees the network as it is then, not as it
        // was when the scan began.
        handler.postDelayed({
            scanning = false
            val dangers = findDangers(context, info)
            state.value = UiState.ScanResult(info, score(dangers, info.level()), dangers)
        }, steps.size * STEP_MILLIS)
    }

    /** Shows the stored result of the network again: Danger while it still has dangers. */
    fun showScanResult(info: IWifiInfo) {
        val context = context ?: return
        // The id as a string keys DangerStore; with no stored result the card keeps its current
        // state.
        val id = info.id() + ""
        if (!DangerStore.hasResult(id)) return
        state.value = if (DangerStore.isDangerous(info, context)) {
            UiState.Danger(info, DangerStore.getScore(id))
        } else {
            UiState.ScanResult(info, DangerStore.getScore(id), DangerStore.getList(id).orEmpty())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops pending scan steps so none fires after clearing; the receiver is unregistered on
        // the same application context that registered it.
        handler.removeCallbacksAndMessages(null)
        receiver?.let { context?.unregisterReceiver(it) }
        receiver = null
    }

    private fun connectivity(): ConnectivityManager? =
        context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @Suppress("DEPRECATION")
    private fun wifiDetailedState(): NetworkInfo.DetailedState? =
        connectivity()?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.detailedState

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    private fun connectedInfo(wifi: WifiManager): IWifiInfo {
        val connection = wifi.connectionInfo
        // Without location the system hides the name as "<unknown ssid>".
        val ssid = connection?.ssid?.removeSurrounding("\"")
            ?.takeUnless { it == WifiManager.UNKNOWN_SSID || it.isEmpty() }
        // A null ssid matches no scan result, which leaves the security type null.
        val security = wifi.scanResults?.firstOrNull { it.SSID == ssid }?.capabilities
        return WifiInfoImpl.connected(ssid, connection, security)
    }

    private fun findDangers(context: Context, info: IWifiInfo): List<String> {
        val dangers = ArrayList<String>()
        // Open and WEP exclude each other and the portal check adds at most one, so there are at
        // most two dangers: 100, 70 or 40 before the signal penalty.
        if (info.isOpen()) {
            dangers.add(context.getString(R.string.home_danger_open))
        } else if (info.encryptionType() == "WEP") {
            dangers.add(context.getString(R.string.home_danger_wep))
        }
        val cm = connectivity()
        val capabilities = cm?.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) == true) {
            dangers.add(context.getString(R.string.home_danger_portal))
        }
        return dangers
    }

    companion object {
        private const val STEP_MILLIS = 800L
        /**
         * These states show as Connecting; CONNECTED is checked earlier and never reaches this
         * set.
         */
        private val CONNECTING_STATES = setOf(
            NetworkInfo.DetailedState.CONNECTING, NetworkInfo.DetailedState.AUTHENTICATING,
            NetworkInfo.DetailedState.OBTAINING_IPADDR, NetworkInfo.DetailedState.VERIFYING_POOR_LINK,
            NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK
        )

        /** 100 less 30 a danger, less 10 for a weak signal (below -80 dBm), never below 0. */
        fun score(dangers: List<String>, level: Int): Int {
            // A level of 0 counts as unknown and is never penalised; one danger at -85 gives 100 -
            // 30 - 10 = 60, and two dangers at -50 give 40.
            val weak = if (level != 0 && level < -80) 10 else 0
            return maxOf(0, 100 - 30 * dangers.size - weak)
        }
    }
}
