/*
 * A dialog fragment that asks whether to leave. Callers set onExit first, then call showDialog;
 * close() takes the dialog down from code.
 */
package core.client.kit.base.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.common.BaseDialog

/** Asks whether to leave a page (its "source" argument names it); leaving runs [onExit]. */
class TipDialogFragment : BaseDialog() {
    var onExit: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.traffic_exit_message)
            .setPositiveButton(R.string.velocity_exit) { _, _ -> onExit?.invoke() }
            .setNegativeButton(R.string.velocity_stay, null)
            .create()

    fun showDialog(activity: FragmentActivity, tag: String?) {
        // Showing an instance that is already added would throw, so a second call does nothing.
        if (!isAdded) show(this, activity, tag, 0, null)
    }

    fun close() {
        // Allowing state loss lets close() work even after the activity has saved its state.
        if (isAdded) dismissAllowingStateLoss()
    }
}
