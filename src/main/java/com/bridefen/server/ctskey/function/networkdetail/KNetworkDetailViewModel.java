/*
 * Holds the detail screen's state as LiveData: the chosen network, its display rows, the button
 * state and the result event. loadInfo builds the rows from wifiInfo exactly as it was set.
 * refreshInfo first merges wifiInfo with WifiManager's current connection through currentWifiInfo
 * and then posts the result, which is how a new connection comes to show its IP address and speed.
 * Only refreshInfo uses postValue, so only it may be called off the main thread.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.common.base.BaseViewModel;
import com.bridefen.server.ctskey.function.network.IWifiInfo;
import com.bridefen.server.ctskey.function.network.WifiInfoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail screen's network and its rows (label string, value). The connection fields come
 * from the system's WifiManager, so they follow what the device is connected to now.
 */
public final class KNetworkDetailViewModel extends BaseViewModel {
    public final MutableLiveData<IWifiInfo> wifiInfo = new MutableLiveData<>();

    public final MutableLiveData<List<Pair<Integer, String>>> infoList = new MutableLiveData<>();

    /** The result code the screen hands back to its caller. */
    public final MutableLiveData<Integer> detailEvent = new MutableLiveData<>();

    /** The bottom button's state: 0 connect, 2 connecting, 3 connected, 4 error. */
    public final MutableLiveData<Integer> buttonState = new MutableLiveData<>();

    /**
     * Taken from the application context rather than from an activity, so keeping it in the view
     * model holds on to no screen. PasswordConnectTask reaches it through this package-private
     * field.
     */
    final WifiManager wifiManager = (WifiManager) App.getContext().getSystemService(Context.WIFI_SERVICE);

    public void loadInfo() {
        // Uses setValue, so it must run on the main thread. wifiInfo must be set first, because
        // rows reads from it without a null check.
        infoList.setValue(rows(wifiInfo.getValue()));
    }

    /** Reads the connection again; may run on any thread. */
    public void refreshInfo() {
        IWifiInfo info = currentWifiInfo();
        if (info != null) {
            infoList.postValue(rows(info));
        }
    }

    /** The network with its connection fields as the system reports them now; null without one. */
    public IWifiInfo currentWifiInfo() {
        IWifiInfo info = wifiInfo.getValue();
        if (info == null) {
            return null;
        }
        WifiInfo connection = wifiManager.getConnectionInfo();
        // The system reports the SSID in double quotes, so the quotes are stripped before
        // comparing; for example, a reported "\"Home\"" matches the name Home. A mismatch, or a
        // network with no name, yields a disconnected copy with speed 0 and no address.
        if (connection == null || info.name() == null
                || !info.name().equals(connection.getSSID().replace("\"", ""))) {
            return new WifiInfoImpl(info.name(), null, null, null, info.security(), info.level(), 0, false);
        }
        return WifiInfoImpl.connected(info.name(), connection, info.security());
    }

    private static List<Pair<Integer, String>> rows(IWifiInfo info) {
        List<Pair<Integer, String>> rows = new ArrayList<>();
        rows.add(new Pair<>(R.string.network_detail_name, info.name()));
        rows.add(new Pair<>(R.string.network_detail_signal, info.level() + " dBm"));
        rows.add(new Pair<>(R.string.network_detail_security, info.security()));
        rows.add(new Pair<>(R.string.network_detail_ip, info.isConnected() ? info.ip() : "-"));
        rows.add(new Pair<>(R.string.network_detail_speed, info.isConnected() ? info.speed() + " Mbps" : "-"));
        return rows;
    }
}
