/*
 * DangerStore keeps a score and a danger list for each network id. The first test expects a
 * network with a non-empty list to count as dangerous until SafetyStateHelper saves a check record
 * for it, and resetFor to clear one network's result while keeping another's. The second test
 * expects save-power to follow the sticky battery status and garbage cleaning to follow the data
 * directory's free space.
 */
package scan

import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import org.robolectric.RuntimeEnvironment
import com.bridefen.server.ctskey.function.network.WifiInfoImpl
import core.app.main.module.feature.safety.SafetyStateHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DangerStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsResultsPerNetworkAndDangerMeansAnyDanger() {
        // Named arguments set only the ssid, leaving the rest at their defaults.
        val home = WifiInfoImpl(ssid = "Home")
        val cafe = WifiInfoImpl(ssid = "Cafe")
        DangerStore.setScore(home.id()!!, 100)
        DangerStore.setList(home.id()!!, emptyList())
        DangerStore.setScore(cafe.id()!!, 70)
        DangerStore.setList(cafe.id()!!, listOf("open"))
        assertFalse(DangerStore.isDangerous(home, context))
        assertTrue(DangerStore.isDangerous(cafe, context))
        assertEquals(70, DangerStore.getScore(cafe.id()!!))
        SafetyStateHelper().saveCheckRecord(context, cafe)
        // The saved check record clears the danger even though the stored score and list are
        // untouched.
        assertFalse(DangerStore.isDangerous(cafe, context))

        DangerStore.resetFor(cafe.id()!!)
        assertFalse(DangerStore.hasResult(cafe.id()!!))
        assertTrue(DangerStore.hasResult(home.id()!!))
    }

    @Test
    fun savePowerWhileChargingAndGarbageWhenSpaceIsLow() {
        // A sticky broadcast keeps the latest battery Intent available to a later read; the second
        // broadcast replaces it.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING))
        assertTrue(DangerStore.isSavePowerAvailable())
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertFalse(DangerStore.isSavePowerAvailable())

        // The arguments are total, free and available blocks: 5 of 100 free counts as low space,
        // 50 of 100 does not.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 5, 5)
        assertTrue(DangerStore.isGarbageAvailable())
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50)
        assertFalse(DangerStore.isGarbageAvailable())
    }
}
