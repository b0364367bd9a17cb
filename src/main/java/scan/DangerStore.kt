/*
 * Keeps scan results in memory for the process: a score and a list of dangers per network id, plus
 * one pending flag. They are lost when the process dies. It also answers two device checks:
 * battery charging, and low free storage. The maps are plain HashMaps, so callers must use them
 * from one thread.
 */
package scan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.function.network.IWifiInfo
import com.bridefen.server.ctskey.function.safetyopt.KSafetyOptActivity

/**
 * The home screen's safety-scan results, a score and a list of dangers per network id, kept while
 * the app runs; the pending flag asks the home screen to show a result again when it returns.
 */
object DangerStore {
    private val scores = HashMap<String, Int>()
    private val lists = HashMap<String, List<String>>()
    private var pending = false

    fun resetFor(id: String) {
        // Both entries go, so hasResult is false until a new score is set.
        scores.remove(id)
        lists.remove(id)
    }

    fun setScore(id: String, score: Int) {
        scores[id] = score
    }

    fun setList(id: String, list: List<String>) {
        lists[id] = list
    }

    /**
     * An unknown id reads as 0, the same as a real 0; use hasResult to tell them apart.
     */
    fun getScore(id: String): Int = scores[id] ?: 0

    fun getList(id: String): List<String>? = lists[id]

    /**
     * Only the score counts: a result exists once a score is set, even with no list.
     */
    fun hasResult(id: String): Boolean = scores.containsKey(id)

    /** A network is dangerous while its last scan found a danger the safety check has not handled. */
    fun isDangerous(info: IWifiInfo, context: Context): Boolean =
        !getList(info.id() + "").isNullOrEmpty() && !KSafetyOptActivity.isSecure(context, info)

    fun isPending(): Boolean = pending

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    /** True while the battery charges or is full: there is no power to save then. */
    fun isSavePowerAvailable(): Boolean {
        // A null receiver registers nothing and returns the last sticky battery intent.
        val battery = App.getContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A missing intent or extra gives null or -1, so the answer is false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /** True when less than a tenth of the storage is free: cleaning is due. */
    fun isGarbageAvailable(): Boolean {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Multiplying avoids integer division. Example: 6 GB free of 64 GB gives 60 < 64, so true.
        return stat.availableBytes * 10 < stat.totalBytes
    }
}
