/*
 * Finds files with the same content under external storage. load() runs a scan on a single
 * background thread, and the main thread then sets the groups into LiveData that observers read
 * through getPages(). One shared instance exists. findDuplicates first groups files by size and
 * hashes only the sizes that repeat.
 */
package filedata

import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import filemodel.DuplicateGroup
import filemodel.FileItem
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.Executors

/** Scans external storage for files with the same content and publishes them as groups. */
class FileDataProvider private constructor() {
    private val pages = MutableLiveData<List<DuplicateGroup>>()
    /**
     * One thread runs the scans one at a time, so results are posted in the order the scans
     * started.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getPages(): LiveData<List<DuplicateGroup>> = pages

    /**
     * Scans again on a background thread; the groups follow through getPages(). Each scan posts
     * its own result: postValue would fold it into an earlier post still waiting on the main thread.
     */
    fun load() {
        executor.execute {
            val groups = findDuplicates(Environment.getExternalStorageDirectory())
            // Setting the value on the main thread delivers every scan's result to observers.
            mainHandler.post { pages.value = groups }
        }
    }

    fun refreshMedia() = load()

    companion object {
        // lazy is synchronized by default, so the single instance is created once, on first use.
        private val provider by lazy { FileDataProvider() }

        @JvmStatic
        fun getInstance(): FileDataProvider = provider

        /** Groups the non-empty files under root by MD5, in path order; groups of two or more. */
        @JvmStatic
        fun findDuplicates(root: File): List<DuplicateGroup> {
            val groups = ArrayList<DuplicateGroup>()
            // Empty files are dropped. Sorting by path orders the files in each group, and groupBy
            // keeps that order. Grouping by size first means only files whose size repeats get
            // hashed. Example: a (10 bytes), b (10) and c (20) means only a and b are read.
            val bySize = root.walk().filter { it.isFile && it.length() > 0 }.sortedBy { it.path }.groupBy { it.length() }
            for (sameSize in bySize.values.filter { it.size > 1 }) {
                // Groups are emitted by the first path of each size, then by the first path of
                // each hash.
                sameSize.groupBy { md5(it) }.forEach { (md5, files) ->
                    if (md5 != null && files.size > 1) {
                        groups.add(DuplicateGroup(md5, files.map { FileItem(it.path, it.length()) }))
                    }
                }
            }
            return groups
        }

        // Reads in 8 KB chunks, so memory use stays flat whatever the file size.
        private fun md5(file: File): String? = try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    // read returns -1 at end of stream.
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            // Each byte becomes two lowercase hex digits (Formatter treats a negative Byte as
            // unsigned), which gives 32 characters.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            // Any failure, such as a missing or unreadable file, gives null.
            null
        }
    }
}
