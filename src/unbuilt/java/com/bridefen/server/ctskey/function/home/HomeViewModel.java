/*
 * Home-screen view model that registers with the shared Wi-Fi controller for state, connection,
 * scan-list and password callbacks and turns them into LiveData for the UI. The constructor
 * registers the four listeners and seeds the saved network list and, when the system reports a
 * non-disconnected supplicant, the connected network. loadData sets the Wi-Fi state and feature
 * tiles from the current radio and network status, and the callbacks keep them current afterwards.
 * releaseData undoes the four registrations made in the constructor.
 */
package com.bridefen.server.ctskey.function.home;

import android.content.res.Resources;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bridefen.server.ctskey.App;
import com.bridefen.server.ctskey.common.base.BaseViewModel;
import com.bridefen.server.ctskey.function.network.IWifiInfo;
import com.bridefen.server.ctskey.function.network.WifiInfoImpl;
import com.bridefen.server.ctskey.function.network.WifiState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wifi.ConnectingListener;
import wifi.NetworkUtil;
import wifi.WifiController;
import wifi.WifiEventListener;
import wifi.WifiHelper;
import wifi.WifiListListener;
import wifi.WifiPasswordListener;

import function.FunctionItem;
import function.FunctionType;

public final class HomeViewModel extends BaseViewModel implements WifiEventListener, ConnectingListener, WifiListListener, WifiPasswordListener {
    public static final Companion Companion = new Companion();
    private static final String TAG = "HomeViewModel";
    /**
     * Holds null whenever no connected network is known; cleared on disconnect and when Wi-Fi is
     * disabled.
     */
    private MutableLiveData<IWifiInfo> mConnectedWifi;
    private final MutableLiveData<List<FunctionItem>> mFunctionList;
    /**
     * Obtained once so that releaseData removes the listeners from the same controller they were
     * added to.
     */
    private final WifiController mWifiManager;
    private MutableLiveData<WifiState> mWifiState;
    private MutableLiveData<List<IWifiInfo>> mWifiList;
    private MutableLiveData<String> mWifiPasswordErrorState;

    public static final class Companion {
    }

