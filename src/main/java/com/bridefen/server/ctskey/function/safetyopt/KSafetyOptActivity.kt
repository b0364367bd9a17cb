/*
 * The Wi-Fi security check screen. If the view model reports the network as already optimised,
 * initView shows the grade at once. Otherwise it runs two KSafetyInfoGroupView cards whose
 * adapters follow the view model's safeItems and infoItems LiveData. Those lists are built from
 * string resources and the IWifiInfo extra. When the safe card's finish callback fires, the grade
 * appears 2000 ms later, or is held in gradePending until onStart if the screen is in the
 * background. The companion also builds the result provider and checks for a stored check record.
 */
package com.bridefen.server.ctskey.function.safetyopt

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.common.base.BaseBackActivity
import com.bridefen.server.ctskey.common.base.BaseBackActivity.PageInfoProvider
import com.bridefen.server.ctskey.function.network.IWifiInfo
import com.bridefen.server.ctskey.function.result.KOptResultAdConfig
import com.bridefen.server.ctskey.function.result.KOptResultProvider
import com.bridefen.server.ctskey.function.result.KSingleContentResultProvider
import com.bridefen.server.ctskey.databinding.SafetyOptBinding
import com.bridefen.server.ctskey.function.result.ResultType
import core.app.main.module.feature.safety.SafeItem
import core.app.main.module.feature.safety.SafetyGradeHelper
import core.app.main.module.feature.safety.SafetyOptViewModel
import core.app.main.module.feature.safety.SafetyStateHelper
import core.lib.util.AnalyticsUtils
import core.util.ext.NetworkUtils
import org.json.JSONException
import org.json.JSONObject
import kotlin.concurrent.thread
import kotlin.math.abs
import views.ViewUtil

class KSafetyOptActivity : BaseBackActivity<SafetyOptViewModel, SafetyOptBinding>() {
    companion object {
        const val DEFAULT_ID = 0

        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, if this screen is already in the task, the activities
         * above it are cleared.
         */
        fun createIntent(cxt: Context, info: IWifiInfo?, source: String): Intent {
            val intent = Intent(cxt, KSafetyOptActivity::class.java)
            intent.putExtra("key_wifi_info", info)
            intent.putExtra("key_source", source)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            return intent
        }

        fun buildResultProvider(context: Context, info: IWifiInfo?): KOptResultProvider {
            // A null network scores 0. Otherwise the grade comes from SafetyGradeHelper and is
            // formatted into app_safety_opt_result_des.
            val score = if (info == null) {
                0
            } else {
                SafetyGradeHelper().calculateGrade(context, info)
            }
            val secureTitle =
                context.getString(R.string.app_safety_opt_result_des, score)

            return KSingleContentResultProvider(
                secureTitle,
                R.string.strings_wifi_scan_opt_result_detail,
                ResultType.SAFETY_OPT,
                "security_examine_page",
                mapOf("status" to "finished"),
                KOptResultAdConfig.scanResultAdConfig
            )
        }

        fun isSecure(context: Context, info: IWifiInfo?): Boolean {
            // A missing network never counts as secure. Otherwise the result depends only on
            // SafetyStateHelper finding a check record.
            if (info == null) {
                return false
            }
            return SafetyStateHelper().hasCheckRecord(context, info)
        }
    }

    private val safeAdapter = KSafeOptSafeAdapter()
    private val infoAdapter = KSafetyOptInfoAdapter()
    private var wifiInfo: IWifiInfo? = null
    private var source: String? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set when the check finishes while the activity is in the background, and consumed in onStart
     * so the grade is still shown.
     */
    private var gradePending = false

