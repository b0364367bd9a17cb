/*
 * Drives the home tab: it renders the Wi-Fi card from the states HomeViewModelV2 emits on
 * homeViewState, and it hosts shortcut tools that open other screens. Each tool runs location,
 * Bluetooth or storage checks before it navigates. initView registers the observers. Each onResume
 * calls refresh, which asks the view model to scan, so new states reach bindUi. Permission results
 * come back either through MainViewModel's requestPermissionEvent or through onActivityResult, and
 * both go to onRequestPermissionReturn by request code. The flags isPaused, isPermissionAsked,
 * isVisibleToUser and isScanFinish decide when auto-scans and the one-time guides may run, and
 * DangerStore keeps each network's score and risk list across states.
 */
package com.bridefen.server.ctskey.function.home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import analytics.Analytics
import app.sysinfo.ClickGuard
import com.lbe.matrix.ActivityChecker
import com.lbe.matrix.NetworkUtil
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.common.base.BaseFragment
import com.bridefen.server.ctskey.databinding.LbesecFragmentHomeLayoutsBinding
import com.bridefen.server.ctskey.function.about.activity.AboutActivity
import com.bridefen.server.ctskey.function.camera.CameraScanActivity
import com.bridefen.server.ctskey.function.clean.CleanActivity
import com.bridefen.server.ctskey.function.main.MainViewModel
import com.bridefen.server.ctskey.function.network.IWifiInfo
import com.bridefen.server.ctskey.function.networkdetail.KNetworkDetailActivity
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityActivity
import com.bridefen.server.ctskey.function.power.PowerSavingActivity
import com.bridefen.server.ctskey.function.safetyopt.KSafetyOptActivity
import com.bridefen.server.ctskey.function.traffic.TrafficActivity
import app.dialog.LocationPermissionDialog
import app.dialog.StoragePermissionDialog
import app.dialog3.AccNetGuideDialog
import app.dialog3.BluetoothDialog
import kotlin.random.Random
import filedata.FileDataProvider
import risk.WifiRiskHelper
import scan.DangerStore
import scan.WifiScanGuidingHelper
import switches.LazarusSwitches
import toast.ToastUtils
import utils.LocationSettings
import utils.NetworkGate
import utils.SpStore
import views.ViewUtil

class HomeFragmentV2 : BaseFragment<HomeViewModelV2, LbesecFragmentHomeLayoutsBinding>() {

    /**
     * Network last handed to the safety-optimisation screen. onResume uses it to re-show that
     * network's scan result if DangerStore's pending flag is set by then, and clears it either
     * way.
     */
    private var wifiToDangerOpt: IWifiInfo? = null

    /**
     * Draws the highlight overlay used by checkShowScanGuide, and is dismissed from that overlay's
     * own callbacks.
     */
    private val mWifiScanGuidingHelper = WifiScanGuidingHelper()

    /**
     * Starts true, so autoScan does nothing before the first onResume. onPause and onResume toggle
     * it.
     */
    private var isPaused: Boolean = true

    override fun getBindLayout(): Int =
        R.layout.lbesec_fragment_home_layouts

    override fun getViewModelClass(): Class<HomeViewModelV2> =
        HomeViewModelV2::class.java

    /**
     * Set to true once a scan result has been bound, either from a ScanResult state or from a
     * cached DangerStore result in Connected. This class never resets it, and checkShowScanGuide
     * needs it.
     */
    private var isScanFinish = false

    /**
     * Each dialog reference is kept so the previous instance can be dismissed before a new one is
     * built, and so onDestroy can dismiss every one of them.
     */
    private var mLPermissionLocationDialog: LocationPermissionDialog? = null
    private var bluetoothDialog: BluetoothDialog? = null
    private var mLPermissionStorageDialog: StoragePermissionDialog? = null

    /**
     * Stays false until MainViewModel's permissionAskEvent fires. Until then autoScan returns
     * early.
     */
    private var isPermissionAsked: Boolean = false

    /**
     * True only while the latest tabChangedEvent value is "home". It starts false, so no guide
     * appears before the first tab event.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * Every tool click handler sends its analytics event tagged with location "home" before
     * navigating. The camera entry may stop inside gotoCamera's Bluetooth, location or permission
     * checks.
     */
    private fun initViewCameraClick() {
        Analytics.getInstance(App.getContext()).send(
            "event_camera_check_click",
            "location",
            "home",
        )
        gotoCamera()
    }

