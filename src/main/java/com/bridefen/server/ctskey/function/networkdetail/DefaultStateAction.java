/*
 * Button action for state 0. It reads the view model's current network and passes a password to
 * activity.onPasswordSubmit, either directly as an empty string or through a dialog titled with
 * the network's name. wifiInfo must already hold a network when this runs.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import com.bridefen.server.ctskey.function.network.IWifiInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * State 0: asks for the password; submitting it starts the connection. A network known to be
 * open connects with an empty password and no dialog; unknown security still asks.
 */
final class DefaultStateAction extends Lambda<Unit> implements Function0<Unit> {
    private final KNetworkDetailActivity activity;

    DefaultStateAction(KNetworkDetailActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        IWifiInfo info = activity.getViewModel().wifiInfo.getValue();
        if (info.isOpen()) {
            activity.onPasswordSubmit.invoke("");
        } else {
            KNetworkPasswordDialog.show(activity, info.name(), activity.onPasswordSubmit);
        }
        return Unit.INSTANCE;
    }
}
