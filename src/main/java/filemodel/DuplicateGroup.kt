/*
 * A group of files from FileDataProvider. isChecked is an alias of isSelected: both read and write
 * one flag, which starts false.
 */
package filemodel

/** Files with the same content: key is their MD5; the first file is the one a clean keeps. */
class DuplicateGroup(val key: String, val items: List<FileItem>) {
    var isSelected = false

    var isChecked: Boolean
        get() = isSelected
        set(value) { isSelected = value }
}
