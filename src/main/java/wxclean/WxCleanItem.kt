/*
 * Holds one type's scanned items, with their size summed once at construction and a selection flag
 * that starts at the type's default.
 */
package wxclean

import cleanitem.CleanItemManager

/** The WeChat files of one type, shown as one cell that is selected or not. */
class WxCleanItem(val type: Int, val items: List<CleanItemManager.CleanItem>) {
    val size: Long = items.sumOf { it.size }
    var isSelected = CleanItemManager.isSelectedByDefault(type)
}
