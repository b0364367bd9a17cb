// Stand-in for the remote policy service (com.lbe.policy): there is no policy server here, so
// an update is only logged and the policy settings stay as the app's preferences hold them.
package com.lbe.policy;

import android.util.Log;

import java.util.Map;

public final class PolicyManager {
    private static final PolicyManager INSTANCE = new PolicyManager();

    private PolicyManager() {
    }

    public static PolicyManager get() {
        return INSTANCE;
    }

    public void updateNow(Map<String, String> params) {
        Log.d("PolicyManager", "updateNow " + params + ": no policy server");
    }
}
