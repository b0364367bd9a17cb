/*
 * Reads the system's ANDROID_ID setting.
 */
package com.bridefen.server.ctskey.utils;

import android.content.Context;
import android.provider.Settings;

/** The device id that the agreement report carries. */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    /** The system's ANDROID_ID, or null while the device gives none. */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty id is treated the same as a missing one, so callers need only a null check.
        return id == null || id.isEmpty() ? null : id;
    }
}
