package app.sysinfo

import java.io.BufferedReader
import java.io.FileReader

object MemInfoReader {
    private val readMemInfo: Map<String, String> = LinkedHashMap()

    /** Reads the number on the first /proc/meminfo line containing [key]; -1 if there is none or it cannot be read. */
    fun getMemInfoValue(key: String?): Long {
        var `val`: Long = -1
        try {
            val bufferedReader = BufferedReader(
                FileReader("/proc/meminfo")
            )
            var line: String? = null
            while (bufferedReader.readLine().also { line = it } != null) {
                if (line!!.contains(key!!)) {
                    break
                }
            }
            bufferedReader.close()
            // "MemTotal:   3882464 kB" splits into ["MemTotal:", "3882464", "kB"], so index 1 is
            // the number. If no line matched, `line` is null and the result stays -1.
            val values = line!!.split("\\s+".toRegex()).toTypedArray()
            `val` = values[1].toLong()
        } catch (throwable: Throwable) {
        }
        return `val`
    }
}
