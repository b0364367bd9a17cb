/*
 * Scans files through the view model, shows them as a two-column selectable grid, and runs the
 * clean flow inside WxCleanActivity. initView wires the views and then calls initViewModel, which
 * subscribes to the item list, selected size and total size before starting loadWxFiles. The first
 * selected-size emission swaps the scanning animation for the result panel. A zero size instead
 * opens the result screen after a delay and finishes the activity. Tapping the clean button with a
 * nonzero selection brings the animation back, asks the view model to clean, and hands the size to
 * the activity once the callback fires.
 */
package com.bridefen.server.ctskey.function.clean.wechat

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.lbe.matrix.ActivityChecker
import com.mars.library.common.base.BaseFragment
import com.bridefen.server.ctskey.App
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.LbesecFragmentWxCleanLayoutBinding
import com.bridefen.server.ctskey.function.ads.OriginalAdOwner
import com.bridefen.server.ctskey.function.power.PowerSavingItemDecoration
import com.bridefen.server.ctskey.function.result.KOptResultAdConfig
import com.bridefen.server.ctskey.function.result.KSingleContentResultProvider
import com.bridefen.server.ctskey.function.result.KOptResultActivity
import com.bridefen.server.ctskey.function.result.ResultType
import app.sysinfo.FileSizeFormatter
import common.ResultCallback
import analytics.EventParams
import views.ViewUtil
import wxclean.WxCleanItem
import cleanitem.CleanItemManager
import analytics.Analytics
import toast.ToastUtils
import binder.WxCleanItemBinder
import listener.OnItemClickListener
import anim.LottieHelper
import org.json.JSONObject

class WxCleanFragment : BaseFragment<AdapterWxCleanViewModel, LbesecFragmentWxCleanLayoutBinding>(), OnItemClickListener<WxCleanItem> {

    /**
     * Holds the fallback value until initView reads the "source" argument, and is sent with the
     * page-show event.
     */
    private var source: String = "feature"

    companion object {
        /**
         * The key "source" must match the key read in initView, or the fragment falls back to
         * "feature".
         */
        fun newInstance(source: String): WxCleanFragment {
            return WxCleanFragment().apply {
                arguments = Bundle().apply {
                    putString("source", source)
                }
            }
        }
    }

    private val owner = OriginalAdOwner()
    private lateinit var mAdapter : MultiTypeAdapter
    override fun initView() {
        ActivityChecker.fitStatusBar(binding.inTitleLayout.root)
        // Covers a missing arguments bundle and a missing key, so source is never null.
        source = arguments?.getString("source", "feature") ?: "feature"
        binding.inTitleLayout.ivBack.setOnClickListener {
            // The back arrow forwards to the activity only when it is a live WxCleanActivity;
            // otherwise the tap does nothing.
            if (ActivityChecker.isValid(activity) && activity is WxCleanActivity) {
                (activity as WxCleanActivity).onBackPressed()
            }
        }
        mAdapter = MultiTypeAdapter().apply {
            // The binder gets this fragment as its click listener, so taps on grid cells arrive in
            // onItemClick.
            register(WxCleanItem::class.java, WxCleanItemBinder(requireContext(), this@WxCleanFragment))
        }
        binding.recycler.layoutManager = GridLayoutManager(context, 2)
        binding.recycler.adapter = mAdapter
        context?.let {
            binding.recycler.addItemDecoration(PowerSavingItemDecoration(it))
        }
        binding.inTitleLayout.tvTitle.text = getString(R.string.lbesec_card_name_wx_clean)

        binding.tvClean.setOnClickListener {
            Analytics.getInstance(App.getAppContext()).send("event_wechat_clean_scan_click")
            // A null or zero selection shows a toast instead of cleaning.
            if (viewModel.selectedSize.value != null && viewModel.selectedSize.value != 0L) {
                //启动清理动画页
                clean()
                // The selected size is read again inside the callback, at the moment the clean
                // finishes.
                viewModel.cleanAllSelected(object : ResultCallback<Boolean> {
                    override fun onResult(result: Boolean) {
                        if (ActivityChecker.isValid(activity) && activity is WxCleanActivity) {
                            (activity as WxCleanActivity).onToFinishPage((viewModel.selectedSize.value!!))
                        }
                    }
                })
            } else {
                ToastUtils.makeText(requireContext(), "尚未选中垃圾", Toast.LENGTH_SHORT).show()
            }
        }
        // Starting hidden lets showResult pass its visibility guard on the first selected-size
        // emission.
        binding.bottomParent.visibility = View.GONE

        binding.lottieAnim.playAnimation()
        initViewModel()

        Analytics.getInstance(App.getAppContext()).send("event_wechat_clean_page_show", "source",  source)
    }

