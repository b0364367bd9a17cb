/*
 * Drives the home screen inside a real MainActivity under Robolectric, faking the platform Wi-Fi,
 * connectivity, location, Bluetooth and permission state through shadows before or after the
 * activity starts. Helpers set that state, broadcast the network change and idle the main looper
 * so the home fragment sees it. The tests then read the fragment's binding and the intents the
 * activity starts. A scan only runs after the start-up permission result arrives, and it finishes
 * only once the looper is advanced about three seconds, so tests call permissionsAsked before
 * advancing time.
 */
package com.bridefen.server.ctskey.function.home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.Analytics
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.function.about.activity.AboutActivity
import com.bridefen.server.ctskey.function.camera.CameraScanActivity
import com.bridefen.server.ctskey.function.clean.CleanActivity
import com.bridefen.server.ctskey.function.hardware.KHardwareOptActivity
import com.bridefen.server.ctskey.function.main.MainActivity
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityActivity
import com.bridefen.server.ctskey.function.power.PowerSavingActivity
import com.bridefen.server.ctskey.function.safetyopt.KSafetyOptActivity
import com.bridefen.server.ctskey.function.traffic.TrafficActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo
import scan.DangerStore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeFragmentV2Test {
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Replaces the Wi-Fi entry of the shadow ConnectivityManager, marking it connected only for
     * CONNECTED. It then broadcasts the state change and idles the looper, so registered receivers
     * and the work they post have run before the test reads the screen.
     */
    private fun wifiNetwork(state: NetworkInfo.DetailedState) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED))
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Clears recorded events before each test, so event assertions only count what that test
     * caused.
     */
    @Before
    fun clearEvents() = Analytics.getInstance(app).clear()

    /** Connects to an open network that the last scan found. */
    private fun connect(ssid: String) {
        wifi.isWifiEnabled = true
        // The capabilities list only [ESS], with no WPA or WEP entry, so the scan result describes
        // an open network. The same ssid goes into the scan result and the connection info so that
        // both describe one network.
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance(ssid, "aa:bb:cc:dd:ee:ff", "[ESS]", -55, 2412)))
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID(ssid)
        shadowOf(info).setRssi(-55)
        shadowOf(wifi).setConnectionInfo(info)
        wifiNetwork(NetworkInfo.DetailedState.CONNECTED)
    }

    private fun location(on: Boolean) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(on)
    }

    /**
     * setup() runs the activity through create, start, post-create and resume, so the home
     * fragment is attached and bound before home() reads it.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.home() =
        (supportFragmentManager.findFragmentById(R.id.mainContainer) as HomeFragmentV2).binding

    /** The start-up permission request comes back: the home screen may scan from now on. */
    private fun MainActivity.permissionsAsked() {
        // 110 is the start-up request code here; the arrays are empty because the home screen only
        // needs the result to arrive, not any particular grant.
        onRequestPermissionsResult(110, arrayOf(), intArrayOf())
        ShadowLooper.idleMainLooper()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next launch, and a
     * loop can check one screen per tap.
     */
    private fun MainActivity.next() = shadowOf(this).nextStartedActivity

    private fun MainActivity.tap(tile: View) {
        tile.performClick()
        // Idling after the click lets posted work, such as a gate dialog or the launch itself, run
        // before the test checks it.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsEachWifiStateAndTheDangerLeadsToTheSafetyCheck() {
        // With Wi-Fi off before start, the screen shows the off state and a dialog whose accBtn
        // leads to the hardware screen.
        wifi.isWifiEnabled = false
        val activity = start()
        val home = activity.home()
        assertEquals("WiFi未开启", home.wifiStateText.text.toString())
        assertEquals("开启WiFi", home.wifiStateButton.text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.accBtn)!!.performClick()
        assertEquals(KHardwareOptActivity::class.java.name, activity.next().component!!.className)

        wifi.isWifiEnabled = true
        // Turning the radio on alone does not change the text; the CONNECTING network info drives
        // the connecting text, and the button stays disabled while it lasts.
        wifiNetwork(NetworkInfo.DetailedState.CONNECTING)
        assertEquals("WiFi连接中…", home.wifiStateText.text.toString())
        assertFalse(home.wifiStateButton.isEnabled)

        // connect ends with a CONNECTED broadcast, so the name shows, but the state only says it
        // is waiting for detection until the start-up permission result arrives.
        connect("Street")
        assertEquals("Street", home.wifiName.text.toString())
        assertEquals("等待检测", home.wifiStateText.text.toString())

        activity.permissionsAsked()
        assertEquals("正在检测加密方式…", home.wifiStateText.text.toString())
        // Advancing three seconds of main-looper time lets the delayed detection finish. The open
        // network set up by connect yields one danger and a score of 70, and DangerStore keeps
        // that danger under the SSID.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("发现风险，安全评分70分", home.wifiStateText.text.toString())
        assertEquals(listOf("网络未加密，数据可能被窃听"), DangerStore.getList("Street"))

        // With a risk found, the state button opens the safety check and tags the launch with the
        // home source.
        activity.tap(home.wifiStateButton)
        val safety = activity.next()
        assertEquals(KSafetyOptActivity::class.java.name, safety.component!!.className)
        assertEquals("home", safety.getStringExtra("key_source"))

        // With DangerStore pending, pausing and resuming the fragment is expected to log the check
        // result event, while the risk text stays as it was.
        DangerStore.setPending(true)
        activity.supportFragmentManager.fragments[0].onPause()
        activity.supportFragmentManager.fragments[0].onResume()
        assertTrue(Analytics.getInstance(app).events().any { it.name == "event_security_check_result" })
        assertEquals("发现风险，安全评分70分", home.wifiStateText.text.toString())
    }

    @Test
    fun tilesReachTheirScreensOnceTheGatesPass() {
        // Location is on, both permissions are granted and Bluetooth is enabled before start, so
        // no gate dialog appears and every tile opens its screen directly.
        location(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        BluetoothAdapter.getDefaultAdapter().enable()
        connect("Office")
        val activity = start()
        val home = activity.home()
        val screens = listOf(
            home.toolCameraCheck to CameraScanActivity::class.java, home.toolSavePower to PowerSavingActivity::class.java,
            home.toolWifiManage to WifiListActivity::class.java, home.toolNetFlow to TrafficActivity::class.java,
            home.toolNetSpeed to KNetworkVelocityActivity::class.java, home.toolGarbage to CleanActivity::class.java,
            home.ivSet to AboutActivity::class.java
        )
        // Each tap is checked at once, because next() pops the launched intent and the next tap
        // must find its own launch first in the queue.
        for ((tile, screen) in screens) {
            activity.tap(tile)
            assertEquals(screen.name, activity.next().component!!.className)
        }
        assertEquals("摄像头检测", home.toolCameraCheck.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("去清理", home.toolGarbage.findViewById<TextView>(R.id.percent)!!.text.toString())
    }

    @Test
    fun cameraAsksForBluetoothThenLocationPermissionAndOpensOnTheGrant() {
        // With Bluetooth off, the camera tile first shows a dialog with a visible confirm button,
        // before any location check.
        location(true)
        BluetoothAdapter.getDefaultAdapter().disable()
        val activity = start()
        activity.tap(activity.home().toolCameraCheck)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm)!!.isShown)

        // With Bluetooth on, the next gate is the location permission: the dialog's tvAction asks
        // for it under request code 113.
        BluetoothAdapter.getDefaultAdapter().enable()
        activity.tap(activity.home().toolCameraCheck)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAction)!!.performClick()
        assertEquals(113, shadowOf(activity).lastRequestedPermission.requestCode)

        // The grant is made in the shadow application and also passed as 0 (PERMISSION_GRANTED) in
        // the result, so both stay consistent whichever one the screen checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(113, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(0))
        ShadowLooper.idleMainLooper()
        val camera = activity.next()
        assertEquals(CameraScanActivity::class.java.name, camera.component!!.className)
    }

    @Test
    fun garbageAsksForStorageAndWifiListForLocationFirst() {
        // With location services off, the Wi-Fi list tile opens the system location settings
        // instead of its own screen.
        location(false)
        val activity = start()
        activity.tap(activity.home().toolWifiManage)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.next().action)

        // The clean tile asks for storage under request code 112, and opens CleanActivity once
        // that grant comes back.
        activity.tap(activity.home().toolGarbage)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAction)!!.performClick()
        assertEquals(112, shadowOf(activity).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(112, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        ShadowLooper.idleMainLooper()
        assertEquals(CleanActivity::class.java.name, activity.next().component!!.className)
    }

    @Test
    fun thePolicySwitchHidesTheCameraTile() {
        // commit() writes synchronously, so the flag is stored before the activity reads it at
        // start.
        app.getSharedPreferences("page_default", Context.MODE_PRIVATE).edit().putBoolean("is_AN_ZI", true).commit()
        assertEquals(View.GONE, start().home().toolCameraCheck.visibility)
    }

    @Test
    fun theScanGuideHighlightsTheResultAndItsTapActsOnIt() {
        // Only connect is called, so Wi-Fi is on and the network is open, which gives a risk
        // result for the guide to highlight.
        connect("Library")
        val activity = start()
        activity.permissionsAsked()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The guide is expected as the newest child of the decor view, with the highlighted view
        // as its first child.
        val decor = activity.window.decorView as ViewGroup
        val highlight = (decor.getChildAt(decor.childCount - 1) as ViewGroup).getChildAt(0)
        // A down and an up at the same point make a tap on the highlight, which should open the
        // safety check.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            highlight.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, 150f, 0))
        }
        assertEquals(KSafetyOptActivity::class.java.name, activity.next().component!!.className)
        // The overlay has no parent afterwards, which shows the tap also removed it from the decor
        // view.
        assertNull((highlight.parent as View).parent)
    }
}
