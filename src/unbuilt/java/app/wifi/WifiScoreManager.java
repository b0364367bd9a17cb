/*
 * Keeps a Wi-Fi score and the list of recommendation functions used on a network in SpStore. Each
 * is one colon-joined string holding a single SSID, so saving for a new network replaces the old
 * one. Reads fall back to a persisted random danger score, or to an empty list, when the stored
 * SSID differs. The score update time decides whether function scores count. Per-function
 * timestamps are compared against FunctionExpiry. clearScoreData removes the score entries but
 * keeps the linked SSID and the function times.
 */
package app.wifi;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.WifiHelper;

import recommend.FunctionType;

import storage.FunctionExpiry;
import storage.SpStore;

import strings.StringUtil;

import ub35ub19.ub1d_2;

public final class WifiScoreManager {
    public static final WifiScoreManager instance = new WifiScoreManager();
    /**
     * Two hours, or 7,200,000 ms. isScoreFresh compares the age of the last score write against
     * it.
     */
    public static long scoreValidMillis = TimeUnit.HOURS.toMillis(2);

    // Stored as "ssid:score"
    public final void saveCurrentScore(String wifiSsid, int score) {
        StringBuffer scoreValue = new StringBuffer();
        scoreValue.append(wifiSsid);
        scoreValue.append(":").append(score);
        SpStore.Prefs prefs = SpStore.instance;
        prefs.putString("current_score_value", scoreValue.toString());
        recordScoreUpdateTime();
    }

    /**
     * With "Home:35" stored, getCurrentScore("Home") gives 35. Any other SSID, a missing value, or
     * a value without a colon gives the danger score.
     */
    public final int getCurrentScore(String wifiSsid) {
        String spValue = SpStore.Prefs.getStringWithDefaults(SpStore.instance, "current_score_value", null, 2, null);
        if (TextUtils.isEmpty(spValue)) {
            return getDangerScore();
        }
        // An SSID containing a colon splits into extra parts, so its first part no longer equals
        // the full SSID and the danger score is returned.
        List<String> splitArray = StringUtil.split(spValue, new String[]{":"}, false, 0, 6, null);
        if (splitArray.size() < 2) {
            return instance.getDangerScore();
        }
        String storedSsid = splitArray.get(0);
        if (TextUtils.equals(storedSsid, wifiSsid)) {
            String storedScore = splitArray.get(1);
            // A non-numeric stored score makes parseInt throw NumberFormatException.
            return Integer.parseInt(storedScore);
        }
        return getDangerScore();
    }

    public final boolean isScoreFresh() {
        // Uses the absolute difference, so a clock set back still ages the score. With no stored
        // time the value read is 0, so the score counts as stale.
        long diff = Math.abs(System.currentTimeMillis() - getScoreUpdateTime());
        return diff < scoreValidMillis;
    }

    @SuppressLint("LogNotTimber")
    public final void recordUsedFunction(FunctionType actionType) {
        String currentSsid = WifiHelper.companion.getInstance().getWifiManager().getConnectionInfo().getSSID();
        List<FunctionType> usedFunctions = getUsedFunctions(currentSsid);
        // Keeps the list free of duplicates. If the stored list belongs to another SSID, this
        // starts from an empty list and the save overwrites that network's record.
        if (usedFunctions.contains(actionType)) {
            return;
        }
        usedFunctions.add(actionType);
        saveUsedFunctions(currentSsid, usedFunctions);
    }

    public final boolean isFunctionUnused(FunctionType functionType) {
        String currentSsid = WifiHelper.companion.getInstance().getWifiManager().getConnectionInfo().getSSID();
        return !getUsedFunctions(currentSsid).contains(functionType);
    }

    public final void addScore(String wifiSsid, int score) {
        // For an SSID not currently stored, the base is the danger score. For example, danger 32
        // plus 5 saves "Cafe:37", replaces the previous network's entry and refreshes the update
        // time.
        saveCurrentScore(wifiSsid, getCurrentScore(wifiSsid) + score);
    }

    public final int getFunctionScore(FunctionType functionType) {
        if (!isScoreFresh()) {
            // A stale or never-written score makes every function worth 5. Otherwise an unused
            // function is worth 5 and a used one is worth 0.
            return 5;
        }
        String ssid = WifiHelper.companion.getInstance().getWifiManager().getConnectionInfo().getSSID();
        List<FunctionType> usedFunctions = getUsedFunctions(ssid);
        return usedFunctions.contains(functionType) ? 0 : 5;
    }

