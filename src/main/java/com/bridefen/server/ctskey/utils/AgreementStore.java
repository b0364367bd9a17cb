/*
 * Keeps one boolean under the key agreed in the private preferences file agreement; it reads false
 * until setAgreed has run.
 */
package com.bridefen.server.ctskey.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's agreement to the service terms and privacy policy, kept across starts. */
public final class AgreementStore {
    private AgreementStore() {
    }

    public static void setAgreed(Context context, boolean agreed) {
        // apply saves in the background, but the value in memory changes at once, so isAgreed sees
        // it right away.
        prefs(context).edit().putBoolean("agreed", agreed).apply();
    }

    public static boolean isAgreed(Context context) {
        return prefs(context).getBoolean("agreed", false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("agreement", Context.MODE_PRIVATE);
    }
}
