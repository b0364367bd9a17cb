/*
 * Finds the title bar, a header container and the result list under the root once, in the
 * constructor. The fields are final, so views inflated again need a new binding.
 * DataBinderMapperImpl creates this binding for activity_k_opt_result.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.widget.KCommonTitleBar;

/** Binding of layout activity_k_opt_result. */
public class ActivityKOptResultBinding extends ViewDataBinding {
    public final KCommonTitleBar toolbar;
    public final FrameLayout headerContainer;
    public final RecyclerView recyclerView;

    public ActivityKOptResultBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        headerContainer = root.findViewById(R.id.header_container);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