    public final void recordScoreUpdateTime() {
        SpStore.instance.putLong("update_score_value_time", System.currentTimeMillis());
    }

    public final long getScoreUpdateTime() {
        return SpStore.instance.getLong("update_score_value_time", 0L);
    }

    public final int getDangerScore() {
        SpStore.Prefs prefs = SpStore.instance;
        int danger = prefs.getInt("danger_score_value", 0);
        // Generated once via nextInt(30, 40) and persisted, so it stays the same until
        // clearScoreData removes it.
        if (danger <= 0) {
            danger = ub1d_2.Default.nextInt(30, 40);
            prefs.putInt("danger_score_value", danger);
        }
        return danger;
    }

    public final String getLinkedWifiSsid() {
        return SpStore.instance.getString("link_wifi_ssid", "");
    }

    // Stored as "ssid:ordinal:ordinal:..."
    public final void saveUsedFunctions(String ssid, List<? extends FunctionType> usedFunctions) {
        StringBuffer spValue = new StringBuffer();
        spValue.append(ssid);
        spValue.append(":");
        for (FunctionType functionType : usedFunctions) {
            spValue.append(functionType.ordinal());
            spValue.append(":");
        }
        // Drops the trailing colon. For example, "Home" with functions at ordinals 2 and 0 gives
        // "Home:2:0", and an empty list gives just "Home".
        spValue.deleteCharAt(spValue.length() - 1);
        SpStore.instance.putString("used_recommend_functions", spValue.toString());
    }

    public final List<FunctionType> getUsedFunctions(String wifiSsid) {
        String spValue = SpStore.Prefs.getStringWithDefaults(SpStore.instance, "used_recommend_functions", null, 2, null);
        List<FunctionType> usedFunctions = new ArrayList<>();
        if (TextUtils.isEmpty(spValue)) {
            return usedFunctions;
        }
        List<String> splitArray = StringUtil.split(spValue, new String[]{":"}, false, 0, 6, null);
        if (splitArray.isEmpty()) {
            return usedFunctions;
        }
        String first = splitArray.get(0);
        if (!TextUtils.equals(first, wifiSsid)) {
            return usedFunctions;
        }
        // Parts after the SSID are read as ordinals into values(), so "Home:2:0" gives values()[2]
        // then values()[0]. Reordering FunctionType changes what stored data means, and an
        // out-of-range ordinal throws.
        FunctionType[] functionTypes = FunctionType.values();
        int lastIndex = splitArray.size() - 1;
        if (lastIndex >= 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                if (index != 0) {
                    String indexStr = splitArray.get(index);
                    int i = Integer.parseInt(indexStr);
                    usedFunctions.add(functionTypes[i]);
                }
                if (next > lastIndex) {
                    break;
                }
                index = next;
            }
        }
        return usedFunctions;
    }

    public final void saveFunctionTime(FunctionType functionType, long time) {
        SpStore.instance.putLong("use_function_time_prefix" + functionType.ordinal(), time);
    }

    public final boolean isFunctionTimeExpired(FunctionType functionType) {
        // The key is the prefix with the ordinal appended. A missing time reads as 0, so the
        // difference is the full current time and the function counts as expired unless the expiry
        // is longer than that.
        long storedTime = SpStore.Prefs.getLongWithDefaults(SpStore.instance, "use_function_time_prefix" + functionType.ordinal(), 0L, 2, null);
        long currentTime = System.currentTimeMillis();
        long diff = Math.abs(currentTime - storedTime);
        return diff >= FunctionExpiry.instance.getExpiryMillis();
    }

    public final void clearScoreData() {
        SharedPreferences sharedLocalMMKV = SpStore.instance.getSharedPreferences();
        SharedPreferences.Editor it = sharedLocalMMKV.edit();
        it.remove("current_score_value");
        it.remove("update_score_value_time");
        it.remove("used_recommend_functions");
        // All four removals go through one editor and are written by a single apply.
        it.remove("danger_score_value");
        it.apply();
    }

    public final void setLinkedWifiSsid(String ssid) {
        SpStore.instance.putString("link_wifi_ssid", ssid);
    }
}
