/*
 * Only onItemClick must be implemented; the long-press and selection callbacks default to doing
 * nothing.
 */
package app.dialog2;

/** Taps on a list item: the item itself, a long press, and its selection mark. */
public interface ItemClickListener<T> {
    void onItemClick(T data, int position);

    default void onItemLongClick(T data) {
    }

    default void onSelectToggle(T data) {
    }
}
