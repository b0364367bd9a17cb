/*
 * Walks two fixed WeChat folder trees under the given storage and groups the files found by type
 * code in one shared instance. scan clears and refills the map, and getItemsByType takes the same
 * lock, so a reader waits for a running scan and never sees it half done. The type codes tie
 * FOLDERS, TITLES and isSelectedByDefault together, so a new type needs an entry in each.
 */
package cleanitem

import com.bridefen.server.ctskey.R
import java.io.File

/**
 * WeChat's files on external storage, by type. A type is a folder name under WeChat's folders:
 * each file belongs to the type of the nearest folder above it that names one, and files under
 * no such folder (WeChat's own data) are never listed.
 */
class CleanItemManager private constructor() {

    /** One file found, of [type]. */
    class CleanItem(val file: File, val type: Int) {
        /**
         * Read once, when the file is found, so later changes to the file don't show here.
         */
        val size: Long = file.length()
        var isSelected = true
    }

    private val items = HashMap<Int, MutableList<CleanItem>>()

    /** The files of [type] found by the last scan, or null when there were none. */
    @Synchronized
    fun getItemsByType(type: Int): List<CleanItem>? = items[type]?.toList()

    /** Scans WeChat's folders under [storage] (external storage) anew. */
    @Synchronized
    fun scan(storage: File) {
        items.clear()
        for (root in ROOTS) {
            walk(File(storage, root), null)
        }
    }

    private fun walk(dir: File, type: Int?) {
        // listFiles gives null for a missing or unreadable folder, and the walk then skips it, so
        // a root that doesn't exist adds nothing.
        for (child in dir.listFiles() ?: return) {
            if (child.isDirectory) {
                // A folder named in FOLDERS replaces the inherited type; otherwise the parent's
                // type carries down. Example: under a root, a/image2/b/x.jpg gets 0x104, while
                // a/x.jpg gets no type and is skipped.
                walk(child, FOLDERS[child.name] ?: type)
            } else if (type != null) {
                items.getOrPut(type) { ArrayList() }.add(CleanItem(child, type))
            }
        }
    }

    companion object {
        private val ROOTS = listOf("tencent/MicroMsg", "Android/data/com.tencent.mm/MicroMsg")

        /**
         * xlog and crash both map to 0x103, so their files merge into one type. Names match
         * case-sensitively: "Download" matches, "download" does not.
         */
        private val FOLDERS = mapOf(
            "cache" to 0x101, "temp" to 0x102, "xlog" to 0x103, "crash" to 0x103,
            "image2" to 0x104, "video" to 0x105, "voice2" to 0x106, "sns" to 0x107, "Download" to 0x108
        )

        /** The name of each type on screen. */
        @JvmField
        val TITLES = mapOf(
            0x101 to R.string.lbesec_wx_type_cache, 0x102 to R.string.lbesec_wx_type_temp,
            0x103 to R.string.lbesec_wx_type_log, 0x104 to R.string.lbesec_wx_type_image,
            0x105 to R.string.lbesec_wx_type_video, 0x106 to R.string.lbesec_wx_type_voice,
            0x107 to R.string.lbesec_wx_type_sns, 0x108 to R.string.lbesec_wx_type_file
        )

        /** Junk (caches, temporary files, logs, moments cache) is selected at first; chat media is not. */
        @JvmStatic
        fun isSelectedByDefault(type: Int): Boolean = type == 0x101 || type == 0x102 || type == 0x103 || type == 0x107

        /**
         * Built eagerly; the constructor is private, so get is the only way to reach it.
         */
        private val instance = CleanItemManager()

        @JvmStatic
        fun get(): CleanItemManager = instance
    }
}
