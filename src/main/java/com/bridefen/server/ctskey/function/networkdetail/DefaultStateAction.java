package com.bridefen.server.ctskey.function.networkdetail;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** State 0: asks for the password; submitting it starts the connection. */
final class DefaultStateAction extends Lambda<Unit> implements Function0<Unit> {
    private final KNetworkDetailActivity activity;

    DefaultStateAction(KNetworkDetailActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        KNetworkPasswordDialog.show(activity, activity.getViewModel().wifiInfo.getValue().name(), activity.onPasswordSubmit);
        return Unit.INSTANCE;
    }
}
