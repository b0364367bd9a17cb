/*
 * Resolves a back icon and a title inside a shared title bar, given that bar's own root view.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout view_common_title_bar. */
public class ViewCommonTitleBarBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final TextView tvTitle;

    /**
     * When built from an included view, the lookups search only the bar, not the whole screen.
     */
    public ViewCommonTitleBarBinding(View root) {
        super(root);
        ivBack = root.findViewById(R.id.ivBack);
        tvTitle = root.findViewById(R.id.tvTitle);
    }
}