    private fun initViewSavePowerClick() {
        Analytics.getInstance(App.getContext()).send(
            "event_battery_saving_click",
            "location",
            "home",
        )
        // Opens straight away, with no permission check, unlike the camera, Wi-Fi list and cleaner
        // entries.
        PowerSavingActivity.start(requireContext())
    }

    private fun initViewWifiManageClick() {
        Analytics.getInstance(App.getContext()).send(
            "event_wifi_manage_click",
            "location",
            "home",
        )
        // May end at the location settings screen or the permission dialog instead of the list.
        gotoWifiList()
    }

    private fun initViewNetFlowClick() {
        Analytics.getInstance(App.getContext()).send(
            "event_network_monitor_click",
            "location",
            "home",
        )
        TrafficActivity.start(requireContext())
    }

    private fun initViewNetSpeedClick() {
        Analytics.getInstance(App.getContext()).send(
            "event_speed_test_click",
            "location",
            "home",
        )
        val activity = requireActivity()
        // The speed-test screen gets the source tag "home" along with the activity.
        KNetworkVelocityActivity.start(activity, "home")
    }

    private fun initViewSetClick() {
        Analytics.getInstance(App.getContext()).send(
            "event_setting_click",
            "location",
            "home",
        )
        AboutActivity.start(requireContext())
    }

