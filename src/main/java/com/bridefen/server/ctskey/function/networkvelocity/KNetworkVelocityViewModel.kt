/*
 * Measures delay, download and upload one after another over HttpURLConnection, and each step
 * posts its state into its own LiveData for the screen. runSpeedTest first posts the network type
 * and stops if there is no network. Each step blocks on the coroutine's own dispatcher and
 * switches to the main thread only to set loading and then the value. Any IOException, including a
 * missing server setting, resets all three results and posts bottomState and exitEvent instead of
 * running finish.
 */
package com.bridefen.server.ctskey.function.networkvelocity

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.common.base.BaseViewModel
import com.bridefen.server.ctskey.utils.network.NetWorkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The speed test: delay, download and upload measured against the speed-test server whose
 * address is the setting "server" in the preferences file "speed_test" (e.g. http://host:port).
 */
class KNetworkVelocityViewModel : BaseViewModel() {
    /** state 0 idle, 1 loading, 2 measured: delay in ms, speeds in Mbit/s. */
    class ResultState(@JvmField val state: Int, @JvmField val value: Float?)

    @JvmField val delayResult = MutableLiveData(ResultState(0, null))
    @JvmField val downloadResult = MutableLiveData(ResultState(0, null))
    @JvmField val uploadResult = MutableLiveData(ResultState(0, null))
    @JvmField val networkState = MutableLiveData<NetWorkState>()
    @JvmField val bottomState = MutableLiveData<Boolean>()
    @JvmField val exitEvent = MutableLiveData<Boolean>()
    @JvmField var speedTestJob: Job? = null

    /** Measures the three values in turn, then runs [finish] on the main thread. */
    suspend fun runSpeedTest(finish: () -> Unit) {
        val state = currentNetwork()
        networkState.postValue(state)
        if (state == NetWorkState.NONE) return
        try {
            val server = App.getContext().getSharedPreferences("speed_test", Context.MODE_PRIVATE)
                .getString("server", null) ?: throw IOException("no speed-test server set")
            measure(delayResult) { measureDelay(server) }
            measure(downloadResult) { measureDownload(server) }
            measure(uploadResult) { measureUpload(server) }
        } catch (e: IOException) {
            // Also clears results that were already measured, so a failed upload hides the delay
            // and download too. postValue works from any thread.
            for (result in listOf(delayResult, downloadResult, uploadResult)) result.postValue(ResultState(0, null))
            bottomState.postValue(true)
            exitEvent.postValue(true)
            return
        }
        withContext(Dispatchers.Main) { finish() }
    }

    private suspend fun measure(result: MutableLiveData<ResultState>, block: () -> Float) {
        // Loading is set before the blocking measurement and the value after it, both on the main
        // thread, so an observer sees states 1 and 2 in order.
        withContext(Dispatchers.Main) { result.value = ResultState(1, null) }
        val value = block()
        withContext(Dispatchers.Main) { result.value = ResultState(2, value) }
    }

    private fun currentNetwork(): NetWorkState {
        val manager = App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return when {
            // A connected network that is not Wi-Fi, Ethernet included, counts as cellular.
            info == null || !info.isConnected -> NetWorkState.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> NetWorkState.WIFI
            else -> NetWorkState.CELLULAR
        }
    }

    /** The shortest of three round trips of the delay probe, in ms. */
    private fun measureDelay(server: String): Float = (1..3).minOf {
        // Each round trip includes connecting and reading the whole reply. Taking the minimum
        // keeps one slow try from raising the result; for example, 38.2, 25.7 and 31.0 ms give
        // 25.7.
        val start = System.nanoTime()
        request("$server/ping") { it.inputStream.use { input -> input.readBytes() } }
        (System.nanoTime() - start) / 1_000_000f
    }

    /** Timed from the open response stream: connecting and the wait for the first byte don't count. */
    private fun measureDownload(server: String): Float {
        // start is set inside the block once the stream is open. The count is the bytes actually
        // read, so a reply shorter than TEST_BYTES still gives a true rate.
        var start = 0L
        val bytes = request("$server/download?bytes=$TEST_BYTES") { connection ->
            connection.inputStream.use { input ->
                start = System.nanoTime()
                val buffer = ByteArray(64 * 1024)
                var total = 0L
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    total += n
                }
                total
            }
        }
        // For example, 2,097,152 bytes in 1.6 s is 16.78 Mbit, which gives 10.49 Mbit/s.
        return mbps(bytes, System.nanoTime() - start)
    }

    /** Timed once connected, until the server's answer. */
    private fun measureUpload(server: String): Float {
        var start = 0L
        request("$server/upload") { connection ->
            connection.doOutput = true
            connection.requestMethod = "POST"
            // With fixed-length streaming, the body is not buffered in full first, and the written
            // array must be exactly TEST_BYTES long.
            connection.setFixedLengthStreamingMode(TEST_BYTES)
            connection.connect()
            // Timing starts after connect() and ends only once the server's reply has been read,
            // so the handshake is excluded but the server's answer time is included.
            start = System.nanoTime()
            connection.outputStream.use { it.write(ByteArray(TEST_BYTES)) }
            connection.inputStream.use { it.readBytes() }
        }
        return mbps(TEST_BYTES.toLong(), System.nanoTime() - start)
    }

    private fun <T> request(url: String, block: (HttpURLConnection) -> T): T {
        val connection = URL(url).openConnection() as HttpURLConnection
        // A timeout surfaces as SocketTimeoutException, which is an IOException, so runSpeedTest's
        // catch handles it.
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        try {
            return block(connection)
        } finally {
            // disconnect runs in finally, so a step that throws still releases its connection
            // before the exception reaches runSpeedTest.
            connection.disconnect()
        }
    }

    /**
     * mbps floors the duration at 1 ns, so a zero-length timing gives a large finite rate rather
     * than infinity.
     */
    companion object {
        const val TEST_BYTES = 2 * 1024 * 1024
        private const val TIMEOUT_MS = 10_000

        /** Megabits per second. */
        fun mbps(bytes: Long, nanos: Long): Float = bytes * 8f / 1_000_000f / (nanos.coerceAtLeast(1) / 1e9f)
    }
}
