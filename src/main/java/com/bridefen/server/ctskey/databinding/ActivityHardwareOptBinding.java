/*
 * Looks up the layout's only bound view, a RecyclerView with id recycler_view, once at
 * construction; the field stays null if that id is absent.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;

/** Binding of layout activity_hardware_opt. */
public class ActivityHardwareOptBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public ActivityHardwareOptBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
