/*
 * Holds the strict-verify and Android ID switches and runs one-time startup work when they are
 * turned off. The static initializer fixes isRestricted and the per-device defaults. initLogging
 * then either forces both stored switches to false or subscribes prefListener, after which
 * onPrefChanged calls initCore and initByAndroidId. The main work of each of those two methods
 * runs at most once per process, guarded by the static started and initialized flags under the
 * instance lock. Once both flags are set, initByAndroidId unsubscribes the listener.
 */
package app.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.lbe.policy.PolicyManager;

import java.util.HashMap;
import java.util.Map;

import analytics.Analytics;

import core.AppContext;
import core.AppContextHolder;

import logging.Logger;

import prefs.SpManager;
import prefs.SpPreferences;

import startup.StartupConfigurer;

public final class ModeConfig {

    public static final ModeConfig instance = new ModeConfig();

    /**
     * Set from isUserAllowed. When true, isStrictMode and isDisableAndroidId report false, and
     * initLogging resets the stored switches instead of listening.
     */
    public static final boolean isRestricted;
    public static boolean strictModeDefault;
    public static boolean disableAndroidIdDefault;
    public static boolean started;
    public static boolean initialized;
    public static final SharedPreferences.OnSharedPreferenceChangeListener prefListener;

    static {
        AppContextHolder.Provider provider = AppContextHolder.instance;
        AppContextHolder appContextHolder = provider.getContext();
        AppContext appContext = appContextHolder.getAppContext();
        isRestricted = appContext.isUserAllowed();

        // Below API 26, strictModeDefault keeps its initial false.
        if (Build.VERSION.SDK_INT >= 26) {
            AppContextHolder context = provider.getContext();
            AppContext abilityContext = context.getAppContext();
            strictModeDefault = abilityContext.isStrictVerifyDefault();
        }

        boolean disableDefault = false;
        // disableAndroidIdDefault can be true only when strictModeDefault is true on API 26 or
        // higher.
        if (strictModeDefault && Build.VERSION.SDK_INT >= 26) {
            AppContextHolder appContextHolder2 = provider.getContext();
            AppContext abilityContext = appContextHolder2.getAppContext();
            disableDefault = abilityContext.isDisableAndroidIdDefault();
        }
        disableAndroidIdDefault = disableDefault;

        // Kept in a static final field so that the same listener object is registered and later
        // unregistered.
        prefListener = (sharedPreferences, key) -> onPrefChanged(sharedPreferences, key);
    }

    public static void onPrefChanged(SharedPreferences sharedPreferences, String key) {
        Logger.tag("mars").log("receive sp changed key is " + key);
        // A null key is handled here along with the strict switch. The callback acts only when the
        // stored value is false, and a missing value reads as true.
        if (key == null || key.equals("strict_verify_mode")) {
            if (!sharedPreferences.getBoolean("strict_verify_mode", true)) {
                ModeConfig receiver = instance;
                boolean isStrict = receiver.isStrictMode();
                Logger.tag("mars").log("receive strict changed " + isStrict);
                // initCore runs before initByAndroidId so that started is already set when
                // initByAndroidId checks both flags and removes the listener.
                receiver.initCore();
                receiver.initByAndroidId();
            }
        } else if (key == null || key.equals("disable_android_id")) {
            if (!sharedPreferences.getBoolean("disable_android_id", true)) {
                ModeConfig receiver = instance;
                boolean disable = receiver.isDisableAndroidId();
                Logger.tag("mars").log("receive disable android id changed " + disable);
                // Only initByAndroidId runs on this path, so the listener stays registered until
                // initCore has also run.
                receiver.initByAndroidId();
            }
        }
    }

    public synchronized void initCore() {
        // The flag is set before the work, so a repeat call returns at once even if a later step
        // here threw.
        if (started) {
            return;
        }
        started = true;
        com.lbe.uniads.ub20.ଢ().ଚ();
        AppContextHolder.Provider provider = AppContextHolder.instance;
        StartupConfigurer.configure(provider.getContext(), true);
        AppContextHolder appContextHolder = provider.getContext();
        appContextHolder.initComponents();
    }

    public boolean isStrictMode() {
        // When isRestricted is true, strict mode is reported off. Any failure while reading
        // preferences reports it on.
        if (isRestricted) return false;

        try {
            AppContextHolder.Provider provider = AppContextHolder.instance;
            Context context = provider.getContext();
            Context appContext = context;

            SpManager spManager = SpManager.get(appContext);
            SpPreferences prefs = spManager.getPreferences();

            return prefs.getBoolean("strict_verify_mode", strictModeDefault);
        } catch (Throwable th) {
            return true;
        }
    }

