/*
 * Builds and shows a non-cancelable delete confirmation dialog from a data-bound layout, with the
 * caller's title and description. A main-looper handler runs a countdown that keeps the confirm
 * button disabled, but only while a shared-preferences flag is unset. The dismiss listener stops
 * the handler and sets that flag. Confirm dismisses the dialog and then runs the caller's
 * listener, while cancel runs the optional cancel listener and then dismisses.
 */
package app.dialog2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import android.content.SharedPreferences
import app.sysinfo.ClickGuard
import com.lbe.matrix.NetworkUtil
import prefs.SpManager
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.LbesecDialogDeleteConfirmLayoutBinding

object DeleteConfirmDialog {

    fun showDeleteConfirm(
        context: Context?,
        content: String?,
        des: String?,
        onClickListener: View.OnClickListener,
        onCancelClickListener: View.OnClickListener?
    ) {
        val binding = DataBindingUtil.inflate<LbesecDialogDeleteConfirmLayoutBinding>(
            LayoutInflater.from(context),
            R.layout.lbesec_dialog_delete_confirm_layout, null, false
        )

        val sp: SharedPreferences = SpManager.getInstance(App.getInstance()).getPrefs("lib_clean_configuration")
        // The flag defaults to false, so the countdown runs until some dialog has been dismissed
        // once.
        val hadPromptDelete = sp.getBoolean("had_prompt_delete", false)

        // Counts down once per second before the confirm button becomes usable
        var time = 5
        val looperTimer = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Starting from 5, the button shows 5, 4, 3, 2, 1 a second apart, and the next
                // message enables it. Because time stops at 0, no further messages are queued.
                if (time > 0) {
                    // The context must be non-null here and at the builder, or the `!!` throws.
                    val content = context!!.getString(R.string.lbesec_delay_delete, time)
                    binding.tvConfirm.text = content
                    time--
                    sendEmptyMessageDelayed(0, 1000)
                } else if (time == 0) {
                    binding.tvConfirm.isEnabled = true
                    binding.tvConfirm.setText(R.string.lbesec_delete_confirm_confirm_no_time)
                }
            }
        }

        // The countdown is only shown the first time the dialog is prompted
        if (!hadPromptDelete) {
            // The message is only queued, so it is handled after this method returns, with the
            // layout already bound.
            looperTimer.sendEmptyMessage(0)
            binding.tvConfirm.isEnabled = false
        }

        binding.tvTitle.text = content
        binding.tvDes.text = des
        val builder = AlertDialog.Builder(context!!, R.style.LbesecCustomTransparentDialogStyle)
            .setView(binding.root).setCancelable(false)
        val dialog = builder.create()
        // The flag is written only when the dialog closes, so every later showing skips the
        // countdown. commit() saves it before this listener returns. A countdown still running
        // (cancel taps it short) stops with the dialog.
        dialog.setOnDismissListener {
            looperTimer.removeCallbacksAndMessages(null)
            if (!hadPromptDelete) {
                sp.edit().putBoolean("had_prompt_delete", true).commit()
            }
        }
        binding.tvCancel.setOnClickListener {
            if (null != onCancelClickListener) {
                onCancelClickListener.onClick(it)
            }
            dialog.dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            looperTimer.removeCallbacksAndMessages(null)
            // A tap the guard treats as too fast is dropped, which keeps the listener from running
            // twice.
            if (ClickGuard.getInstance()!!.isFastClick(it)) {
                return@setOnClickListener
            }
            // Dismissing first means the preference flag is written before the caller's listener
            // runs.
            dialog.dismiss()
            onClickListener.onClick(it)
        }
        dialog.show()
        // The root only has layout params once show() has attached it, and the cast assumes margin
        // params.
        val marginLayoutParams =
            binding.root.layoutParams as ViewGroup.MarginLayoutParams
        val margin = NetworkUtil.dp2px(context, 30)
        marginLayoutParams.setMargins(margin, 0, margin, 0)
        binding.root.layoutParams = marginLayoutParams
    }
}