    /**
     * First resets the views every state shares (hides the lottie and the connecting view, shows
     * the icon, circle, text and button), so each branch only changes what differs. Off,
     * Unavailable and Connecting are compared with ==, while the states that carry data are
     * matched with is. A branch that sets no click listeners leaves the previous state's listeners
     * in place.
     */
    private fun bindUi(state: HomeViewModelV2.UiState) {
        log("bindUi:${state}")
        binding.scanningLottie.visibility = View.GONE
        binding.wifiConnecting.visibility = View.GONE
        binding.wifiImgIcon.visibility = View.VISIBLE
        binding.wifiImgCircle.visibility = View.VISIBLE
        binding.wifiStateText.visibility = View.VISIBLE
        binding.wifiStateButton.visibility = View.VISIBLE
        // Wi-Fi off: the card reads as disconnected and the button asks the view model to turn
        // Wi-Fi on.
        if (state == HomeViewModelV2.UiState.Off) {
            binding.wifiStateText.text = getString(R.string.home_wifi_off)
            binding.wifiStateButton.text = getString(R.string.home_open_wifi)
            binding.wifiStateButton.isEnabled = true
            setStateBtnClickListener { openWifiClick() }
            binding.wifiNameState.text = getString(R.string.home_not_connected)
            binding.wifiName.text = "-"
            binding.wifiMaxSpeed.text = "-"
            binding.wifiIp.text = "-"
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_off)
            binding.wifiImgCircle.setImageResource(R.drawable.home_wifi_circle_off)
            binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_off)
            binding.wifiConnInfoLayout.setOnClickListener { gotoWifiList() }
            checkShowAccGuide()
        } else if (state == HomeViewModelV2.UiState.Unavailable) {
            binding.wifiStateText.text = getString(R.string.home_wifi_unavailable)
            binding.wifiStateButton.text =
                getString(R.string.home_connect_wifi)
            binding.wifiStateButton.isEnabled = true
            binding.wifiNameState.text = getString(R.string.home_not_connected)
            binding.wifiName.text = "-"
            binding.wifiMaxSpeed.text = "-"
            binding.wifiIp.text = "-"
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_off)
            binding.wifiImgCircle.setImageResource(R.drawable.home_wifi_circle_off)
            binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_none)
            binding.wifiConnInfoLayout.setOnClickListener { gotoWifiList() }
            setStateBtnClickListener { gotoWifiList() }
            checkShowAccGuide()
        } else if (state == HomeViewModelV2.UiState.Connecting) {
            binding.wifiConnecting.visibility = View.VISIBLE
            binding.wifiImgIcon.visibility = View.GONE
            binding.wifiStateText.text = getString(R.string.home_wifi_connecting)
            binding.wifiStateButton.text =
                getString(R.string.home_connecting)
            binding.wifiStateButton.isEnabled = false
            binding.wifiNameState.text = getString(R.string.home_not_connected)
            binding.wifiName.text = "-"
            binding.wifiMaxSpeed.text = "-"
            binding.wifiIp.text = "-"
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_on)
            binding.wifiImgCircle.setImageResource(R.drawable.home_wifi_circle_on)
            binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_none)
        } else if (state is HomeViewModelV2.UiState.Loading) {
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_on)
            binding.wifiConnecting.visibility = View.VISIBLE
            binding.wifiImgIcon.visibility = View.GONE
            binding.wifiImgCircle.visibility = View.GONE
            binding.scanningLottie.visibility = View.VISIBLE
            binding.wifiStateText.text = state.text()
            binding.wifiStateButton.text = getString(R.string.home_scanning)
            binding.wifiStateButton.isEnabled = false
        } else if (state is HomeViewModelV2.UiState.ScanResult) {
            isScanFinish = true
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_on)
            val id = state.info().id() + ""
            DangerStore.resetFor(id)
            DangerStore.setScore(id, state.score())
            DangerStore.setList(id, state.list())
            binding.wifiStateButton.isEnabled = true
            // The danger verdict comes from DangerStore.isDangerous and shows the stored score.
            // The safe branch shows state.score() directly.
            if (DangerStore.isDangerous(state.info(), requireContext())) {
                binding.wifiStateText.text =
                    getString(R.string.home_danger_score, DangerStore.getScore(id))
                binding.wifiStateButton.text =
                    getString(R.string.home_handle_now)
            } else {
                binding.wifiStateText.text =
                    getString(R.string.home_safe_score, state.score())
                binding.wifiStateButton.text =
                    getString(R.string.home_check_again)
            }
            binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_safe)
            // Passes the scan list itself, so gotoDangerOpt can open the safety screen without
            // reading DangerStore's list.
            setStateBtnClickListener { gotoDangerOpt(state.info(), state.list(), it) }
            checkShowScanGuide()
        } else if (state is HomeViewModelV2.UiState.Danger) {
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_on)
            binding.wifiStateButton.isEnabled = true
            binding.wifiStateText.text =
                getString(R.string.home_danger_score, state.score())
            binding.wifiStateButton.text =
                getString(R.string.home_handle_now)
            binding.wifiStateButton.isEnabled = true
            binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_danger)
            // Passes a null list, so gotoDangerOpt falls back to DangerStore.getList and opens
            // nothing if that stored list is empty.
            setStateBtnClickListener { gotoDangerOpt(state.info(), null, it) }
            // Sent every time a Danger state is bound, not once per scan.
            Analytics.getInstance(App.getContext()).send(
                "event_security_check_result",
                "location",
                "home"
            )
        } else if (state is HomeViewModelV2.UiState.Connected) {
            binding.wifiImgLayout.setBackgroundResource(R.drawable.home_wifi_bg_on)
            val id = state.info().id() + ""
            binding.wifiNameState.text = getString(R.string.home_connected)
            // With a known name, tapping the info row opens the network detail screen, which is
            // still subject to NetworkGate.
            if (!state.info().name().isNullOrEmpty()) {
                binding.wifiName.text = state.info().name()
                binding.wifiMaxSpeed.text = formatWifiSpeed(state.info().speed())
                binding.wifiIp.text = state.info().ip()
                binding.wifiConnInfoLayout.setOnClickListener { gotoWifiDetail(state.info()) }
            } else {
                binding.wifiName.text = getString(R.string.home_unknown_name)
                binding.wifiMaxSpeed.text = formatWifiSpeed(state.info().speed())
                binding.wifiIp.text = state.info().ip()
                // Without a wifi name, ask for location service / permission first
                binding.wifiConnInfoLayout.setOnClickListener {
                    if (!LocationSettings.isEnabled(requireContext())) {
                        LocationSettings.open(requireContext())
                    } else if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        showLocationPermissionDialog()
                    }
                }
            }
            // A cached result is rendered directly, with the same danger/safe split as ScanResult
            // but reading the score from DangerStore.
            if (DangerStore.hasResult(id)) {
                isScanFinish = true
                if (DangerStore.isDangerous(state.info(), requireContext())) {
                    binding.wifiStateText.text =
                        getString(R.string.home_danger_score, DangerStore.getScore(id))
                    binding.wifiStateButton.text =
                        getString(R.string.home_handle_now)
                    binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_danger)
                } else {
                    binding.wifiStateText.text =
                        getString(R.string.home_safe_score, DangerStore.getScore(id))
                    binding.wifiStateButton.text =
                        getString(R.string.home_check_again)
                    binding.wifiImgIcon.setImageResource(R.drawable.home_wifi_icon_safe)
                }
                binding.wifiStateButton.isEnabled = true
                binding.wifiImgCircle.setImageResource(R.drawable.home_wifi_circle_on)
                setStateBtnClickListener { gotoDangerOpt(state.info(), null, it) }
                checkShowScanGuide()
            } else {
                // No cached result: the button stays disabled until a later state arrives.
                // autoScan may skip the scan while paused or before the permission ask.
                binding.wifiStateText.text =
                    getString(R.string.home_wait_scan)
                binding.wifiStateButton.text =
                    getString(R.string.home_wait_scan)
                binding.wifiStateButton.isEnabled = false
                autoScan(state.info())
            }
        }
    }

    /**
     * Does nothing when NetworkGate.check() returns false, or when the fragment is no longer
     * attached to an activity.
     */
    private fun gotoWifiDetail(info: IWifiInfo) {
        if (!NetworkGate.check()) {
            return
        }
        activity?.let {
            KNetworkDetailActivity.start(it, info)
        }
    }

    /**
     * Three gates in order: the location service, the fine-location runtime permission, then the
     * view model's own location check. Both permission failures show the same dialog with code
     * 111, whose result calls refresh rather than opening the list, so the user has to tap again.
     */
    private fun gotoWifiList() {
        if (!LocationSettings.isEnabled(requireContext())) {
            LocationSettings.open(requireContext())
            return
        }
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            showLocationPermissionDialog()
            return
        }
        if (!viewModel.isHaveOpsLocationPermission()) {
            showLocationPermissionDialog()
            return
        }
        activity?.let {
            WifiListActivity.start(it)
        }
    }

    /**
     * Shows the acceleration guide only when the home tab is visible, Wi-Fi is not connected, the
     * activity is alive and neither guide has been shown. The flag is saved before showing, so the
     * guide appears at most once, and it also blocks the scan guide.
     */
    private fun checkShowAccGuide() {
        if (!isVisibleToUser) {
            return
        }
        if (viewModel.isWifiConnected()) {
            return
        }
        val activity = activity
        if (!ActivityChecker.isAlive(activity)) {
            return
        }
        if (isNeedShowNewUserGuide()) {
            SpStore.put("wifi_acc_guide_showed", true)
            Analytics.getInstance(App.getContext()).send(
                "event_guide_show"
            )
            accGuide?.dismiss()
            accGuide = AccNetGuideDialog(activity!!)
            accGuide!!.show()
        }
    }

    /**
     * Runs only after a scan result exists, while the tab is visible, and if neither guide has
     * been shown yet. It saves its own flag, so after this, isNeedShowNewUserGuide blocks the
     * acceleration guide too.
     */
    private fun checkShowScanGuide() {
        log("isScanFinish:${isScanFinish}")
        log("isVisibleToUser:${isVisibleToUser}")
        if (!isScanFinish) {
            return
        }
        if (!isVisibleToUser) {
            return
        }
        val activity = activity
        if (!ActivityChecker.isAlive(activity)) {
            return
        }
        if (isNeedShowNewUserGuide()) {
            SpStore.put("wifi_scan_guide_showed", true)
            // The highlight rect is fixed in screen coordinates, so the page is scrolled to the
            // top first to line the card up with it.
            binding.scrollView.scrollTo(0, 0)
            val rect = Rect()
            // Example at density 3 with a 72px status bar: left 30, right screen width minus 30,
            // top 72+90=162, bottom 162+870=1032.
            rect.left = NetworkUtil.dp2px(requireContext(), 10)
            rect.right = ActivityChecker.screenWidth(context) - NetworkUtil.dp2px(requireContext(), 10)
            rect.top = ActivityChecker.statusBarHeight(requireContext()) + NetworkUtil.dp2px(requireContext(), 30)
            rect.bottom = rect.top + NetworkUtil.dp2px(requireContext(), 290)
            // The first callback replays a click on the state button, which runs whatever
            // setStateBtnClickListener last attached (gotoDangerOpt after a result). Both
            // callbacks turn scrolling back on.
            mWifiScanGuidingHelper.show(activity, rect, {
                binding.scrollView.setScroll(true)
                Analytics.getInstance(App.getContext()).send(
                    "event_guide_click"
                )
                mWifiScanGuidingHelper.dismiss()
                binding.wifiStateButton.performClick()
            }, {
                binding.scrollView.setScroll(true)
                mWifiScanGuidingHelper.dismiss()
                Analytics.getInstance(App.getContext()).send(
                    "event_guide_close"
                )
            })
            // Scrolling stays off while the overlay is up, so the highlighted area cannot drift
            // away from the rect.
            binding.scrollView.setScroll(false)
            Analytics.getInstance(App.getContext()).send(
                "event_guide_show"
            )
        }
    }

    /**
     * Zero or negative speeds show the unknown label. For example, 150 becomes "150mbps" and 0
     * becomes the unknown string.
     */
    private fun formatWifiSpeed(speed: Int): String {
        return if (speed <= 0) {
            getString(R.string.lbesec_unknown)
        } else {
            "${speed}mbps"
        }
    }

    private fun openWifiClick() {
        viewModel.openWifi()
    }

    /**
     * The button, the status text and the image area share one action, and each call replaces all
     * three listeners together.
     */
    private fun setStateBtnClickListener(listener: View.OnClickListener) {
        binding.wifiStateButton.setOnClickListener(listener)
        binding.wifiStateText.setOnClickListener(listener)
        binding.wifiImgLayout.setOnClickListener(listener)
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE it shows the storage dialog with code 112. That result
     * refreshes media and then opens the cleaner only if the permission was granted.
     */
    private fun gotoCleanGarbage() {
        Analytics.getInstance(App.getContext()).send(
            "event_trash_clean_click",
            "location",
            "home"
        )
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showSdcardPermissionDialog()
            return
        }
        CleanActivity.start(requireContext())
    }

    /**
     * Failures are caught and printed, so permission handling still reaches autoGotoGarbage.
     */
    private fun checkLastMediaChanged() {
        try {
            FileDataProvider.getInstance().refreshMedia()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skipped while paused or before the permission ask. It only runs again when bindUi receives
     * another Connected state that has no cached result.
     */
    private fun autoScan(info: IWifiInfo) {
        log("isPermissionAsked:${this.isPermissionAsked}")
        if (isPaused) {
            return
        }
        if (this.isPermissionAsked != true) {
            return
        }
        Analytics.getInstance(App.getContext()).send(
            "event_security_check_click",
            "location",
            "home"
        )
        viewModel.autoScan(info)
    }

    /**
     * Returns silently when the device has no Bluetooth adapter. Otherwise it checks Bluetooth,
     * then the location service, then the permission, showing the same toast on each failure. The
     * permission dialog uses code 113, so a granted result opens the camera through
     * autoGotoCamera.
     */
    private fun gotoCamera() {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (!adapter.isEnabled) {
            context?.also { context ->
                ToastUtils.show(context, getString(R.string.home_camera_need))
            }
            showBluetoothDialog()
            return
        }
        if (!LocationSettings.isEnabled(requireContext())) {
            LocationSettings.open(requireContext())
            context?.also { context ->
                ToastUtils.show(context, getString(R.string.home_camera_need))
            }
            return
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            context?.also { context ->
                ToastUtils.show(context, getString(R.string.home_camera_need))
            }
            showLocationPermissionDialog(REQUEST_LOCATION_PERMISSION_CODE_FOR_CAMERA)
            return
        }
        CameraScanActivity.start(requireContext(), "home")
    }

    private fun showBluetoothDialog() {
        val activity = activity
        if (ActivityChecker.isAlive(activity)) {
            bluetoothDialog?.dismiss()
            bluetoothDialog = BluetoothDialog(activity!!)
            bluetoothDialog!!.show()
        }
    }

    /**
     * The parameter shadows the field, which is why the field is assigned through this. A
     * ClickGuard can swallow the click, and a null id returns early. The field is set and the
     * pending flag cleared before launch, so onResume only re-shows the result if pending becomes
     * true again.
     */
    private fun gotoDangerOpt(wifiToDangerOpt: IWifiInfo, list: List<String>?, view: View) {
        val clickGuard = ClickGuard.get()
        if (clickGuard != null && clickGuard.shouldBlock(view)) {
            return
        }
        Analytics.getInstance(App.getContext()).send(
            "event_security_check_result_click",
            "location",
            "home"
        )
        val id = wifiToDangerOpt.id() ?: return
        activity?.also {
            // A null or empty list means the caller had none (Danger or a cached Connected state),
            // so it opens only when DangerStore holds a non-empty list for this id.
            if (list.isNullOrEmpty()) {
                val listOfDangers = DangerStore.getList(id)
                if (!listOfDangers.isNullOrEmpty()) {
                    this.wifiToDangerOpt = wifiToDangerOpt
                    DangerStore.setPending(false)
                    WifiRiskHelper.report(
                        "4",
                        requireContext(),
                    )
                    it.startActivity(KSafetyOptActivity.createIntent(it, wifiToDangerOpt, "home"))
                }
            } else {
                this.wifiToDangerOpt = wifiToDangerOpt
                DangerStore.setPending(false)
                WifiRiskHelper.report(
                    "4",
                    requireContext(),
                )
                it.startActivity(KSafetyOptActivity.createIntent(it, wifiToDangerOpt, "home"))
            }
        }
    }

    /**
     * Called from onResume, from permissionAskEvent and from the location permission results. It
     * starts a scan, rebuilds every tool card's text, then calls viewModel.refresh().
     */
    private fun refresh() {
        viewModel.scanWifi()
        val isAb = LazarusSwitches.is_AN_ZI
        // When LazarusSwitches.is_AN_ZI is true, the camera tool is hidden. Otherwise its texts
        // are set, though initView has already made it visible.
        if (isAb) {
            ViewUtil.hide(binding.toolCameraCheck)
        } else {
            binding.toolCameraCheck.setShortcutTool(
                R.drawable.home_tool_camera,
                getString(R.string.lbesec_camera_check),
                getString(R.string.lbesec_camera_check_desc),
            )
        }
        if (DangerStore.isSavePowerAvailable()) {
            binding.toolSavePower.setShortcutTool(
                R.drawable.home_tool_save_power,
                getString(R.string.lbesec_save_power),
                getString(R.string.home_save_power_charging),
            )
        } else {
            // nextFloat gives a value in [0,1), so free falls in [1,2). For example, 0.37 becomes
            // 1.37 and is shown as "1.4".
            val free = Random.Default.nextFloat() + 1
            binding.toolSavePower.setShortcutTool(
                R.drawable.home_tool_save_power,
                getString(R.string.lbesec_save_power),
                getString(R.string.home_save_power_figure, String.format("%.1f", free))
            )
        }
        binding.toolWifiManage.setShortcutTool(
            R.drawable.home_tool_wifi,
            getString(R.string.lbesec_connect_wifi),
            getString(R.string.lbesec_connect_wifi_desc),
        )
        binding.toolNetFlow.setUsefulTool(
            R.drawable.home_tool_flow,
            getString(R.string.lbesec_flow_observe),
            getString(R.string.lbesec_flow_observe_desc),
            getString(R.string.lbesec_flow_observe_btn)
        )
        binding.toolNetSpeed.setUsefulTool(
            R.drawable.home_tool_speed,
            getString(R.string.lbesec_net_speed),
            getString(R.string.lbesec_net_speed_desc),
            getString(R.string.lbesec_net_speed_btn)
        )
        if (DangerStore.isGarbageAvailable()) {
            binding.toolGarbage.setUsefulTool(
                R.drawable.home_tool_garbage,
                getString(R.string.lbesec_garbage_clear),
                getString(R.string.home_garbage_low_space),
                getString(R.string.lbesec_garbage_clear_btn)
            )
        } else {
            // Same range as the power card: a value from 1.0 up to, but not including, 2.0,
            // formatted to one decimal.
            val free = Random.Default.nextFloat() + 1
            binding.toolGarbage.setUsefulTool(
                R.drawable.home_tool_garbage,
                getString(R.string.lbesec_garbage_clear),
                getString(R.string.home_garbage_figure, String.format("%.1f", free)),
                getString(R.string.lbesec_garbage_clear_btn)
            )
        }
        viewModel.refresh()
    }

    /**
     * Looks up the tool's child views by id. Any child that is missing is skipped through the ?.
     * calls.
     */
    private fun View.setShortcutTool(icon: Int, name: String, desc: String) {
        findViewById<ImageView>(R.id.icon)?.setImageResource(icon)
        findViewById<TextView>(R.id.title)?.text = name
        findViewById<TextView>(R.id.desc)?.text = desc
    }

    /**
     * Same as setShortcutTool, plus desc2 written into the percent view, which these cards use for
     * their button label.
     */
    private fun View.setUsefulTool(icon: Int, name: String, desc1: String, desc2: String) {
        findViewById<ImageView>(R.id.icon)?.setImageResource(icon)
        findViewById<TextView>(R.id.title)?.text = name
        findViewById<TextView>(R.id.desc)?.text = desc1
        findViewById<TextView>(R.id.percent)?.text = desc2
    }

    private var mMainViewModel: MainViewModel? = null
    private var accGuide: AccNetGuideDialog? = null

    /**
     * Only reached from a permission result. If the permission was denied, nothing opens and no
     * message is shown.
     */
    private fun autoGotoCamera() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            CameraScanActivity.start(requireContext(), "home")
        }
    }

    private fun autoGotoGarbage() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CleanActivity.start(requireContext())
        }
    }

    /**
     * MainViewModel is scoped to the host activity, so its events are shared with it. All
     * observers use this fragment as the lifecycle owner, and homeViewState is observed before
     * registerListener is called.
     */
    override fun initView() {
        viewModel.bindContext(context)
        mMainViewModel = activity?.let { ViewModelProviders.of(it)[MainViewModel::class.java] }
        mMainViewModel?.requestPermissionEvent()?.observe(this) {
            log("onRequestPermissionsResult")
            onRequestPermissionReturn(it)
        }
        mMainViewModel?.tabChangedEvent()?.observe(this) {
            log("tab:$it")
            // Selecting the home tab re-checks both guides, which may be waiting on visibility.
            isVisibleToUser = it == "home"
            if (isVisibleToUser) {
                checkShowScanGuide()
                checkShowAccGuide()
            }
        }
        // Marks the ask as done and refreshes, so the Connected state that follows can trigger
        // autoScan.
        mMainViewModel?.permissionAskEvent?.observe(this) {
            isPermissionAsked = true
            refresh()
        }
        // Sizes the placeholder to the real status bar height so the content starts below it.
        binding.statusBarPlaceHolder.layoutParams.height = ActivityChecker.statusBarHeight(requireContext())
        ViewUtil.show(binding.toolCameraCheck)
        ViewUtil.show(binding.toolSavePower)
        ViewUtil.show(binding.toolWifiManage)
        ViewUtil.show(binding.toolNetFlow)
        ViewUtil.show(binding.toolNetSpeed)
        ViewUtil.show(binding.toolGarbage)
        ViewUtil.show(binding.ivSet)
        ViewUtil.show(binding.wifiStateButton)
        binding.toolCameraCheck.setOnClickListener { initViewCameraClick() }
        binding.toolSavePower.setOnClickListener { initViewSavePowerClick() }
        binding.toolWifiManage.setOnClickListener { initViewWifiManageClick() }
        binding.toolNetFlow.setOnClickListener { initViewNetFlowClick() }
        binding.toolNetSpeed.setOnClickListener { initViewNetSpeedClick() }
        binding.toolGarbage.setOnClickListener { gotoCleanGarbage() }
        binding.ivSet.setOnClickListener { initViewSetClick() }
        viewModel.homeViewState.observe(this) { state ->
            bindUi(state)
        }
        viewModel.registerListener()
        Analytics.getInstance(App.getContext()).send(
            "event_home_show",
        )
    }

    /**
     * Routes by request code only: 111 refreshes, 112 refreshes media and maybe opens the cleaner,
     * and 113 refreshes and maybe opens the camera. Any other code is ignored. Grant results are
     * not read here, and the auto* methods recheck the permission themselves.
     */
    private fun onRequestPermissionReturn(code: Int) {
        when (code) {
            REQUEST_LOCATION_PERMISSION_CODE -> {
                refresh()
            }
            REQUEST_SDCARD_PERMISSION_CODE -> {
                checkLastMediaChanged()
                autoGotoGarbage()
            }
            REQUEST_LOCATION_PERMISSION_CODE_FOR_CAMERA -> {
                refresh()
                autoGotoCamera()
            }
        }
    }

    /**
     * resultCode and data are ignored, so an activity result carrying one of these request codes
     * runs the same handling as a permission result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onRequestPermissionReturn(requestCode)
    }

    /**
     * The dialog's callback returns the permissions to request. Each one is saved as true in
     * SpStore and then requested through the activity with the given code, 111 by default or 113
     * for the camera. An empty array requests nothing.
     */
    private fun showLocationPermissionDialog(requestCode: Int = REQUEST_LOCATION_PERMISSION_CODE) {
        val activity = activity
        if (ActivityChecker.isAlive(activity)) {
            mLPermissionLocationDialog?.dismiss()
            mLPermissionLocationDialog = LocationPermissionDialog(activity!!)
            mLPermissionLocationDialog!!.setPermissionCallback {
                mLPermissionLocationDialog?.dismiss()
                if (it.isNotEmpty()) {
                    for (permission in it) {
                        SpStore.put(permission, true)
                    }
                    ActivityCompat.requestPermissions(
                        activity,
                        it,
                        requestCode
                    )
                }
            }
            mLPermissionLocationDialog?.onDismiss = {
                mLPermissionLocationDialog?.dismiss()
            }
            mLPermissionLocationDialog?.autoShow(this)
        }
    }

    /**
     * Same pattern as the location dialog, but with a fixed code of 112, which is also passed to
     * autoShow.
     */
    private fun showSdcardPermissionDialog() {
        val activity = activity
        if (ActivityChecker.isAlive(activity)) {
            mLPermissionStorageDialog?.dismiss()
            mLPermissionStorageDialog = StoragePermissionDialog(activity!!)
            mLPermissionStorageDialog!!.setPermissionCallback {
                mLPermissionStorageDialog?.dismiss()
                if (it.isNotEmpty()) {
                    for (permission in it) {
                        SpStore.put(permission, true)
                    }
                    ActivityCompat.requestPermissions(
                        activity,
                        it,
                        REQUEST_SDCARD_PERMISSION_CODE
                    )
                }
            }
            mLPermissionStorageDialog?.onDismiss = {
                mLPermissionStorageDialog?.dismiss()
            }
            mLPermissionStorageDialog?.autoShow(
                this,
                REQUEST_SDCARD_PERMISSION_CODE,
            )
        }
    }

    /**
     * Dismisses every dialog that may still be showing, so none outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        accGuide?.dismiss()
        mLPermissionLocationDialog?.dismiss()
        bluetoothDialog?.dismiss()
        mLPermissionStorageDialog?.dismiss()
    }

    /**
     * True only while both flags are unset, so once either guide has been shown, neither is shown
     * again.
     */
    private fun isNeedShowNewUserGuide(): Boolean {
        return !SpStore.get("wifi_scan_guide_showed", false)
            && !SpStore.get("wifi_acc_guide_showed", false)
    }

    /**
     * Every debug line goes under the tag "wifi_list".
     */
    private fun log(str: String) {
        Log.d(
            "wifi_list",
            str
        )
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    /**
     * Clears the paused flag before refresh, so states produced by this refresh can start
     * autoScan.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        if (wifiToDangerOpt != null) {
            if (DangerStore.isPending()) {
                DangerStore.setPending(false)
                viewModel.showScanResult(wifiToDangerOpt!!)
            }
            wifiToDangerOpt = null
        }
        refresh()
    }

    /**
     * Each code marks which flow resumes after a permission result: 111 refreshes, 112 opens the
     * cleaner, and 113 opens the camera.
     */
    companion object {
        private const val REQUEST_LOCATION_PERMISSION_CODE = 111
        private const val REQUEST_SDCARD_PERMISSION_CODE = 112
        private const val REQUEST_LOCATION_PERMISSION_CODE_FOR_CAMERA = 113
    }

}
