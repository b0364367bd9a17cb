/*
 * Shows a list of steps and marks them done one at a time on a timer. setNewData replaces the
 * list, cancels any pending tick and schedules the first one.
 */
package com.bridefen.server.ctskey.function.hardware

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridefen.server.ctskey.R
import core.app.main.module.feature.item.OptItem

/**
 * The steps of an optimization run. New data starts the run: one step is done every [stepMillis]
 * on [handler]; after the last, [onFinish] runs.
 */
class KHardwareOptAdapter(
    private val onFinish: () -> Unit,
    private val handler: Handler,
    private val stepMillis: Long
) : RecyclerView.Adapter<KHardwareOptAdapter.Holder>() {
    private val items = ArrayList<OptItem>()
    private val step = object : Runnable {
        override fun run() {
            // Takes the first step not yet done, so steps already done in the given data are
            // skipped; if all are done, the tick stops without calling onFinish.
            val next = items.indexOfFirst { !it.done }
            if (next < 0) return
            items[next].done = true
            notifyItemChanged(next)
            // With 3 items, ticks at 1, 2 and 3 times stepMillis mark items 0, 1 and 2, and the
            // third tick calls onFinish instead of scheduling again.
            if (next == items.size - 1) onFinish() else handler.postDelayed(this, stepMillis)
        }
    }

    fun setNewData(data: List<OptItem>) {
        // Cancelling the pending tick first keeps an old run from marking items of the new list.
        handler.removeCallbacks(step)
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
        if (items.isNotEmpty()) handler.postDelayed(step, stepMillis)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hardware_opt, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.state.setText(if (item.done) R.string.hardware_opt_step_done else R.string.hardware_opt_step_running)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<View>(R.id.tv_name) as TextView
        val state = view.findViewById<View>(R.id.tv_state) as TextView
    }
}
