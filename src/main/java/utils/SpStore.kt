/*
 * Stores boolean flags in one private preferences file through the application context.
 */
package utils

import android.content.Context
import com.bridefen.server.ctskey.App

/** The app's flags (guides shown, permissions asked) in one preferences file. */
object SpStore {
    private fun prefs() = App.getContext().getSharedPreferences("sp_store", Context.MODE_PRIVATE)

    fun get(key: String, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        // apply writes in the background, but a following get already sees the new value.
        prefs().edit().putBoolean(key, value).apply()
    }
}
