/*
 * Runs the hardware acceleration screen, or skips it: start() asks OptRecordStore whether this
 * type may be optimised again, and if not it opens the result screen at once. Otherwise the
 * activity fills a RecyclerView with one OptItem per entry of the app_hardware_opt_item string
 * array and hands it to KHardwareOptAdapter, together with the main-thread handler and 2000. When
 * the adapter calls back, the run is recorded in OptRecordStore, KOptResultActivity opens with a
 * random score, and this screen finishes.
 */
package com.bridefen.server.ctskey.function.hardware

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.DefaultItemAnimator
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.common.base.BaseBackActivity
import com.bridefen.server.ctskey.common.base.BaseBackActivity.PageInfoProvider
import com.bridefen.server.ctskey.function.result.KOptResultActivity
import com.bridefen.server.ctskey.databinding.ActivityHardwareOptBinding
import com.bridefen.server.ctskey.common.viewmodel.EmptyViewModel
import core.app.main.module.feature.item.OptItem
import core.app.main.module.feature.opt.record.OptRecordStore
import core.app.main.module.feature.opt.type.OptType
import core.app.main.module.feature.wifi.WifiManagerHelper
import core.util.ext.AnalyticsUtils
import core.util.ext.NetworkUtils

class KHardwareOptActivity : BaseBackActivity<EmptyViewModel, ActivityHardwareOptBinding>() {
    companion object {
        const val DEFAULT_ID = 0

        fun start(context: Context) {
            if (!OptRecordStore.canOpt(OptType.HARDWARE_ACCELERATION)) {// 近期已经优化过，直接展示结果页
                // Both numbers passed to LHardwareResultProvider here are DEFAULT_ID (0), unlike
                // the random score and stored count used after a real run.
                KOptResultActivity.start(context, LHardwareResultProvider(DEFAULT_ID, DEFAULT_ID, true))
            } else {
                context.startActivity(Intent(context, KHardwareOptActivity::class.java))
            }
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val optAdapter: KHardwareOptAdapter = KHardwareOptAdapter({
        // A finish that arrives while the activity is gone or backgrounded does nothing, so no
        // record is written and no result screen opens.
        if (NetworkUtils.isActivityAlive(this) && !isBackgrounded) {
            android.util.Log.d("KHardwareOptActivity", "onOptFinish")
            isActive = false
            // 缓存处理
            val type = OptType.HARDWARE_ACCELERATION
            // The count is read before markOptimized and setLastOptTime run, so it is the value
            // stored before this run is marked.
            val finalCount = OptRecordStore.getCount(type)
            if (OptRecordStore.shouldRecordWifi(type)) {
                // The SSID is taken from the system WifiManager's current connection info and
                // recorded with the value 5.
                val currentWifiSsid = WifiManagerHelper.getInstance().manager.connectionInfo.ssid
                OptRecordStore.recordWifi(currentWifiSsid, 5)
            }
            OptRecordStore.markOptimized(type)
            OptRecordStore.setLastOptTime(type, System.currentTimeMillis())

            // 结果页
            val score = (20..40).random()
            val resultProvider = LHardwareResultProvider(score, finalCount, false)
            val intent = Intent(this@KHardwareOptActivity, KOptResultActivity::class.java).apply {
                // putExtra only accepts a Parcelable or Serializable object here, so
                // LHardwareResultProvider must be one of them.
                putExtra("key_header_provider", resultProvider)
            }
            startActivity(intent)
            // Finishing removes the scan screen, so going back from the result does not return to
            // it.
            finish()
        }
    }, mainHandler, 2000)

    override fun initView() {
        // Turning off change animations makes item updates redraw in place instead of
        // cross-fading. The cast relies on the RecyclerView keeping its default
        // DefaultItemAnimator.
        binding.recyclerView.apply {
            adapter = optAdapter
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        }
        // 初始化数据
        optAdapter.setNewData(ArrayList<OptItem>().apply {
            // Each string becomes one OptItem, kept in array order.
            resources.getStringArray(R.array.app_hardware_opt_item).forEach {
                add(OptItem(it))
            }
        })

        AnalyticsUtils.trackEvent("event_speed_up_page_show")
    }

    override fun getViewModelClass(): Class<EmptyViewModel> {
        return EmptyViewModel::class.java
    }

    override fun getPageInfo(): PageInfoProvider {
        return HardwareOptPageInfo()
    }

    class HardwareOptPageInfo : PageInfoProvider {
        override fun getPageName(): String {
            return "speed_up_page"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hardware_opt
    }
}
