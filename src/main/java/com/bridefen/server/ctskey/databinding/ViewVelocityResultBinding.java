/*
 * Resolves a label, a grade text, tvDef and a loading icon of the velocity result view by id.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;

/** Binding of layout view_velocity_result. */
public class ViewVelocityResultBinding extends ViewDataBinding {
    public final TextView tvLabel;
    public final TextView tvGrade;
    public final TextView tvDef;
    public final ImageView ivLoading;

    /**
     * These ids are snake_case, so each field name differs from the id it looks up.
     */
    public ViewVelocityResultBinding(View root) {
        super(root);
        tvLabel = root.findViewById(R.id.tv_label);
        tvGrade = root.findViewById(R.id.tv_grade);
        tvDef = root.findViewById(R.id.tv_def);
        ivLoading = root.findViewById(R.id.iv_loading);
    }
}
