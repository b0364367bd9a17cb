/*
 * Shows the home screen's Wi-Fi placeholder icon and title, and sizes itself to fill the space
 * below the app bar. After inflation it waits for a layout pass, then sets its height from its
 * grandparent's height minus the AppBarLayout found in its parent, less a 10 dp margin.
 * setWifiStateDisplay changes the icon and title for the disabled and enabled states only.
 */
package com.bridefen.server.ctskey.function.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.appbar.AppBarLayout
import com.bridefen.server.ctskey.R
import com.bridefen.server.ctskey.databinding.LbesecViewHomeWifiListStateBinding
import com.bridefen.server.ctskey.function.network.WifiState
import util.DimenUtil

/**
 * Wi-Fi状态页面视图
 */
class HomeWifiListStateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = DataBindingUtil.inflate<LbesecViewHomeWifiListStateBinding>(
        LayoutInflater.from(context), R.layout.lbesec_view_home_wifi_list_state,
        this, true
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Posting defers the work until the parents have been laid out; before that their heights
        // would still be 0.
        post {
            val parent1 = parent?.parent
            if (parent1 is ViewGroup) {
                val parent2 = parent1.parent
                if (parent2 is ViewGroup) {
                    // The app bar is looked up in the parent's subtree. The height calculation on
                    // the next line requires it to be found there.
                    val viewById = parent1.findViewById<AppBarLayout>(R.id.app_bar)
                    val height = parent2.height - viewById.height
                    val layoutParams1 = layoutParams as FrameLayout.LayoutParams
                    // For example, a 1600 px grandparent with a 200 px app bar gives 1400 px,
                    // minus 10 dp converted to pixels.
                    layoutParams1.height = height - DimenUtil.instance.dp(context, 10)
                    layoutParams = layoutParams1
                }
            }
        }

    }

    fun setWifiStateDisplay(wifiState: WifiState) {
        // Any other state leaves the previous icon and title in place.
        if (wifiState == WifiState.DISABLED) {
            binding.ivPlaceholderIcon.setImageResource(R.drawable.lbesec_ic_open_wifi)
            binding.tvPlaceholderTitle.setText(R.string.lbesec_no_connected_wifi)
        } else if (wifiState == WifiState.ENABLED) {
            binding.ivPlaceholderIcon.setImageResource(R.drawable.lbesec_ic_scan_wifi)
            binding.tvPlaceholderTitle.setText(R.string.lbesec_is_scanning_wifi)
        }
    }
}
