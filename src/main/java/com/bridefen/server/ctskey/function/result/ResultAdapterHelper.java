/*
 * Sets the row layout that the result adapter inflates; call setup before the adapter creates its
 * first row.
 */
package com.bridefen.server.ctskey.function.result;

import com.bridefen.server.ctskey.R;

/** Gives the result adapter its item layout. */
public final class ResultAdapterHelper {
    private ResultAdapterHelper() {
    }

    public static void setup(KOptResultAdapter adapter) {
        adapter.itemLayoutId = R.layout.item_k_opt_result;
    }
}
