/*
 * A prompt that cannot be cancelled and asks for usage access. Callers set both listeners and call
 * display(); the screen calls dismissDialog() when access arrives. Neither button, once shown,
 * closes the dialog by itself, except through the close listener's own action.
 */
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
        // Back and outside taps cannot dismiss the prompt; only the buttons or dismissDialog()
        // can.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.traffic_usage_access_message)
            .setPositiveButton(R.string.traffic_usage_access_grant, null)
            .setNegativeButton(R.string.traffic_usage_access_close) { _, _ -> closeListener?.invoke() }
            .create().apply {
                // "Grant" opens the settings and leaves the prompt up; the screen dismisses it
                // on return once access is granted.
                setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { statusListener?.invoke() } }
            }
    }

    fun display(manager: FragmentManager, tag: String?) {
        // The guard skips a second show, which would throw for an instance that is already added.
        if (!isAdded) show(manager, tag)
    }

    fun dismissDialog() {
        // Allowing state loss lets the prompt be dismissed even after the activity saved its
        // state.
        if (isAdded) dismissAllowingStateLoss()
    }
}
