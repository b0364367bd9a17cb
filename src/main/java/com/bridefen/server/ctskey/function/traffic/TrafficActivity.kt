/*
 * Shows how much mobile and Wi-Fi data the device has used today and this month, then opens a
 * result page with those figures. initView stores the system NetworkStatsManager in
 * NetworkStatsHolder; refreshTrafficInfo later reads it from there. refreshTrafficInfo runs when
 * usage permission is already granted, or later from onResume. Otherwise a MonitorFragment is
 * shown, with listeners that call back into the activity. Each refresh saves a TrafficInfo in the
 * view model and posts a RefreshTask five seconds ahead. That task hands the TrafficInfo to
 * KOptResultActivity, wrapped in the Parcelable TrafficResultProvider.
 */
package com.bridefen.server.ctskey.function.traffic

import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.common.base.BaseActivity
import com.bridefen.server.ctskey.function.result.KOptResultActivity
import com.bridefen.server.ctskey.function.result.KOptResultAdConfig
import com.bridefen.server.ctskey.function.result.KOptResultProvider
import com.bridefen.server.ctskey.function.traffic.model.TrafficInfo
import com.bridefen.server.ctskey.databinding.ActivityTrafficBinding
import com.bridefen.server.ctskey.databinding.ItemTrafficResultBinding
import core.client.kit.base.dialog.TipDialogFragment
import com.bridefen.server.ctskey.utils.network.NetWorkState
import com.bridefen.server.ctskey.function.result.ResultType
import core.client.kit.base.feature.traffic.CloseListener
import core.client.kit.base.feature.traffic.NetworkStatsHolder
import core.client.kit.base.feature.traffic.StatusListener
import app.sysinfo.FileSizeFormatter
import core.client.kit.base.feature.traffic.TrafficViewModel
import core.client.kit.base.feature.traffic.dialog.MonitorFragment
import core.util.ext.AnalyticsUtils
import java.util.Calendar

class TrafficActivity : BaseActivity<TrafficViewModel, ActivityTrafficBinding>() {

    /**
     * Created on the first back request and reused afterwards, so its onExit callback is attached
     * only once.
     */
    var dialogFragment: TipDialogFragment? = null
    var monitorFragment: MonitorFragment? = null

    /**
     * Set by ExitRequest. When true, a pending RefreshTask still stops the animation but neither
     * opens the result page nor finishes the activity.
     */
    var exiting: Boolean = false
    /**
     * onResume reads this flag and then clears it. Nothing in this class sets it to true.
     */
    var waitingForSettings: Boolean = false

    /**
     * Bound to the main looper, so RefreshTask runs on the UI thread and may touch the binding
     * directly.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The one task instance that may act. RefreshTask.run compares itself with this field, and
     * onDestroy sets it to null.
     */
    var refreshTask: RefreshTask? = null

