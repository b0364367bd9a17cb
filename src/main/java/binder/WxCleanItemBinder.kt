/*
 * Binds one WxCleanItem to a grid cell in a MultiType list. The title comes from
 * CleanItemManager.TITLES by the item's type and the size from FileSizeFormatter. The check box
 * only mirrors isSelected, and the listener that receives each tap decides what the tap changes.
 */
package binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sysinfo.FileSizeFormatter
import cleanitem.CleanItemManager
import com.bridefen.server.ctskey.R
import com.drakeet.multitype.ItemViewBinder
import listener.OnItemClickListener
import wxclean.WxCleanItem

/** A cell of the WeChat clean grid: the type's name, its size and whether it is selected; a tap hands it on. */
class WxCleanItemBinder(private val context: Context, private val listener: OnItemClickListener<WxCleanItem>) :
    ItemViewBinder<WxCleanItem, WxCleanItemBinder.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws when the cell is created if the layout lacks any of these ids.
         */
        val tvName: TextView = view.findViewById(R.id.tvWxItemName)!!
        val tvSize: TextView = view.findViewById(R.id.tvWxItemSize)!!
        val cbSelect: CheckBox = view.findViewById(R.id.cbWxItem)!!
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.lbesec_item_wx_clean, parent, false))

    override fun onBindViewHolder(holder: Holder, item: WxCleanItem) {
        // getValue throws for a type missing from TITLES, so every item's type must be one of its
        // keys.
        holder.tvName.text = context.getString(CleanItemManager.TITLES.getValue(item.type))
        holder.tvSize.text = FileSizeFormatter.formatSize(item.size, false)
        holder.cbSelect.isChecked = item.isSelected
        // A new listener is set on each bind, so a tap on a recycled cell reports the item shown
        // now, not the item bound before.
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }
}
