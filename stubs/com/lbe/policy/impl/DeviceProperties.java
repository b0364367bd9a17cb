// Stand-in for the remote policy's device properties (the policy service is not rebuilt and no
// network is used): no device is marked strict, so the app asks for permissions as usual.
package com.lbe.policy.impl;

import android.content.Context;

public final class DeviceProperties {
    private DeviceProperties() {
    }

    public static boolean strictDevice(Context context) {
        return false;
    }
}
