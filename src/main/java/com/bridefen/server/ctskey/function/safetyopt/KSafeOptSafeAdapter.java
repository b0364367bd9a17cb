/*
 * Binds SafeItem entries to rows of the item_safety_safe layout. The title and warning text are
 * copied as given, while the safe flag picks both the state icon and the state text color. Every
 * view is set on each bind, so a recycled row keeps nothing from the item it showed before.
 */
package com.bridefen.server.ctskey.function.safetyopt;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.KBaseAdapter;
import core.app.main.module.feature.safety.SafeItem;

public final class KSafeOptSafeAdapter extends KBaseAdapter {
    @Override
    public int getLayoutId() {
        return R.layout.item_safety_safe;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        // The cast expects the adapter's data to hold only SafeItem objects; any other type throws
        // ClassCastException here.
        SafeItem item = (SafeItem) obj;
        baseViewHolder.setText(R.id.tv_safe_title, item.title);
        boolean safe = item.safe;
        if (!safe) {
            baseViewHolder.setImageResource(R.id.iv_safe_state, R.drawable.ic_safe_warning);
        } else {
            baseViewHolder.setImageResource(R.id.iv_safe_state, R.drawable.ic_checked);
        }
        if (!safe) {
            // Unsafe items show their warning in red
            baseViewHolder.setTextColor(R.id.tv_safe_state, 0xFFFF5050);
        } else {
            // A reused row is set back to the safe look
            baseViewHolder.setTextColor(R.id.tv_safe_state, ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.colorAccent));
        }
        baseViewHolder.setText(R.id.tv_safe_state, item.warning);
    }
}
