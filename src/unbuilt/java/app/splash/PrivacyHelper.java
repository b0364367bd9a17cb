/*
 * Decides whether the splash privacy prompt is shown, keeping consent as new_splash_privacy in the
 * new_splash SpStore. shouldShowPrivacy migrates a legacy flag on first use, and after
 * setPrivacyAgreed it returns false.
 */
package app.splash;

import android.content.Context;

import core.ApplicationHolder;

import storage.SpManager;
import storage.SpStore;

import ub32ub37.ub35_2;

public final class PrivacyHelper {
    public static final PrivacyHelper INSTANCE;

    public final boolean shouldShowPrivacy(String oldSpName, String oldKey, Context context) throws IllegalArgumentException, NullPointerException {
        ub35_2.ଠ(context, "context");
        // The legacy arguments must both be null or both be set; exactly one null throws.
        if ((oldSpName == null && oldKey != null) || (oldSpName != null && oldKey == null)) {
            throw new IllegalArgumentException("oldSpName 和 oldKey 必须同时为null或者同时不为null");
        }
        // Apps targeting API below 23 never get the prompt, since every return ANDs with this.
        boolean isTargetM = context.getApplicationInfo().targetSdkVersion >= 23;
        SpStore spStore = SpManager.getInstance(context).getStore("new_splash");
        if (spStore.contains("new_splash_privacy")) {
            return !spStore.getBoolean("new_splash_privacy", false) && isTargetM;
        }
        // Runs only while the new key is absent: the copied legacy value makes later calls return
        // from the branch above.
        boolean oldStatus = context.getSharedPreferences(oldSpName, 0).getBoolean(oldKey, false);
        spStore.edit().putBoolean("new_splash_privacy", oldStatus).apply();
        return !oldStatus && isTargetM;
    }

    public final void setPrivacyAgreed() {
        SpStore spStore = SpManager.getInstance(ApplicationHolder.INSTANCE.get().getContext()).getStore("new_splash");
        spStore.edit().putBoolean("new_splash_privacy", true).apply();
    }

    public final boolean isVerified() {
        // A missing key counts as verified.
        return SpManager.getInstance(ApplicationHolder.INSTANCE.get().getContext()).getDefault().getBoolean("key_is_verify", true);
    }

    static {
        PrivacyHelper privacyHelper = new PrivacyHelper();
        INSTANCE = privacyHelper;
    }
}
