/*
 * Returns false only when the Wi-Fi helper is available, the model name contains "oppo" or "OPPO",
 * the API level is 23, and there are no scan results. Every other case, including a null model,
 * returns true.
 */
package app.wifi;

import android.os.Build;

import java.util.Collection;

import network.WifiHelper;

import strings.StringUtil;

public final class OppoWifiChecker {
    public static final OppoWifiChecker instance = new OppoWifiChecker();

    public final boolean isRestricted() {
        WifiHelper.Companion companion = WifiHelper.companion;
        if (!companion.getInstance().isAvailable()) {
            return true;
        }
        String model = Build.MODEL;
        if (model == null) {
            return true;
        }
        boolean isOppo = (StringUtil.contains(model, "oppo", false, 2, null)
                || StringUtil.contains(model, "OPPO", false, 2, null)) && Build.VERSION.SDK_INT == 23;
        if (!isOppo) {
            return true;
        }
        Collection results = companion.getInstance().getScanResults();
        return !(results == null || results.isEmpty());
    }
}