    public boolean getStrictModeDefault() {
        return strictModeDefault;
    }

    public final void initLogging() {
        if (isRestricted) {
            resetModeConfig();
        } else {
            AppContextHolder.Provider appProvider = AppContextHolder.instance;
            AppContextHolder conditionHolder = appProvider.getContext();
            Context appConditionContext = conditionHolder;

            SpManager conditionSpManager = SpManager.get(appConditionContext);
            SpPreferences conditionPrefs = conditionSpManager.getPreferences();

            conditionPrefs.registerOnSharedPreferenceChangeListener(prefListener);
        }
        Logger.TaggedLogger logTagged = Logger.tag("mars");
        Logger.TaggedLogger rootLogger = logTagged;
        rootLogger.log("strict mode is " + isStrictMode());
        rootLogger.log("disable android id is " + isDisableAndroidId());
        rootLogger.log("user allowed is " + isRestricted);
        // The MAC lookup on wlan0 runs only when strict mode and the Android ID switch are both
        // off.
        if (!isStrictMode() && !isDisableAndroidId()) {
            String mac = com.lbe.matrix.ub1c_2.ଫ("wlan0");
            rootLogger.log("mac address is " + mac);
        }
    }

    public boolean isDisableAndroidId() {
        // The Android ID switch counts only under strict mode. For example, with strict mode off
        // this returns false whatever is stored.
        if (isRestricted || !isStrictMode()) {
            return false;
        }
        AppContextHolder.Provider provider = AppContextHolder.instance;
        AppContextHolder holder = provider.getContext();
        Context context = holder;
        SpManager manager = SpManager.get(context);
        SpPreferences prefs = manager.getPreferences();
        return prefs.getBoolean("disable_android_id", disableAndroidIdDefault);
    }

    public void tryLogin(Context context) {
        SpManager manager = SpManager.get(context);
        SpPreferences prefs = manager.getPreferences();
        // Reads the raw stored values with true as default, not isStrictMode or
        // isDisableAndroidId, so isRestricted and the device defaults play no part. Login is
        // skipped only when both values read true, which includes the case where neither is
        // stored.
        if (prefs.getBoolean("strict_verify_mode", true)) {
            SpManager manager2 = SpManager.get(context);
            SpPreferences prefs2 = manager2.getPreferences();
            if (prefs2.getBoolean("disable_android_id", true)) {
                Log.d("ModeConfig", "should not login");
                return;
            }
        }
        Analytics analytics = Analytics.get(context);
        analytics.login();
    }

    public void resetModeConfig() {
        AppContextHolder.Provider provider = AppContextHolder.instance;
        AppContextHolder appContext = provider.getContext();
        SpPreferences prefs = SpManager.get(appContext).getPreferences();

        // Each switch is written only when it reads true, and a missing value counts as true, so
        // afterwards both read false.
        if (prefs.getBoolean("strict_verify_mode", true)) {
            prefs.edit().putBoolean("strict_verify_mode", false).apply();
        }

        if (prefs.getBoolean("disable_android_id", true)) {
            prefs.edit().putBoolean("disable_android_id", false).apply();
        }
    }

    public synchronized void initByAndroidId() {
        // The flag is set before the calls, so this block does not repeat even if one of them
        // throws.
        if (!initialized) {
            initialized = true;
            AppContextHolder.Provider provider = AppContextHolder.instance;
            AppContextHolder holder = provider.getContext();
            Context context = holder;
            tryLogin(context);
            com.lbe.attribute.ub22_2.ହ();
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("source", "initByAndroidId");
            PolicyManager policyManager = PolicyManager.get();
            policyManager.updateNow(hashMap);
        }

        // Runs on every call, not just the first. Once both flags are set, both init methods skip
        // their work, so further change events would only repeat this removal.
        if (started && initialized) {
            AppContextHolder.Provider cleanupProvider = AppContextHolder.instance;
            AppContextHolder cleanupHolder = cleanupProvider.getContext();
            Context cleanupContext = cleanupHolder;
            SpManager cleanupManager = SpManager.get(cleanupContext);
            SpPreferences cleanupPrefs = cleanupManager.getPreferences();
            SharedPreferences.OnSharedPreferenceChangeListener listener = prefListener;
            cleanupPrefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }
}
