/*
 * Holds the safety check's row lists as LiveData and ties grading to the record in
 * SafetyStateHelper: hasOptimized reads that record, and calculateGrade writes it.
 */
package core.app.main.module.feature.safety

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bridefen.server.ctskey.common.base.BaseViewModel
import com.bridefen.server.ctskey.function.network.IWifiInfo

/** The safety check's rows, and whether a network was already graded. */
class SafetyOptViewModel : BaseViewModel() {
    val safeItems = MutableLiveData<List<SafeItem>>()
    val infoItems = MutableLiveData<List<String>>()

    /**
     * A null network always counts as not yet graded.
     */
    fun hasOptimized(info: IWifiInfo?, context: Context): Boolean =
        info != null && SafetyStateHelper().hasCheckRecord(context, info)

    /** Grades the network and records it, so that the next visit shows the grade at once. */
    fun calculateGrade(context: Context, info: IWifiInfo): Int {
        // The record is written before grading and is keyed only by network id, so hasOptimized
        // returns true for this network from now on.
        SafetyStateHelper().saveCheckRecord(context, info)
        return SafetyGradeHelper().calculateGrade(context, info)
    }
}
