/*
 * Exercises HomeViewModelV2 directly, with the application context bound and no fragment. It fakes
 * the Wi-Fi radio and connectivity state through Robolectric shadows and reads homeViewState after
 * each change. State is read either after an explicit refresh or after a broadcast that the
 * registered listener receives; that is why the helper here only sets network info and does not
 * broadcast. The scan score is also checked as a static function, using chosen dangers and signal
 * levels.
 */
package com.bridefen.server.ctskey.function.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import org.robolectric.RuntimeEnvironment
import com.bridefen.server.ctskey.function.home.HomeViewModelV2.UiState
import com.bridefen.server.ctskey.function.network.WifiInfoImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeViewModelV2Test {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val vm = HomeViewModelV2().apply { bindContext(context) }

    private fun wifiNetwork(state: NetworkInfo.DetailedState) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED))
    }

    @Test
    fun publishesTheSystemStateAndFollowsItsBroadcasts() {
        wifi.isWifiEnabled = false
        // registerListener comes first, so the later broadcast reaches the view model without a
        // refresh.
        vm.registerListener()
        vm.refresh()
        assertEquals(UiState.Off, vm.homeViewState.value)

        wifi.isWifiEnabled = true
        // OBTAINING_IPADDR is not CONNECTED, so the helper marks the network as not connected, yet
        // the expected state is Connecting.
        wifiNetwork(NetworkInfo.DetailedState.OBTAINING_IPADDR)
        context.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        ShadowLooper.idleMainLooper()
        assertEquals(UiState.Connecting, vm.homeViewState.value)

        // A network that is not connected, with the radio on, gives Unavailable rather than Off.
        wifiNetwork(NetworkInfo.DetailedState.DISCONNECTED)
        vm.refresh()
        assertEquals(UiState.Unavailable, vm.homeViewState.value)

        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Home")
        // A link speed of 150 comes back as speed() of the connected info.
        shadowOf(info).setLinkSpeed(150)
        shadowOf(wifi).setConnectionInfo(info)
        wifiNetwork(NetworkInfo.DetailedState.CONNECTED)
        vm.refresh()
        val connected = vm.homeViewState.value as UiState.Connected
        assertEquals("Home", connected.info().name())
        assertEquals(150, connected.info().speed())
        assertTrue(vm.isWifiConnected())
    }

    @Test
    fun aNetworkOfUnknownSecurityIsNotCalledOpen() {
        // This WifiInfoImpl carries no security string; with no danger and a strong -50 signal,
        // the score stays 100.
        vm.autoScan(WifiInfoImpl(ssid = "Hidden", level = -50, connected = true))
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val result = vm.homeViewState.value as UiState.ScanResult
        assertEquals(emptyList<String>(), result.list())
        assertEquals(100, result.score())
    }

    @Test
    fun scoresDeductForWepAndWeakSignal() {
        val wep = listOf("加密方式过旧，密码容易被破解")
        // Worked values: no danger at -50 keeps 100, the WEP danger at -90 comes to 60, and four
        // dangers at -90 come to exactly 0.
        assertEquals(100, HomeViewModelV2.score(emptyList(), -50))
        assertEquals(60, HomeViewModelV2.score(wep, -90))
        assertEquals(0, HomeViewModelV2.score(List(4) { "x" }, -90))
    }

    @Test
    fun openWifiTurnsTheRadioOn() {
        wifi.isWifiEnabled = false
        vm.openWifi()
        assertTrue(wifi.isWifiEnabled)
        // The radio is on but no network is connected, so the state is Unavailable, not Off.
        assertEquals(UiState.Unavailable, vm.homeViewState.value)
    }
}
