/*
 * Finds a guide text and four traffic texts, mobile and Wi-Fi each for day and month, under the
 * row's root once, when the binding is built. DataBinderMapperImpl lists this layout, so inflating
 * item_traffic_result through DataBindingUtil returns this binding.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout item_traffic_result. */
public class ItemTrafficResultBinding extends ViewDataBinding {
    public final TextView tvTrafficGuide;
    public final TextView tvNetMobileDay;
    public final TextView tvNetMobileMonth;
    public final TextView tvNetWifiDay;
    public final TextView tvNetWifiMonth;

    public ItemTrafficResultBinding(View root) {
        super(root);
        tvTrafficGuide = root.findViewById(R.id.tv_traffic_guide);
        tvNetMobileDay = root.findViewById(R.id.tv_net_mobile_day);
        tvNetMobileMonth = root.findViewById(R.id.tv_net_mobile_month);
        tvNetWifiDay = root.findViewById(R.id.tv_net_wifi_day);
        tvNetWifiMonth = root.findViewById(R.id.tv_net_wifi_month);
    }
}
