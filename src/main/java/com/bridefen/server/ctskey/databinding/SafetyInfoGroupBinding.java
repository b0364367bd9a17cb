/*
 * Resolves a group's title, a right-hand icon and its list by id from the group layout's root.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;

/** Binding of layout safety_info_group. */
public class SafetyInfoGroupBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final ImageView ivRight;
    /**
     * The list gets no adapter or layout manager here, and it draws nothing until a caller sets
     * both.
     */
    public final RecyclerView recyclerView;

    public SafetyInfoGroupBinding(View root) {
        super(root);
        tvTitle = root.findViewById(R.id.tvTitle);
        ivRight = root.findViewById(R.id.ivRight);
        recyclerView = root.findViewById(R.id.recyclerView);
    }
}
