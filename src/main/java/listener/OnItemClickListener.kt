/*
 * A callback that receives the tapped item itself rather than its position.
 */
package listener

/** A tap on an item of a list. */
interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
