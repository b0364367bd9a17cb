/*
 * Binds the header row above a group's files, in the same row layout: a fixed label, the group's
 * file count, and a check mark. The row and the mark both call onItemClick with the group, never
 * onSelectToggle.
 */
package com.bridefen.server.ctskey.function.toolmanager.viewitem

import android.view.LayoutInflater
import android.view.ViewGroup
import app.dialog2.ItemClickListener
import com.bridefen.server.ctskey.R
import com.drakeet.multitype.ItemViewBinder
import filemodel.DuplicateGroup

/** The preview's header: selects every file of the group but the first. */
class DuplicateTopViewBinder(private val listener: ItemClickListener<DuplicateGroup>) :
    ItemViewBinder<DuplicateGroup, DuplicateItemHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        DuplicateItemHolder(inflater.inflate(R.layout.lbesec_item_duplicate, parent, false))

    override fun onBindViewHolder(holder: DuplicateItemHolder, item: DuplicateGroup) {
        holder.name.setText(R.string.lbesec_duplicate_keep_first)
        holder.info.text = item.items.size.toString()
        // Reads isChecked, while the grid cell reads isSelected, so the header and the grid show
        // separate states of the same group.
        holder.check.isSelected = item.isChecked
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
        holder.check.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
