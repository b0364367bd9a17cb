/*
 * Binds a duplicate group as a grid cell, and declares DuplicateItemHolder, the row holder all
 * three duplicate binders share. A cell shows the first file's name, the number of files, a dot,
 * and the first file's size. Tapping the mark calls onSelectToggle, while tapping the cell calls
 * onItemClick with its position.
 */
package com.bridefen.server.ctskey.function.toolmanager.viewitem

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ItemClickListener
import app.sysinfo.FileSizeFormatter
import com.bridefen.server.ctskey.R
import com.drakeet.multitype.ItemViewBinder
import filemodel.DuplicateGroup
import java.io.File

/** A cell of the group grid: first file's name, count and size; its mark selects the group. */
class DuplicateFileItemBinder(private val listener: ItemClickListener<DuplicateGroup>) :
    ItemViewBinder<DuplicateGroup, DuplicateItemHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        DuplicateItemHolder(inflater.inflate(R.layout.lbesec_item_duplicate, parent, false))

    override fun onBindViewHolder(holder: DuplicateItemHolder, item: DuplicateGroup) {
        // A group must hold at least one file, since its first file gives the name and the size.
        holder.name.text = File(item.items[0].path).name
        // Only the first file's size is shown, not the total for the group.
        holder.info.text = "${item.items.size} · ${FileSizeFormatter.format(item.items[0].size)}"
        holder.check.isSelected = item.isSelected
        holder.check.setOnClickListener { listener.onSelectToggle(item) }
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}

/**
 * All three binders inflate lbesec_item_duplicate, so that layout must contain all three ids. The
 * !! makes a missing view fail when the holder is built rather than when a row is bound.
 */
class DuplicateItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.tvName)!!
    val info: TextView = view.findViewById(R.id.tvInfo)!!
    val check: ImageView = view.findViewById(R.id.ivCheck)!!
}
