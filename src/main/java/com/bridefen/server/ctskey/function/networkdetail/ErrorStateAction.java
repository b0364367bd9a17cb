/*
 * Resets buttonState with setValue, so it must run on the main thread. The reset happens before
 * control passes to a new DefaultStateAction, whose result this action returns.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** State 4: the connection failed; back to state 0 and ask for the password again. */
final class ErrorStateAction extends Lambda<Unit> implements Function0<Unit> {
    private final KNetworkDetailActivity activity;

    ErrorStateAction(KNetworkDetailActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.getViewModel().buttonState.setValue(0);
        return new DefaultStateAction(activity).invoke();
    }
}