    companion object {
        const val DEFAULT_MODE: Int = 0

        @JvmStatic
        fun start(cxt: Context) {
            // NetworkStatsManager is only available from API 23 (M). On older systems a dialog is
            // shown instead and the page is never started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cxt.startActivity(Intent(cxt, TrafficActivity::class.java))
            } else {
                AlertDialog.Builder(cxt)
                    .setMessage("该功能不适用于当前系统版本")
                    .setPositiveButton("确定") { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_traffic
    }

    override fun getViewModelClass(): Class<TrafficViewModel> {
        return TrafficViewModel::class.java
    }

    override fun initView() {
        getBinding()?.run {
            tbTitle.setOnBackCallBack {
                showTipDialog()
            }
            tvTip.visibility = View.INVISIBLE
            lavStateAnim.setAnimation("anim/traffic_state.json")
        }
        getViewModel().finishEvent.observe(this, Observer { t ->
            finish()
        })
        val viewModel = getViewModel()
        // Fetched by its service name and cast to NetworkStatsManager. The holder must be filled
        // here because every query in refreshTrafficInfo reads the manager from
        // NetworkStatsHolder.
        val systemService = App.getInstance().getSystemService("netstats")
        if (systemService != null) {
            val app = App.getInstance()
            val manager = systemService as NetworkStatsManager
            NetworkStatsHolder.networkStatsManager = manager
            NetworkStatsHolder.mApp = app
        } else {
            // no stats service on this device: close the page
            viewModel.finishEvent.setValue(1)
        }
        // Without permission, the monitor dialog is shown and no refresh is scheduled. Its
        // StatusListener and CloseListener both receive this activity.
        if (!getViewModel().isPermissionGranted()) {
            if (monitorFragment == null) {
                monitorFragment = MonitorFragment().apply {
                    statusListener = StatusListener(this@TrafficActivity)
                    closeListener = CloseListener(this@TrafficActivity)
                }
            }
            monitorFragment?.display(supportFragmentManager, MonitorFragment::class.java.simpleName)
        } else {
            refreshTrafficInfo()
        }
        AnalyticsUtils.trackEvent("event_network_monitor_page_show")
    }

    /**
     * The back key does not finish the page directly. It goes through the same tip dialog as the
     * toolbar back button.
     */
    override fun onBackPressed() {
        showTipDialog()
    }
    override fun onDestroy() {
        super.onDestroy()
        monitorFragment?.dismissDialog()
        dialogFragment?.close()
        // Removing the queued runnable keeps a pending refresh from starting the result page after
        // destruction. Clearing the field below also makes any copy that still runs fail its
        // identity check.
        refreshTask?.let { refreshTask ->
            handler.removeCallbacks(refreshTask)
        }
        getBinding()?.run {
            lavStateAnim.cancelAnimation()
        }
        refreshTask = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only if the flag was set before leaving and the permission is now granted. The
        // flag is cleared on every resume, so one return without the permission does not keep the
        // check pending.
        if (waitingForSettings && getViewModel().isPermissionGranted()) {
            if (monitorFragment?.isShowing == true) {
                monitorFragment?.dismissDialog()
            }
            refreshTrafficInfo()
        }
        waitingForSettings = false
    }

    fun showTipDialog() {
        // Fresh arguments are put on the same fragment before each show, so the source tag is
        // always present.
        if (dialogFragment == null) {
            dialogFragment = TipDialogFragment().apply {
                onExit = ExitRequest(this@TrafficActivity)
            }
        }
        dialogFragment?.let {
            val bundle = Bundle()
            bundle.putString("source", "network_monitor_page")
            it.arguments = bundle
            it.showDialog(this, TrafficActivity::class.simpleName)
        }
    }

    /**
     * The four queries run one after another on the calling thread. Each runs inside its own try
     * block, so one failure does not stop the rest. A failed query yields -1L, and that value is
     * passed to the formatter like any other figure.
     */
    fun refreshTrafficInfo(){
        if (getViewModel().isPermissionGranted()) {
            val viewModel = getViewModel()
            val info = TrafficInfo()
            // mobile data used since the first day of this month
            val mobileMonth = try {
                val manager = NetworkStatsHolder.networkStatsManager
                // throws while the holder has not been initialised
                NetworkStatsHolder.mApp
                val calendar = Calendar.getInstance()
                // Clears the hour, minute and second, then moves to the first day of the month.
                // For example, at 14:30 on 15 March the range starts at 1 March 00:00:00 and ends
                // now.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                // A null subscriber id is passed for the mobile network type. The bucket gives the
                // whole device's total, and sent and received bytes are added together.
                val bucket = manager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, null, calendar.timeInMillis, System.currentTimeMillis())
                bucket.txBytes + bucket.rxBytes
            } catch (e: Exception) {
                -1L
            }
            App.getInstance()
            // mobile data used since midnight
            val mobileDay = try {
                val manager = NetworkStatsHolder.networkStatsManager
                val calendar = Calendar.getInstance()
                // The day range starts at 00:00:00.000 today. At 14:30 on 15 March it covers 15
                // March 00:00 to now.
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val bucket = manager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, null, calendar.timeInMillis, System.currentTimeMillis())
                bucket.rxBytes + bucket.txBytes
            } catch (e: Exception) {
                -1L
            }
            info.gprsMonth = FileSizeFormatter.formatSize(mobileMonth, true)
            info.gprsDay = FileSizeFormatter.formatSize(mobileDay, true)
            // wifi data used since the first day of this month
            val wifiMonth = try {
                val manager = NetworkStatsHolder.networkStatsManager
                val calendar = Calendar.getInstance()
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
                // Wi-Fi queries pass an empty subscriber id instead of null, but otherwise use the
                // same month range as the mobile query.
                val bucket = manager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", calendar.timeInMillis, System.currentTimeMillis())
                bucket.txBytes + bucket.rxBytes
            } catch (e: Exception) {
                -1L
            }
            // wifi data used since midnight
            val wifiDay = try {
                val manager = NetworkStatsHolder.networkStatsManager
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val bucket = manager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", calendar.timeInMillis, System.currentTimeMillis())
                bucket.txBytes + bucket.rxBytes
            } catch (e: Exception) {
                -1L
            }
            info.wifiMonth = FileSizeFormatter.formatSize(wifiMonth, true)
            info.wifiDay = FileSizeFormatter.formatSize(wifiDay, true)
            // RefreshTask reads the figures back from the view model. If a task fires before this
            // point, no result page is started.
            viewModel.trafficInfo = info
            getBinding()?.run {
                tvTip.visibility = View.VISIBLE
                lavStateAnim.playAnimation()
                if (refreshTask == null) {
                    refreshTask = RefreshTask()
                }
                // The same runnable instance is reused and posted for five seconds. After that
                // delay the animation stops and the result page opens.
                handler.postDelayed(refreshTask!!, 5000L)
            }
        }
    }

