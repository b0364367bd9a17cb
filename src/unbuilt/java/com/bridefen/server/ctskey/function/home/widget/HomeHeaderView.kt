/*
 * Drives the home screen header, which switches between a Wi-Fi status text and an animated
 * network score. setWifiState stores the incoming state, picks an action type and calls
 * setActionButDisplay to restyle the action button. On CONNECTED it also runs checkActionState,
 * which reads the score and used functions for the current SSID from WifiScoreManager, then either
 * animates a stale score down or offers the first pending function. animateScore counts the score
 * and blends the header gradient, disabling the button until the set ends. Button and function
 * taps are forwarded to the ViewListener set through setViewListener.
 */
package com.bridefen.server.ctskey.function.home.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import memory.MemoryHelper
import app.sysinfo.FileSizeFormatter
import util.AnimHelper
import util.NetworkUtil
import util.ViewAnimator
import views.ViewUtil
import wifi.WifiHelper
import app.wifi.WifiScoreManager
import wifi.WifiStateHelper
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.LbesecViewHomeHeaderBinding
import functions.FunctionItem
import functions.FunctionType
import com.bridefen.server.ctskey.function.network.WifiState
import kotlin.random.Random

/**
 * Wi-Fi首页顶部视图
 */
class HomeHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The layout is attached to this view (attachToRoot is true), so every bound child exists as
     * soon as the view is constructed.
     */
    private val binding = DataBindingUtil.inflate<LbesecViewHomeHeaderBinding>(
        LayoutInflater.from(context), R.layout.lbesec_view_home_header,
        this, true
    )
    /**
     * Stays null until setViewListener is called; until then, button and function taps are
     * dropped.
     */
    private var viewListener: ViewListener? = null
    /**
     * Null until the first setWifiState call. While it is null, the click listener ignores taps
     * and checkActionState falls through to the OPEN_WIFI display.
     */
    private var currentWifiState: WifiState? = null
    /**
     * Held so that a new animateScore call can cancel the set that is still running.
     */
    private var animatorSet: AnimatorSet? = null
    private var argbEvaluator: ArgbEvaluator? = null
    private var headerGradient = GradientDrawable()
    /**
     * The action the button currently offers, passed to onActionClicked when the button is tapped.
     */
    private var actionType: FunctionType = FunctionType.OPEN_WIFI
    private var actionAnimator: Animator? = null
    /**
     * The score last shown. refreshScore uses it as the start value when it animates the score
     * back up.
     */
    private var scoreValue = 0
    /**
     * The order is the priority. checkActionState offers the first entry that is unused and whose
     * time has expired.
     */
    private var expectedFunctions = listOf(
        FunctionType.SOLVE_RISK,
        FunctionType.HARDWARE_ACCELERATION,
        FunctionType.GARBAGE_CLEANING,
        FunctionType.VIRUS_KILLING,
        FunctionType.NETWORK_SCORE
    )
    /**
     * 0 means not yet computed. Once set, the same garbage figure is shown each time
     * GARBAGE_CLEANING is displayed.
     */
    private var garbageSize:Long = 0

    @SuppressLint("LogNotTimber")
    private fun setActionButDisplay(actionState: FunctionType) {
        ViewUtil.resetView(binding.tvScoreHint)
        when (actionState) {
            FunctionType.LINK_WIFI -> {
                binding.tvAction.alpha = 1F
                // Only LINK_WIFI and OPEN_WIFI set tvWifiState, which is the text shown while the
                // score group is hidden.
                binding.tvWifiState.text = resources.getText(R.string.lbesec_close_wifi)
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                binding.tvAction.text = resources.getText(R.string.lbesec_wifi_list_link)
            }
            FunctionType.OPEN_WIFI -> {
                binding.tvAction.alpha = 1F
                binding.tvWifiState.text = resources.getText(R.string.lbesec_open_wifi)
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                binding.tvAction.text = resources.getText(R.string.lbesec_link)
                // OPEN_WIFI is the only case here that restores the plain topbar background,
                // replacing any gradient left by animateScore.
                binding.headerBg.background = ResourcesCompat.getDrawable(resources, R.drawable.lbesec_topbar_background, null)
            }
            FunctionType.NORMAL -> {
                // NORMAL is used while Wi-Fi is enabling, so the button is shown dimmed at half
                // alpha.
                binding.tvAction.alpha = 0.5F
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                binding.tvAction.text = resources.getText(R.string.lbesec_disconnect)
            }
            FunctionType.SOLVE_RISK -> {
                binding.tvAction.alpha = 1F
                binding.tvAction.setTextColor(Color.parseColor("#FFF64E44"))
                binding.tvAction.text = resources.getText(R.string.lbesec_solve)
            }
            FunctionType.VIRUS_KILLING -> {
                binding.tvAction.alpha = 1F
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                binding.tvAction.text = resources.getText(R.string.lbesec_scan_now)
                ViewAnimator.shake(binding.tvScoreHint)
            }
            FunctionType.HARDWARE_ACCELERATION -> {
                binding.tvAction.alpha = 1F
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                // The upper bound is exclusive, so the figure falls in 20..29 and is drawn again
                // on every call.
                val optimize = Random.nextInt(20, 30)
                val text: String = resources.getString(R.string.lbesec_speed_can_be_increased, optimize)
                binding.tvAction.text = text
                ViewAnimator.shake(binding.tvScoreHint)
            }
            FunctionType.GARBAGE_CLEANING -> {
                // Prefers the cache size from MemoryHelper and falls back to an estimate only when
                // that is 0.
                if (garbageSize==0L){
                    var cacheSize = MemoryHelper.instance.cacheSize
                    if (cacheSize==0L){
                         // Gives i in 40..79.
                         val i = Random.nextInt(40)+40
                         // Multiplying before dividing keeps integer precision. For example, i =
                         // 50 gives totalMemory*50*1024/100 = totalMemory*512.
                         cacheSize = FileSizeFormatter.instance.totalMemory*i*1024/100
                    }
                    garbageSize = cacheSize
                }
                
                val size = FileSizeFormatter.instance.formatSize(garbageSize,false)
                binding.tvAction.alpha = 1F
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                binding.tvAction.text = resources.getString(R.string.lbesec_garbage_releasable,size)
                ViewAnimator.shake(binding.tvScoreHint)
            }

            else -> {
                // Reached by NETWORK_SCORE and by every type not listed above.
                binding.tvAction.alpha = 1F
                binding.tvAction.setTextColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
                binding.tvAction.text = resources.getText(R.string.lbesec_scan)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the pulse started by startActionAnimation and drops the reference, so a detached
        // view is not left animating.
        actionAnimator?.let { animator ->
            animator.cancel()
            actionAnimator = null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.tvScoreValue.typeface =
            Typeface.createFromAsset(context.assets, "font/BebasNeue-Regular.ttf")
        binding.tvAction.setOnClickListener {
            // Taps do nothing while offline (apart from opening or linking Wi-Fi, which is how the
            // user gets online), or before any Wi-Fi state has been received.
            if (!NetworkUtil.isConnected() && actionType != FunctionType.OPEN_WIFI && actionType != FunctionType.LINK_WIFI){
                return@setOnClickListener
            }
            currentWifiState?.let {
                viewListener?.onActionClicked(actionType)
            }
        }
        binding.functionView.setViewListener(object : HomeFunctionsView.ViewListener {
            override fun onFunctionClick(functionInfo: FunctionItem) {
                viewListener?.onFunctionSelected(functionInfo.type)
            }
        })
        // With no Wi-Fi state stored yet, this ends in the OPEN_WIFI display at the bottom of
        // checkActionState.
        checkActionState()
    }

    fun setFunctionDataList(dataList: List<FunctionItem>) {
        binding.functionView.setFunctionDataList(dataList)
    }

    fun setViewListener(viewListener: ViewListener) {
        this.viewListener = viewListener
    }

    fun setWifiState(wifiState: WifiState) {
        Log.d("HomeHeaderView","setWifiState() called with: wifiState = $wifiState")
        // A repeated state returns early, so a duplicate CONNECTED does not restart the score
        // animation.
        if (currentWifiState==wifiState){
            return
        }
        // The state is stored before the when, so states that reach the empty else branch are
        // recorded too and their repeats are ignored.
        currentWifiState = wifiState
        when(wifiState){
            WifiState.DISABLED -> {
                actionType = FunctionType.OPEN_WIFI
                updateScoreVisibility(false)
                setActionButDisplay(actionType)
            }
            WifiState.ENABLING -> {
                actionType = FunctionType.NORMAL
                updateScoreVisibility(false)
                setActionButDisplay(actionType)
            }
            WifiState.ENABLED ->{
                actionType = FunctionType.LINK_WIFI
                updateScoreVisibility(false)
                setActionButDisplay(actionType)
            }
            // CONNECTED starts from the network score; checkActionState chooses the action from
            // the score data.
            WifiState.CONNECTED->{
                updateScoreVisibility(true)
                actionType = FunctionType.NETWORK_SCORE
                setActionButDisplay(actionType)
                checkActionState()
            }
            else -> {

            }

        }
    }

    /**
     * Animates the score text from startScore to endScore and the header gradient between the two
     * colour pairs. onEnd runs after the whole set finishes.
     */
    private fun animateScore(show: Boolean, startScore:Int, endScore: Int, onEnd:(()->Unit)? = null) {
        animatorSet?.let { set ->
            set.cancel()
        }
        if (argbEvaluator == null) {
            argbEvaluator = ArgbEvaluator()
        }
        binding.tvAction.isEnabled = false
        val set = AnimatorSet()
        animatorSet = set

        val scoreAnimator = ObjectAnimator.ofInt(startScore, endScore).apply {
            // The colour animation lasts 500 ms and starts after a 1500 ms delay, so both
            // animations finish together at 2000 ms.
            duration = 2000L
            addUpdateListener {
                val value = it.animatedValue as Int
                binding.tvScoreValue.text = "$value"
            }
        }
        val blueColors = intArrayOf(Color.parseColor("#FF0D6F88"),Color.parseColor("#FF13AC91"))
        val redColors = intArrayOf(Color.parseColor("#FFF43334"),Color.parseColor("#FFFFA679"))


        val colorAnimator = ObjectAnimator.ofFloat(0f, 1f).apply {
            duration = 500L

            // One array is reused on every frame and handed to headerGradient.colors each time.
            val newColors = intArrayOf(0,0)
            addUpdateListener {
                val fraction = it.animatedFraction
                argbEvaluator?.let { evaluator ->
                    if (show) {
                        newColors[0] = evaluator.evaluate(fraction, blueColors[0], redColors[0]) as Int
                        newColors[1] = evaluator.evaluate(fraction, blueColors[1], redColors[1]) as Int
                    } else {
                        newColors[0] = evaluator.evaluate(fraction, redColors[0], blueColors[0]) as Int
                        newColors[1] = evaluator.evaluate(fraction, redColors[1], blueColors[1]) as Int
                    }
                    headerGradient.colors = newColors
                    binding.headerBg.background = headerGradient
                }
            }
            startDelay = 1500
        }
        set.playTogether(scoreAnimator,colorAnimator)
        set.addListener(object:AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The button stays disabled for the whole animation, so taps cannot start an
                // action while the score is still moving.
                binding.tvAction.isEnabled = true
                onEnd?.invoke()
            }
        })
        set.start()
    }
    /**
     * Exactly one of the score group and tvWifiState is visible after each call.
     */
    private fun updateScoreVisibility(show: Boolean) {
        if (show) {
            binding.groupScore.visibility = View.VISIBLE
            binding.tvWifiState.visibility = View.GONE
        } else {
            binding.groupScore.visibility = View.GONE
            binding.tvWifiState.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses the button's action from the stored Wi-Fi state and the score data, restyling the
     * button to match.
     */
    private fun checkActionState() {
        Log.d("HomeHeaderView","checkButActionState() called mCurrentWifiState:${currentWifiState.toString()} ${WifiStateHelper.instance.getDescription(context)}")
        // The condition holds only when the state is CONNECTED.
        if (currentWifiState==WifiState.CONNECTED && currentWifiState!=WifiState.ENABLED && currentWifiState != null){
            // The SSID is the key for the score and the used-function list in WifiScoreManager.
            val ssid = WifiHelper.instance.wifiManager.connectionInfo.ssid
            val scoreManager = WifiScoreManager.instance
            if (!scoreManager.isScoreFresh()){//评分过期
                // A stale score clears the stored data and shows the risk action only once the
                // animation has finished.
                scoreValue = 0
                scoreManager.clearScoreData()
                 actionType = FunctionType.SOLVE_RISK
                val endScore = scoreManager.getCurrentScore(ssid)
                scoreValue = endScore
                binding.headerBg.background = ResourcesCompat.getDrawable(resources, R.drawable.lbesec_topbar_background, null)
                // Counts down from 100 to the new score. At the end it shows SOLVE_RISK, starts
                // the pulse and saves the score for this SSID.
                animateScore(true,100,endScore){
                    setActionButDisplay(actionType)
                    startActionAnimation()
                    WifiScoreManager.instance.saveCurrentScore(ssid,endScore)
                }
                return
            }
            val endScore = scoreManager.getCurrentScore(ssid)
            // A fresh score of 75 or less replays the drop from 100, for example 100 down to 60. A
            // higher score is left as it is shown.
            if (endScore<=75){
                binding.headerBg.background = ResourcesCompat.getDrawable(resources, R.drawable.lbesec_topbar_background, null)
                animateScore(true,100,endScore)
            }

            val usedFunctionList = scoreManager.getUsedFunctions(ssid)
            // Only the counts are compared: with five expected functions, five used entries leave
            // the button on NETWORK_SCORE.
            if (expectedFunctions.size == usedFunctionList.size){//都处理过了，显示扫描
                actionType = FunctionType.NETWORK_SCORE
                setActionButDisplay(actionType)
                return
            }
            // Picks the first expected function that is unused and past its time limit. If none
            // qualifies, actionType and the button keep their previous values (the network score
            // when the state has just become CONNECTED).
            for (expectedFunction in expectedFunctions) {
                if (!usedFunctionList.contains(expectedFunction)){
                    if (WifiScoreManager.instance.isFunctionTimeExpired(expectedFunction)){
                        actionType = expectedFunction
                        setActionButDisplay(expectedFunction)
                        break
                    }
                }
            }
            return
        }
        // Outside CONNECTED only the button's look changes; actionType keeps the value
        // setWifiState gave it.
        if (currentWifiState == WifiState.ENABLED) {
            setActionButDisplay(FunctionType.LINK_WIFI)
        } else {
            setActionButDisplay(FunctionType.OPEN_WIFI)
        }
    }
    /**
     * 刷新当前分数
     */
    fun refreshScore() {
        // Re-reads the score for the current SSID and updates the display, animating only when a
        // risk is being resolved.
        val ssid = WifiHelper.instance.wifiManager.connectionInfo.ssid
        val scoreManager = WifiScoreManager.instance
        val endScore = scoreManager.getCurrentScore(ssid)
        if (actionType == FunctionType.SOLVE_RISK){
            // For example, with scoreValue 60 and endScore 85, the score counts up from 60 to 85,
            // the gradient reverses, and checkActionState picks the next action. A score of 75 or
            // less just updates the text and stays on SOLVE_RISK.
            if (endScore>75){
                animateScore(false,scoreValue,endScore){
                    checkActionState()
                }
            }else{
                binding.tvScoreValue.text = "$endScore"
            }
        }else{
            binding.tvScoreValue.text = "$endScore"
            checkActionState()
        }
        // Stored in every branch, so the next upward animation starts from the figure now shown.
        scoreValue = endScore
    }

    private fun startActionAnimation() {
        actionAnimator = AnimHelper.instance.createAnimator(binding.tvAction, 1f, 1f, 2f, 1000L,false)
        (actionAnimator as ObjectAnimator).repeatCount = 6
        actionAnimator?.start()
    }

    /**
     * Implemented by the host to act on function taps and on action-button taps.
     */
    interface ViewListener {
        fun onFunctionSelected(type: FunctionType)

        fun onActionClicked(actionState: FunctionType)
    }

    companion object {
    }

}
