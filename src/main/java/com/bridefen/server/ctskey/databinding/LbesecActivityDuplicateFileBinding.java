/*
 * Finds the screen's back and select icons, title, top bar, allow button, count text, list and
 * delete text under the root once, in the constructor. The select-all state lives only in
 * ivSelect's selected flag, with no field kept here.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_activity_duplicate_file; variable selectAll marks ivSelect. */
public class LbesecActivityDuplicateFileBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ImageView ivSelect;
    public final LinearLayout llTop;
    public final Button btnAllow;
    public final TextView tvFileVideoCount;
    public final RecyclerView recyclerView;
    public final TextView tvDelete;

    public LbesecActivityDuplicateFileBinding(View root) {
        super(root);
        ivBack = root.findViewById(R.id.ivBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        ivSelect = root.findViewById(R.id.ivSelect);
        llTop = root.findViewById(R.id.llTop);
        btnAllow = root.findViewById(R.id.btnAllow);
        tvFileVideoCount = root.findViewById(R.id.tvFileVideoCount);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvDelete = root.findViewById(R.id.tvDelete);
    }

    public void setSelectAll(boolean selectAll) {
        // Writes the state straight to ivSelect, so it takes effect at once rather than at a later
        // binding pass; the image shown for each state comes from ivSelect's state-based drawable.
        ivSelect.setSelected(selectAll);
    }
}
