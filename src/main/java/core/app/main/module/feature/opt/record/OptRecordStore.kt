/*
 * Keeps run records for each type in preferences, under keys built from the type's name, plus one
 * shared newline-joined list of Wi-Fi names. The preferences are fetched again through
 * App.getContext() on every access.
 */
package core.app.main.module.feature.opt.record

import android.content.Context
import android.content.SharedPreferences
import com.bridefen.server.ctskey.App
import core.app.main.module.feature.opt.type.OptType

/**
 * The runs of each optimization, in the preferences file "opt_record": how many ran, when the
 * last one did, and the Wi-Fi networks they ran on.
 */
object OptRecordStore {
    private val prefs: SharedPreferences
        get() = App.getContext().getSharedPreferences("opt_record", Context.MODE_PRIVATE)

    /** False while the last run is recent, i.e. less than the type's interval ago. */
    @JvmStatic
    fun canOpt(type: OptType): Boolean {
        // A type that never ran reads 0, so elapsed equals the current epoch time and canOpt
        // returns true. For example, with a 30-minute interval and a run 10 minutes ago, 600000 <
        // 1800000 gives false.
        val elapsed = System.currentTimeMillis() - getLastOptTime(type)
        return elapsed >= type.intervalMillis
    }

    @JvmStatic
    fun getLastOptTime(type: OptType): Long = prefs.getLong("time_${type.name}", 0L)

    @JvmStatic
    fun setLastOptTime(type: OptType, time: Long) {
        prefs.edit().putLong("time_${type.name}", time).apply()
    }

    /** How many runs were recorded before. */
    @JvmStatic
    fun getCount(type: OptType): Int = prefs.getInt("count_${type.name}", 0)

    @JvmStatic
    fun markOptimized(type: OptType) {
        // Adds one to the stored count, and apply saves it in the background.
        prefs.edit().putInt("count_${type.name}", getCount(type) + 1).apply()
    }

    @JvmStatic
    fun shouldRecordWifi(type: OptType): Boolean = type.recordsWifi

    /** Keeps the [max] latest networks, newest first, each once. */
    @JvmStatic
    fun recordWifi(ssid: String?, max: Int) {
        if (ssid == null) return
        // Any earlier entry with the same name is removed before the new one goes first, so a
        // network seen again moves to the front. For example, [A, B, C] with max 3: recording B
        // gives [B, A, C], then recording D gives [D, B, A].
        val list = getRecordedWifi().filter { it != ssid }.toMutableList()
        list.add(0, ssid)
        // take keeps at most max names, so a max of zero stores none.
        prefs.edit().putString("wifi", list.take(max).joinToString("\n")).apply()
    }

    private fun getRecordedWifi(): List<String> =
        prefs.getString("wifi", null)?.split("\n")?.filter { it.isNotEmpty() } ?: emptyList()
}
