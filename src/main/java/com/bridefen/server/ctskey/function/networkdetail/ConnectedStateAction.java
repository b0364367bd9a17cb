/*
 * Button action for state 3. It opens the system Wi-Fi settings for a result under request code 1,
 * so the detail activity regains control, with that code, when the user returns.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.content.Intent;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** State 3: the network is connected; the system's Wi-Fi settings manage it (request 1). */
final class ConnectedStateAction extends Lambda<Unit> implements Function0<Unit> {
    private final KNetworkDetailActivity activity;

    ConnectedStateAction(KNetworkDetailActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 1);
        return Unit.INSTANCE;
    }
}
