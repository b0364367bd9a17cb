/*
 * No-argument task for a worker thread. It builds a WifiConfiguration from the view model's
 * network name and the password, adds the network, enables it and then waits up to 15 s for the
 * connection to appear. Results go back only through postValue and through refreshInfo, which also
 * posts, so the task never calls setValue off the main thread.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Connects the detail screen's network with the entered password through WifiManager, off the
 * main thread, and ends the button in 3 (connected) or 4 (error). An empty password adds the
 * network as an open one.
 */
public final class PasswordConnectTask extends Lambda<Unit> implements Function0<Unit> {
    private static final long TIMEOUT_MS = 15000;

    private final KNetworkDetailViewModel viewModel;

    private final String password;

    public PasswordConnectTask(KNetworkDetailViewModel viewModel, String password) {
        super(0);
        this.viewModel = viewModel;
        this.password = password;
    }

    @Override
    public Unit invoke() {
        WifiManager wifiManager = viewModel.wifiManager;
        WifiConfiguration config = new WifiConfiguration();
        // The platform expects a text SSID and a passphrase in double quotes, so network Home
        // becomes "\"Home\"".
        config.SSID = "\"" + viewModel.wifiInfo.getValue().name() + "\"";
        if (password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // && stops at the first failure, so a failed add, enable or reconnect skips the wait and
        // ends the button in state 4.
        boolean connected = networkId != -1 && wifiManager.enableNetwork(networkId, true)
                && wifiManager.reconnect() && awaitConnected();
        if (connected) {
            viewModel.refreshInfo();
            viewModel.detailEvent.postValue(Activity.RESULT_OK);
        } else if (networkId != -1) {
            // A refused password is not kept.
            wifiManager.removeNetwork(networkId);
        }
        viewModel.buttonState.postValue(connected ? 3 : 4);
        return Unit.INSTANCE;
    }

    private boolean awaitConnected() {
        long end = SystemClock.uptimeMillis() + TIMEOUT_MS;
        // Polls every 500 ms by reading the connection again. uptimeMillis keeps counting while
        // the thread sleeps and ignores wall-clock changes, so the wait lasts at most about 15 s
        // plus one poll.
        while (!viewModel.currentWifiInfo().isConnected()) {
            if (SystemClock.uptimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
