/*
 * Finds the back control, the detail list and a KNetworkDetailBottomBtn under the root at
 * construction. backView is typed as a plain View, so any view with that id fits, but a view of
 * another type under recyclerView or bottomBtn throws ClassCastException here.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.networkdetail.KNetworkDetailBottomBtn;

/** Binding of layout activity_network_detail. */
public class ActivityNetworkDetailBinding extends ViewDataBinding {
    public final View backView;
    public final RecyclerView recyclerView;
    public final KNetworkDetailBottomBtn bottomBtn;

    public ActivityNetworkDetailBinding(View root) {
        super(root);
        backView = root.findViewById(R.id.backView);
        recyclerView = root.findViewById(R.id.recyclerView);
        bottomBtn = root.findViewById(R.id.bottomBtn);
    }
}
