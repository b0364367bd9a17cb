/*
 * Holds the views of a screen with a back icon, a title, a list and a delete text, each looked up
 * once by id from the root view handed to the constructor.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_activity_duplicate_preview_file. */
public class LbesecActivityDuplicatePreviewFileBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final RecyclerView recyclerView;
    public final TextView tvDelete;

    /**
     * Each lookup returns null when the layout lacks that id, so a missing view shows up as a null
     * field rather than an error here.
     */
    public LbesecActivityDuplicatePreviewFileBinding(View root) {
        super(root);
        ivBack = root.findViewById(R.id.ivBack);
        tvTitle = root.findViewById(R.id.tvTitle);
        recyclerView = root.findViewById(R.id.recyclerView);
        tvDelete = root.findViewById(R.id.tvDelete);
    }
}
