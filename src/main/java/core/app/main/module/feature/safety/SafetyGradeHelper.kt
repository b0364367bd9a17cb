package core.app.main.module.feature.safety

import android.content.Context
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.function.network.IWifiInfo

/**
 * The grade out of 100 is the share of the check's rows that pass: the rows of
 * R.array.app_safety_safe always pass, the last row only on an encrypted network.
 */
class SafetyGradeHelper {
    fun calculateGrade(context: Context, info: IWifiInfo): Int {
        val rows = context.resources.getStringArray(R.array.app_safety_safe).size + 1
        val passed = if (info.isEncrypted()) rows else rows - 1
        // Integer division truncates. With 4 safe rows, rows is 5, so an unencrypted network
        // scores 4 * 100 / 5 = 80. With 2 safe rows it scores 2 * 100 / 3 = 66.
        return passed * 100 / rows
    }
}
