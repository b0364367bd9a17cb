/*
 * Exposes one string resource identifier as a constant, set in a static initializer.
 */
package com.google.android.gms.common;

public final class R$string {
    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 0x7f110086;
    }
}
