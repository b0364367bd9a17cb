/*
 * A FrameLayout card that shows a title and a spinning "checking" icon, then grows taller to
 * reveal its RecyclerView. The idle delay and the spread duration come from XML attributes, with
 * defaults of 1000 ms and 500 ms. onLifecycleCreate starts the spinner and schedules hideRunnable.
 * That runnable stops the spinner and calls startSpreadAnim, which animates the "height" property
 * through setHeight from the current height up to that height plus the list height.
 * onLifecycleDestroy clears the pending runnable and cancels both animations.
 */
package com.bridefen.server.ctskey.function.safetyopt

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.core.content.withStyledAttributes
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.SafetyInfoGroupBinding
import core.app.main.module.feature.safety.SpreadAnimListener
import core.app.main.module.widget.lifecycle.LifecycleView
import views.ViewUtil

class KSafetyInfoGroupView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs),
    LifecycleView {
    /**
     * Nothing in this class invokes this. The view itself is passed to SpreadAnimListener, which
     * can reach it.
     */
    var onFinishCallback: (() -> Unit)? = null
    /**
     * Milliseconds the spinner runs before the spread starts, read from k_idle_duration.
     */
    private var startDelay: Long = 0
    /**
     * Kept so that onLifecycleDestroy can cancel a spread that is still running.
     */
    private var spreadAnimator: Animator? = null
    private var spreadDuration: Long = 0
    /**
     * This is inflated in init before the attributes are read, because the title text is written
     * inside that block.
     */
    var viewBinding: SafetyInfoGroupBinding
    private val handler = Handler(Looper.getMainLooper())

    init {
        viewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.safety_info_group, this, true
        )
        // withStyledAttributes recycles the TypedArray after the block. If k_title_text is absent,
        // getString returns null and the title is empty.
        context.withStyledAttributes(attrs, R.styleable.KSafetyInfoGroupView) {
            startDelay =
                getInteger(R.styleable.KSafetyInfoGroupView_k_idle_duration, 1000).toLong()
            spreadDuration =
                getInteger(R.styleable.KSafetyInfoGroupView_k_spread_duration, 500).toLong()
            val safetyItems = getString(R.styleable.KSafetyInfoGroupView_k_title_text)
            // 标题
            viewBinding.tvTitle.text = safetyItems
        }
    }

    /**
     * This initialiser and hideRunnable run after the init block. That works only because init
     * uses neither of them. The icon turns once around its centre every 500 ms at constant speed
     * until it is cancelled.
     */
    private val rotateAnimation = RotateAnimation(
        0F, 359F,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        repeatCount = Animation.INFINITE
        duration = 500L
        interpolator = LinearInterpolator()
    }

    /**
     * The icon is switched to ic_checked but left INVISIBLE, and then the height animation starts.
     */
    private val hideRunnable = Runnable {
        rotateAnimation.cancel()
        viewBinding.ivRight.setImageResource(R.drawable.ic_checked)
        viewBinding.ivRight.visibility = View.INVISIBLE
        startSpreadAnim(this)
    }

    override fun onLifecycleCreate() {
        super.onLifecycleCreate()
        viewBinding.ivRight.setImageResource(R.drawable.ic_checking)
        viewBinding.ivRight.startAnimation(rotateAnimation)
        // The delay is measured from lifecycle creation, for example 1000 ms when k_idle_duration
        // is not set.
        handler.postDelayed(hideRunnable, startDelay)
    }

    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        // The null token removes every pending callback, including hideRunnable, so a destroyed
        // view never starts the spread.
        handler.removeCallbacksAndMessages(null)
        spreadAnimator?.apply {
            // 取消展开动画
            cancel()
        }
        rotateAnimation.cancel()
    }

    /**
     * Each adapter row counts as 41 dp, converted to pixels and truncated. For example, at density
     * 2.625 a row is 107 px, so three rows with 8 px top and bottom padding give 321 + 16 = 337.
     * With no adapter or no items, only the padding is returned.
     */
    private fun getFixRecyclerViewHeight(): Int {
        val recyclerView = viewBinding.recyclerView
        val realHeightDp = 41
        val realHeight =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                realHeightDp.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        Log.d("KSafetyInfoGroupView", "getFixRecyclerViewHeight::adapter::count::" + (viewBinding.recyclerView.adapter?.itemCount ?: 0))
        return realHeight * (viewBinding.recyclerView.adapter?.itemCount ?: 0) +
                recyclerView.paddingTop + recyclerView.paddingBottom
    }

    /**
     * This is the setter that ObjectAnimator finds for the "height" property. Reassigning
     * layoutParams makes the view lay itself out again, which changing the height field alone
     * would not do.
     */
    fun setHeight(height: Int) {
        layoutParams = layoutParams.also {
            it.height = height
        }
    }

    /**
     * The constructor matches the four-argument form RecyclerView uses when a layout manager is
     * named in XML. Both scroll directions are refused, so the list cannot be scrolled on its own.
     */
    class ForbidScrollLinearLayoutManager(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int,
        defStyleRes: Int
    ) :
        LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    companion object {
        @JvmStatic
        fun startSpreadAnim(view: KSafetyInfoGroupView) {
            val recyclerView = view.viewBinding.recyclerView
            ViewUtil.show(recyclerView)
            // The animation starts from the card's current laid-out height. For example, 150 px
            // grows to 150 + 337 = 487 px.
            val height = view.height
            val rvHeight = view.getFixRecyclerViewHeight()
            Log.d("KSafetyInfoGroupView", "startSpreadAnim::height::" + height + "   rvHeight::" + rvHeight)
            // The animator is stored in the view so that onLifecycleDestroy can cancel it.
            view.spreadAnimator = ObjectAnimator.ofInt(view, "height", height, height + rvHeight)
                .apply {
                    duration = view.spreadDuration
                    addListener(SpreadAnimListener(view))
                }
            view.spreadAnimator!!.start()
        }
    }
}