    /**
     * Given to the tip dialog as its exit callback. It marks the activity as exiting before the
     * view model handles the exit. The view model also receives a FinishAction, which lets it
     * close this activity.
     */
    private class ExitRequest(private val activity: TrafficActivity):()->Unit {
        override fun invoke() {
            activity.exiting = true
            activity.getViewModel().handleExit(activity, FinishAction(this))
        }

        /**
         * Holds the ExitRequest rather than the activity, and reaches the activity through it when
         * invoked.
         */
        internal class FinishAction(private val exitRequest: ExitRequest): ()->Unit {
            override fun invoke() {
                exitRequest.activity.finish()
            }
        }
    }

    inner class RefreshTask: Runnable {
        override fun run() {
            // Stale tasks do nothing: a task is skipped if onDestroy has cleared the field, if
            // another instance replaced it, or if the activity is already destroyed.
            if (this != refreshTask || isDestroyed) return
            getBinding()?.run {
                lavStateAnim.cancelAnimation()
                tvTip.visibility = View.INVISIBLE
            }
            // The activity finishes even when trafficInfo is null; in that case no result page is
            // started.
            if (!exiting) {
                getViewModel().trafficInfo?.let {
                    val resultProvider = TrafficResultProvider(it)
                    val intent = Intent(this@TrafficActivity, KOptResultActivity::class.java)
                    intent.putExtra("key_header_provider", resultProvider)
                    startActivity(intent)
                }
                finish()
            }
        }
    }
    /**
     * Crosses to KOptResultActivity as an intent extra. Only trafficInfo is parcelled. adConfig
     * and extraParams are recomputed from their getters, and source and resultType come from their
     * initialisers whenever an instance is rebuilt.
     */
    class TrafficResultProvider( var trafficInfo: TrafficInfo?): KOptResultProvider {
        override val adConfig: KOptResultAdConfig?
            get() = KOptResultAdConfig.trafficAdConfig
        override val extraParams: Map<String, Any>?
            get() = KOptResultProvider.getDefaultExtraParams(this)
        override val source: String = "network_monitor_page"
        override val resultType: ResultType = ResultType.TRAFFIC_STATE

        override fun describeContents(): Int {
            return 0
        }

        override fun putParams(map: MutableMap<String, Any>) {
            // Adds a fixed status entry to whatever map the caller passes in.
            map["status"] = "need"
        }

        override fun getTitle(context: Context): String? {
            return context.getString(R.string.data_monitoring)
        }

        /**
         * Inflates the header without a parent. If trafficInfo is null, the layout is returned
         * without any figures filled in.
         */
        override fun createHeaderView(context: Context): View? {
            val viewBinding = DataBindingUtil.inflate<ItemTrafficResultBinding>(LayoutInflater.from(context), R.layout.item_traffic_result, null, false)
            val root = viewBinding!!.root
            trafficInfo?.let {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                // Any active network that is neither Wi-Fi nor mobile counts as NONE. That case,
                // like having no network, gets the mobile guide text.
                val networkType = if (networkInfo == null) NetWorkState.NONE
                else if (networkInfo.type == ConnectivityManager.TYPE_WIFI) NetWorkState.WIFI
                else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) NetWorkState.CELLULAR
                else NetWorkState.NONE
                if (networkType == NetWorkState.WIFI) {
                    viewBinding.tvTrafficGuide.setText(R.string.function_traffic_used_guide_wifi)
                } else {
                    viewBinding.tvTrafficGuide.setText(R.string.function_traffic_used_guide_mobile)
                }
                // Each label fills a format string with an already formatted size from
                // TrafficInfo, so no byte arithmetic happens here.
                viewBinding.tvNetMobileDay.text = context.getString(R.string.function_traffic_used_day_format, it.gprsDay)
                viewBinding.tvNetMobileMonth.text = context.getString(R.string.function_traffic_used_month_format, it.gprsMonth)
                viewBinding.tvNetWifiDay.text = context.getString(R.string.function_traffic_used_day_format, it.wifiDay)
                viewBinding.tvNetWifiMonth.text = context.getString(R.string.function_traffic_used_month_format, it.wifiMonth)
            }
            return root
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes the single nullable Parcelable that createFromParcel reads back. The order
            // and type must match between the two.
            dest.writeParcelable(trafficInfo, flags)
        }

        class ResultProviderCreator : Parcelable.Creator<TrafficResultProvider> {
            override fun createFromParcel(parcel: Parcel): TrafficResultProvider {
                // Uses this class's class loader so the TrafficInfo class can be found when the
                // extra is unparcelled in the other activity.
                return TrafficResultProvider(parcel.readParcelable<TrafficInfo>(TrafficResultProvider::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<TrafficResultProvider?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * Exposed as a static field because the Android Parcelable machinery looks up CREATOR
             * by that name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TrafficResultProvider> = ResultProviderCreator()
        }
    }
}
