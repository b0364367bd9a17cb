/*
 * One-argument function object that passes each detail event to the activity's setResult. The
 * event is cast to Integer, so a value of any other type posted to detailEvent fails the cast.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** A detail event is the result code that the screen hands back to its caller. */
final class DetailEventHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    private final KNetworkDetailActivity activity;

    DetailEventHandler(KNetworkDetailActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object resultCode) {
        activity.setResult((Integer) resultCode);
        return Unit.INSTANCE;
    }
}