    /**
     * Hides the result panel and bottom bar and shows the looping animation with progress text,
     * the reverse of showResult.
     */
    private fun clean() {
        if (activity is WxCleanActivity) {
            (activity as WxCleanActivity).onStartClean()
        }
        binding.lottieAnim.playAnimation()
        binding.lottieAnim.loop(true)
        ViewUtil.show(binding.lottieAnim)
        ViewUtil.hide(binding.groupResult)
        ViewUtil.hide(binding.bottomParent)
        ViewUtil.hide(binding.bottom)
        ViewUtil.show(binding.tvScanIng)
        binding.tvScanIng.text = "清理中..."
    }

    private fun initViewModel() {
        viewModel.itemListLiveData.observe(this) {
            // An empty list leaves the adapter's current items in place.
            if (it.isNotEmpty()) {
                mAdapter.items = it
                mAdapter.notifyDataSetChanged()
            }

        }

        // Each emission, including zero, reveals the result panel, resets item selection flags and
        // reports a scan-result event.
        viewModel.selectedSize.observe(this) {
            val selectSize = FileSizeFormatter.formatSize(it, false)
            binding.tvClean.text = getString(R.string.lbesec_wx_clean_one_click, selectSize!!)
            ViewUtil.show(binding.tvScanResultDes)
            showResult()
            // The range covers 17 type codes inclusive. Items of every type except the four listed
            // below get isSelected set to false.
            for(i in 0x101..0x111) {
                val items =
                    CleanItemManager.get().getItemsByType(i)
                if (items != null && items.isNotEmpty()) {
                    if (i == 0x101 || i == 0x107 || i == 0x103 || i == 0x102) {
                        continue
                    }
                    for (item in items) {
                        item.isSelected = false
                    }
                }

            }
            // A nonzero size only logs "need"; the user then picks items and presses clean.
            if (it != 0L) {
                Analytics.getInstance(App.getAppContext()).send("event_wechat_clean_scan_result", EventParams.fromJson(JSONObject().put("status", "need")))
            } else {
                // With nothing to clean, the page waits 0x4b0 milliseconds before leaving, and the
                // check below skips the work if the activity is no longer valid by then.
                binding.tvClean.postDelayed({
                    if (ActivityChecker.isValid(activity)) {
                        Analytics.getInstance(App.getAppContext()).send("event_wechat_clean_scan_result", EventParams.fromJson(JSONObject().put("status", "clean")))

                        val charSequence = "本次共清理垃圾$selectSize"
                        val spannableString = SpannableString(charSequence)
                        // The size sits right after a 7-character prefix, so start is 7 and the
                        // span covers exactly the size text, which is drawn at the dimension's
                        // pixel size.
                        val start = charSequence.indexOf(selectSize)
                        spannableString.setSpan(
                            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.lbesec_scan_indicator_garbage_size)),
                            start,
                            start + selectSize.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )

                        val dataProvider = KSingleContentResultProvider(
                            spannableString,
                            R.string.lbesec_card_name_wx_clean,
                            ResultType.WECHAT_CLEAN,
                            "wechat_clean_page",
                            null,
                            KOptResultAdConfig.getConfig()
                        )

                        if (activity is WxCleanActivity) {
                            KOptResultActivity.start(activity as WxCleanActivity, dataProvider)
                        }
                        // The clean time is recorded even though nothing was removed. The host
                        // activity is then finished, so the result screen stands alone.
                        viewModel.updateCleanTimeWithNoGarbage()
                        requireActivity().finish()
                    }

                }, 0x4b0)
            }
        }

        // The formatter returns the number and the unit as separate parts, so each can have its
        // own text view.
        viewModel.totalSize.observe(this) {
            it?.let {
                val parts = FileSizeFormatter.formatSizeParts(it, false)
                binding.tvNumber.text = parts[0]
                binding.tvUnit.text = parts[1]
            }
        }
        Analytics.getInstance(App.getAppContext()).send("event_wechat_clean_scan")
        // Runs after all observers are attached, so the first values reach them.
        viewModel.loadWxFiles()
    }



    private fun showResult() {
        // The guard makes repeated selected-size emissions cheap: only the first after the panel
        // was hidden does the swap.
        if (binding.bottomParent.visibility == View.VISIBLE) {
            return
        }
        // Stops repetition and resets the animation before hiding it, undoing the looping set in
        // clean.
        binding.lottieAnim.repeatCount = 0
        ViewUtil.show(binding.bottomParent)
        LottieHelper.reset(binding.lottieAnim)
        ViewUtil.hide(binding.lottieAnim)
        ViewUtil.show(binding.groupResult)
        ViewUtil.hide(binding.tvScanIng)
        ViewUtil.show(binding.bottom)
    }

    /**
     * Only toggles the state in the view model. The grid and the button text update through the
     * observers.
     */
    override fun onItemClick(item: WxCleanItem) {
        viewModel.changeItemSelectState(item)
    }

    override fun getBindLayout(): Int {
        return R.layout.lbesec_fragment_wx_clean_layout
    }

    override fun getViewModelClass(): Class<AdapterWxCleanViewModel> {
        return AdapterWxCleanViewModel::class.java
    }
}
