/*
 * A singleton that looks up the Wi-Fi system service on every call, using the application context,
 * so no activity context is held. The manager itself is not cached.
 */
package core.app.main.module.feature.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.bridefen.server.ctskey.App;

/** The system's Wi-Fi manager. */
public final class WifiManagerHelper {
    private static final WifiManagerHelper INSTANCE = new WifiManagerHelper();

    public static WifiManagerHelper getInstance() {
        return INSTANCE;
    }

    public WifiManager getManager() {
        return (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
