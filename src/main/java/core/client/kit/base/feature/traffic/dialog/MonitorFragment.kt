package core.client.kit.base.feature.traffic.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bridefen.server.ctskey.R

/** Asks for usage access, which the traffic figures need. */
class MonitorFragment : DialogFragment() {
    var statusListener: (() -> Unit)? = null
    var closeListener: (() -> Unit)? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.traffic_usage_access_message)
            .setPositiveButton(R.string.traffic_usage_access_grant) { _, _ -> statusListener?.invoke() }
            .setNegativeButton(R.string.traffic_usage_access_close) { _, _ -> closeListener?.invoke() }
            .create()
    }

    fun display(manager: FragmentManager, tag: String?) {
        if (!isAdded) show(manager, tag)
    }

    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }
}
