package com.bridefen.server.ctskey.function.safetyopt;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.KBaseAdapter;
import core.app.main.module.feature.safety.SafeItem;

public final class KSafeOptSafeAdapter extends KBaseAdapter {
    @Override
    public int getLayoutId() {
        return 2131492927;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        SafeItem item = (SafeItem) obj;
        baseViewHolder.setText(2131297101, item.title);
        boolean safe = item.safe;
        if (!safe) {
            baseViewHolder.setImageResource(2131296675, 2131231088);
        } else {
            baseViewHolder.setImageResource(2131296675, R.drawable.ic_checked);
        }
        if (!safe) {
            // Unsafe items show their warning in red
            baseViewHolder.setTextColor(2131297109, 0xFFFF5050);
        } else {
            // A reused row is set back to the safe look
            baseViewHolder.setTextColor(2131297109, ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.colorAccent));
        }
        baseViewHolder.setText(2131297109, item.warning);
    }
}
