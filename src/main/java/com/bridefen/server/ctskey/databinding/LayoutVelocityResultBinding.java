/*
 * Wraps the result panel's three KNetworkVelocityResultView views for delay, download and upload.
 * ActivityNetworkVelocityBinding builds it from its result_layout view; DataBinderMapperImpl has
 * no entry for this layout.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.networkvelocity.KNetworkVelocityResultView;

/** Binding of layout layout_velocity_result. */
public class LayoutVelocityResultBinding extends ViewDataBinding {
    public final KNetworkVelocityResultView delayView;
    public final KNetworkVelocityResultView downloadView;
    public final KNetworkVelocityResultView uploadView;

    public LayoutVelocityResultBinding(View root) {
        super(root);
        delayView = root.findViewById(R.id.delay_view);
        downloadView = root.findViewById(R.id.download_view);
        uploadView = root.findViewById(R.id.upload_view);
    }
}
