/*
 * Hosts the clean fragment full screen and ignores back while a clean is flagged as running. When
 * the clean finishes, it opens the result page with the cleaned size formatted into the done
 * message and closes itself.
 */
package com.bridefen.server.ctskey.function.clean.wechat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.sysinfo.FileSizeFormatter
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.function.result.KOptResultActivity
import com.bridefen.server.ctskey.function.result.KOptResultAdConfig
import com.bridefen.server.ctskey.function.result.KSingleContentResultProvider
import com.bridefen.server.ctskey.function.result.ResultType

/** Hosts WxCleanFragment (extra "source"); the back key waits while cleaning runs, then the result page shows what went. */
class WxCleanActivity : AppCompatActivity() {
    /**
     * This flag is not saved across recreation, so after a rotation back works again even
     * mid-clean.
     */
    private var cleaning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // replacing it again would discard the restored one and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WxCleanFragment.newInstance(intent.getStringExtra("source") ?: "feature"))
                .commit()
        }
    }

    fun onStartClean() {
        cleaning = true
    }

    fun onToFinishPage(cleanedSize: Long) {
        cleaning = false
        val content = getString(R.string.lbesec_wx_clean_done, FileSizeFormatter.formatSize(cleanedSize, false))
        KOptResultActivity.start(
            this,
            KSingleContentResultProvider(content, R.string.lbesec_card_name_wx_clean, ResultType.WECHAT_CLEAN,
                "wechat_clean_page", null, KOptResultAdConfig.getConfig())
        )
        // Finishing right after starting the result page removes this screen, so back from the
        // result page doesn't return here.
        finish()
    }

    override fun onBackPressed() {
        if (!cleaning) {
            super.onBackPressed()
        }
    }
}
