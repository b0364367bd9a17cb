/*
 * Binds one file of a duplicate group into the shared duplicate row: its full path, its formatted
 * size, and a check mark from its checked state. The row and the mark both send the same click to
 * the listener, with the file and its position. The mark changes only when the row is bound again.
 */
package com.bridefen.server.ctskey.function.toolmanager.viewitem

import android.view.LayoutInflater
import android.view.ViewGroup
import app.dialog2.ItemClickListener
import app.sysinfo.FileSizeFormatter
import com.bridefen.server.ctskey.R
import com.drakeet.multitype.ItemViewBinder
import filemodel.FileItem

/** One file of the previewed group: its path and size; a tap marks it for deletion. */
class DuplicateContentViewBinder(private val listener: ItemClickListener<FileItem>) :
    ItemViewBinder<FileItem, DuplicateItemHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        DuplicateItemHolder(inflater.inflate(R.layout.lbesec_item_duplicate, parent, false))

    override fun onBindViewHolder(holder: DuplicateItemHolder, item: FileItem) {
        holder.name.text = item.path
        holder.info.text = FileSizeFormatter.format(item.size)
        holder.check.isSelected = item.isChecked
        // adapterPosition is read when the tap happens, not at bind time, so it follows moves; it
        // can be NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
        holder.check.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