    public HomeViewModel() {
        this.mFunctionList = new MutableLiveData<>();
        this.mWifiState = new MutableLiveData<>();
        this.mWifiList = new MutableLiveData<>();
        this.mConnectedWifi = new MutableLiveData<>();
        this.mWifiPasswordErrorState = new MutableLiveData<>();
        this.mWifiManager = WifiHelper.Companion.getWifiController();
        this.mWifiManager.addWifiEventListener(this);
        this.mWifiManager.addConnectingListener(this);
        this.mWifiManager.addWifiListListener(this);
        this.mWifiManager.addWifiPasswordListener(this);
        // The saved list is only a starting value until loadData or onWifiChanged replaces it with
        // scan results.
        this.mWifiList.setValue(this.mWifiManager.getSavedWifiList());
        WifiInfo connectionInfo = WifiHelper.Companion.getWifiController().getSystemWifiManager().getConnectionInfo();
        // Any supplicant state other than DISCONNECTED, such as an association in progress, still
        // produces an entry marked connected.
        if (connectionInfo != null && connectionInfo.getSupplicantState() != SupplicantState.DISCONNECTED) {
            WifiInfoImpl wifiInfoImpl = new WifiInfoImpl(null, null, null, null, null, null, null, 0, null, false, false, false, 0, 8191, null);
            wifiInfoImpl.setSsid(connectionInfo.getSSID());
            wifiInfoImpl.setBssid(connectionInfo.getBSSID());
            wifiInfoImpl.setConnected(true);
            // The IP address int holds its octets lowest byte first.
            int ipAddress = connectionInfo.getIpAddress();
            int i = ipAddress & 255;
            int i2 = (ipAddress >> 8) & 255;
            int i3 = (ipAddress >> 16) & 255;
            // The shift is arithmetic, so a high top octet leaves sign bits; the & 255 below
            // removes them, e.g. a top byte of 0xC8 shifts to -56 and masks back to 200.
            ipAddress >>= 24;
            String format = String.format("%d.%d.%d.%d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(ipAddress & 255)}, 4));
            wifiInfoImpl.setIpAddress(format);
            wifiInfoImpl.setPassword("");
            this.mConnectedWifi.setValue(wifiInfoImpl);
        }
    }

    /**
     * Overwrites the list entry's SSID, connected flag and IP from the system connection info,
     * leaving its BSSID and password as they were; it does not check the supplicant state, so any
     * non-null connection info is applied.
     */
    private final void correctConnected(WifiInfoImpl iWifiInfo) {
        WifiInfo connectionInfo = WifiHelper.Companion.getWifiController().getSystemWifiManager().getConnectionInfo();
        if (connectionInfo != null) {
            iWifiInfo.setSsid(connectionInfo.getSSID());
            iWifiInfo.setConnected(true);
            int ipAddress = connectionInfo.getIpAddress();
            int i = ipAddress & 255;
            int i2 = (ipAddress >> 8) & 255;
            int i3 = (ipAddress >> 16) & 255;
            ipAddress >>= 24;
            String format = String.format("%d.%d.%d.%d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(ipAddress & 255)}, 4));
            iWifiInfo.setIpAddress(format);
        }
    }

    /**
     * With z true the list has six tiles, the three network-only ones first followed by the three
     * that are always shown; with z false only those last three are returned.
     */
    private final List<FunctionItem> getFunctionListByMode(boolean z) {
        Resources resources = App.Companion.getApplication().getResources();
        List arrayList = new ArrayList();
        if (z) {
            String string = resources.getString(2131821197);
            FunctionItem functionItem = new FunctionItem(2131231747, string, FunctionType.GARBAGE_CLEANING);
            string = resources.getString(2131821284);
            FunctionItem functionItem2 = new FunctionItem(2131231846, string, FunctionType.PREVENT_STEALING_NETWORK);
            string = resources.getString(2131821245);
            FunctionItem functionItem3 = new FunctionItem(2131231863, string, FunctionType.NETWORK_SPEED_TEST);
            arrayList.add(functionItem);
            arrayList.add(functionItem2);
            arrayList.add(functionItem3);
        }
        String string2 = resources.getString(2131821347);
        FunctionItem functionItem4 = new FunctionItem(2131231883, string2, FunctionType.VIRUS_KILLING);
        string2 = resources.getString(2131821212);
        FunctionItem functionItem5 = new FunctionItem(2131231843, string2, FunctionType.HARDWARE_ACCELERATION);
        string2 = resources.getString(2131821163);
        FunctionItem functionItem6 = new FunctionItem(2131231770, string2, FunctionType.DATA_MONITORING);
        arrayList.add(functionItem4);
        arrayList.add(functionItem5);
        arrayList.add(functionItem6);
        return arrayList;
    }

    public final LiveData<IWifiInfo> getConnectedWifi() {
        return this.mConnectedWifi;
    }

    public final LiveData<List<FunctionItem>> getFunctionList() {
        return this.mFunctionList;
    }

    public final LiveData<List<IWifiInfo>> getWifiList() {
        return this.mWifiList;
    }

    public final LiveData<String> getWifiPasswordErrorState() {
        return this.mWifiPasswordErrorState;
    }

    public final LiveData<WifiState> getWifiState() {
        return this.mWifiState;
    }

    /**
     * Returns the cached value when present; otherwise builds and caches the entry as the
     * constructor does, and returns null when the system reports no connection or a DISCONNECTED
     * supplicant. LiveData.setValue requires the main thread, so this must be called there.
     */
    public final IWifiInfo getConnectedWifiInfo() {
        IWifiInfo iWifiInfo = (IWifiInfo) this.mConnectedWifi.getValue();
        if (iWifiInfo != null) {
            return iWifiInfo;
        }
        WifiInfo connectionInfo = WifiHelper.Companion.getWifiController().getSystemWifiManager().getConnectionInfo();
        if (!(connectionInfo == null || connectionInfo.getSupplicantState() == SupplicantState.DISCONNECTED)) {
            WifiInfoImpl wifiInfoImpl = new WifiInfoImpl(null, null, null, null, null, null, null, 0, null, false, false, false, 0, 8191, null);
            wifiInfoImpl.setSsid(connectionInfo.getSSID());
            wifiInfoImpl.setBssid(connectionInfo.getBSSID());
            wifiInfoImpl.setConnected(true);
            int ipAddress = connectionInfo.getIpAddress();
            int i = ipAddress & 255;
            int i2 = (ipAddress >> 8) & 255;
            int i3 = (ipAddress >> 16) & 255;
            ipAddress >>= 24;
            String format = String.format("%d.%d.%d.%d", Arrays.copyOf(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(ipAddress & 255)}, 4));
            wifiInfoImpl.setIpAddress(format);
            wifiInfoImpl.setPassword("");
            this.mConnectedWifi.setValue(wifiInfoImpl);
        }
        return (IWifiInfo) this.mConnectedWifi.getValue();
    }

    /**
     * Three outcomes: Wi-Fi on with a network connection refreshes the scan list and shows
     * CONNECTED with six tiles; Wi-Fi on without a connection shows ENABLED with three tiles and
     * keeps the current list; Wi-Fi off shows DISABLED with three tiles.
     */
    public final void loadData() {
        if (this.mWifiManager.isWifiEnabled()) {
            if (NetworkUtil.INSTANCE.isNetworkConnected(App.Companion.getApplication())) {
                this.mWifiList.setValue(this.mWifiManager.getWifiList());
                this.mWifiState.setValue(WifiState.CONNECTED);
                this.mFunctionList.setValue(getFunctionListByMode(true));
                return;
            }
            this.mWifiState.setValue(WifiState.ENABLED);
            this.mFunctionList.setValue(getFunctionListByMode(false));
            return;
        }
        this.mWifiState.setValue(WifiState.DISABLED);
        this.mFunctionList.setValue(getFunctionListByMode(false));
    }

    @Override
    public void onConnectChanged(boolean z) {
        Log.d(TAG, "onConnectChanged() called with: status = " + z);
        if (z) {
            // The tiles are rebuilt only on the transition into CONNECTED, so repeated connect
            // callbacks do not republish an identical list.
            if (this.mWifiState.getValue() != WifiState.CONNECTED) {
                this.mFunctionList.setValue(getFunctionListByMode(true));
            }
            this.mWifiState.setValue(WifiState.CONNECTED);
            return;
        }
        // On disconnect the state falls back to ENABLED or DISABLED, depending on whether the
        // radio is still on.
        this.mConnectedWifi.setValue(null);
        if (this.mWifiManager.isWifiEnabled()) {
            this.mWifiState.setValue(WifiState.ENABLED);
        } else {
            this.mWifiState.setValue(WifiState.DISABLED);
        }
        this.mFunctionList.setValue(getFunctionListByMode(false));
    }

    /**
     * Connection progress is not reflected in any LiveData.
     */
    @Override
    public void onConnecting(String SSID) {
    }

    @Override
    public void onPasswordError(String SSID) {
        // postValue may be called from any thread and delivers later on the main thread; if
        // several errors are posted before delivery, only the last SSID reaches observers.
        this.mWifiPasswordErrorState.postValue(SSID);
    }

    @Override
    public void onStateChanged(WifiState wifiState) {
        Log.d(TAG, "onStateChanged() called with: state = " + wifiState);
        // Disabling Wi-Fi also drops the known connected network.
        if (wifiState != null && wifiState == WifiState.DISABLED) {
            this.mConnectedWifi.setValue(null);
        }
        // An ENABLED event is ignored while the state is CONNECTED and the network is still up, so
        // a radio-on notification cannot downgrade a live connection; any other state is published
        // as received.
        if (!(wifiState == WifiState.ENABLED && this.mWifiState.getValue() == WifiState.CONNECTED && NetworkUtil.INSTANCE.isNetworkConnected(App.Companion.getApplication()))) {
            this.mWifiState.setValue(wifiState);
        }
    }

    @Override
    public void onWifiChanged(List<? extends IWifiInfo> list) {
        if (list != null) {
            // Only the first connected entry is corrected and published.
            for (IWifiInfo iWifiInfo : list) {
                if (iWifiInfo.isConnected()) {
                    correctConnected((WifiInfoImpl) iWifiInfo);
                    // The published object is the same instance held in the list, so the list item
                    // and the connected network share the corrected values.
                    this.mConnectedWifi.setValue(iWifiInfo);
                    break;
                }
            }
        }
        // A null list is still published, which clears the list for observers; mConnectedWifi is
        // updated first, so its observers are notified before list observers.
        this.mWifiList.setValue((List<IWifiInfo>) list);
    }

    /**
     * Matches the four add calls in the constructor; call it when the view model is finished so
     * that no further callbacks reach this instance.
     */
    public final void releaseData() {
        this.mWifiManager.removeWifiEventListener(this);
        this.mWifiManager.removeConnectingListener(this);
        this.mWifiManager.removeWifiListListener(this);
        this.mWifiManager.removeWifiPasswordListener(this);
    }
}