    override fun initView() {
        isActive = false

        // Both extras are null when absent. A null wifiInfo gives a grade of 0 and skips building
        // the item lists below.
        wifiInfo = intent.getParcelableExtra("key_wifi_info")
        source = intent.getStringExtra("key_source")
        if (viewModel.hasOptimized(wifiInfo, this)) {
            // 直接展示结果
            showGrade(
                if (wifiInfo == null) {
                    0
                } else {
                    viewModel.calculateGrade(this, wifiInfo!!)
                }
            )
        } else {
            // 真正开始安全检测
            ViewUtil.show(binding.llSafety)
            ViewUtil.show(binding.lottie)
            // 加载组件
            binding.safeGroup.apply {
                viewBinding.recyclerView.adapter = safeAdapter
                // The delayed task is posted on this activity's handler, so onDestroy drops it if
                // the screen closes within the 2000 ms.
                onFinishCallback = {
                    // notify ui显示结果; in the background the grade waits for onStart
                    this@KSafetyOptActivity.handler.postDelayed({
                        if (!isBackgrounded) {
                            showGrade(
                                if (wifiInfo == null) {
                                    0
                                } else {
                                    viewModel.calculateGrade(this@KSafetyOptActivity, wifiInfo!!)
                                }
                            )
                        } else {
                            gradePending = true
                        }
                    }, 2000)
                }
                observeLifecycle()
            }
            binding.infoGroup.apply {
                viewBinding.recyclerView.adapter = infoAdapter
                observeLifecycle()
            }
        }
        // Wifi列表刷新
        viewModel.safeItems.observe(this) { safeAdapter.setNewData(it) }
        // 设备状态刷新
        viewModel.infoItems.observe(this) { infoAdapter.setNewData(it) }

        // hasOptimized is asked again here, so the lists are built only for a check that is
        // actually running and has a network.
        if (!viewModel.hasOptimized(wifiInfo, this) && wifiInfo != null) {
            // WIFI列表数据
            val arr = resources.getStringArray(R.array.app_safety_safe)
            val data = ArrayList<SafeItem>()
            val qualified = getString(R.string.app_safety_safe_item_state_content)
            // Every resource entry becomes a passing row with the same qualified text. Only the
            // final row depends on whether the network is encrypted.
            arr.forEach {
                data.add(SafeItem(it, qualified, true))
            }
            data.add(
                if (wifiInfo?.isEncrypted() == true) {
                    SafeItem(getString(R.string.app_safety_safe_item_last), qualified, true)
                } else {
                    SafeItem(
                        getString(R.string.app_safety_safe_item_last),
                        getString(R.string.app_safety_safe_item_un_encryption),
                        false
                    )
                }
            )
            // Setting the value on the main thread triggers the observer, which hands the list to
            // safeAdapter.
            viewModel.safeItems.value = data

            val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val connectionInfo = wm.connectionInfo
            // 设备数据
            viewModel.infoItems.value = (
                ArrayList<String>().apply {
                    wifiInfo?.let {
                        add(getString(R.string.app_safety_info_wifi_name, it.name()))
                        add(
                            getString(
                                R.string.strings_signal_strength,
                                when {
                                    abs(it.level()) < 50 -> "强"
                                    abs(it.level()) < 75 -> "中"
                                    abs(it.level()) < 90 -> "弱"
                                    else -> "微弱"
                                }
                            )
                        )
                        // A null encryption type is shown as 无.
                        add(getString(R.string.app_safety_info_wifi_encryption_type, it.encryptionType() ?: "无"))
                        // 连接信息可用时在主线程刷新设备数据
                        val infoList = this
                        thread {
                            // connectionInfo is used only for this null check, and the thread
                            // posts back through the main-thread handler.
                            if (connectionInfo != null) {
                                handler.post { viewModel.infoItems.value = infoList }
                            }
                        }
                        // The address row is added only when the address is non-null and
                        // non-empty.
                        it.address()?.apply {
                            if (isNotEmpty()) {
                                add(getString(R.string.app_safety_info_wifi_address, this))
                            }
                        }
                        add(getString(R.string.strings_default_gate_way, NetworkUtils.getAddress("wlan0")))
                    }
                }
            )
        }

        val json = JSONObject()
        try {
            // putOpt does nothing when source is null, so the event is then logged with an empty
            // JSON object.
            json.putOpt("source", source)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AnalyticsUtils.logEvent("event_security_examine_page_show", json)
    }

    override fun onStart() {
        super.onStart()
        if (gradePending) {
            // The flag is cleared before showing the grade, so repeated onStart calls show it only
            // once.
            gradePending = false
            showGrade(if (wifiInfo == null) 0 else viewModel.calculateGrade(this, wifiInfo!!))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes the pending 2000 ms grade task along with any other posted work.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getViewModelClass(): Class<SafetyOptViewModel> {
        return SafetyOptViewModel::class.java
    }

    override fun getPageInfo(): PageInfoProvider {
        return SafetyOptPageInfo()
    }

    private fun showGrade(sc: Int) {
        // The loading animation is stopped and hidden before the grade block is shown, so the two
        // never appear together.
        if (binding.lottie.isAnimating) {
            binding.lottie.cancelAnimation()
        }
        ViewUtil.hide(binding.lottie)
        ViewUtil.show(binding.llGrade)
        binding.tvGrade.text = sc.toString()
    }

    class SafetyOptPageInfo : PageInfoProvider {
        override fun getPageName(): String {
            return "security_examine_page"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_safety_opt
    }

}
