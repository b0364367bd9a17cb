/*
 * One entry of a duplicate group. isChecked and isSelected share one flag, which starts false.
 */
package filemodel

/** One file of a duplicate group: its path and size, and whether it is chosen for deletion. */
class FileItem(val path: String, val size: Long) {
    var isSelected = false

    var isChecked: Boolean
        get() = isSelected
        set(value) { isSelected = value }
}
