/*
 * Shows each plain string in the adapter's data as the title of an item_safety_info row; a
 * non-String entry fails the cast in convert.
 */
package com.bridefen.server.ctskey.function.safetyopt;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.KBaseAdapter;

public final class KSafetyOptInfoAdapter extends KBaseAdapter {
    @Override
    public int getLayoutId() {
        return R.layout.item_safety_info;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        String item = (String) obj;
        baseViewHolder.setText(R.id.tv_safe_title, item);
    }
}
