package com.bridefen.server.ctskey.function.safetyopt;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bridefen.server.ctskey.common.base.KBaseAdapter;

public final class KSafetyOptInfoAdapter extends KBaseAdapter {
    @Override
    public int getLayoutId() {
        return 2131492926;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object obj) {
        String item = (String) obj;
        baseViewHolder.setText(2131297101, item);
    }
}
