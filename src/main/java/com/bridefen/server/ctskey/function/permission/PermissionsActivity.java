/*
 * Runs a permission request in a separate activity and reports the outcome through the activity
 * result. The static starter puts the permissions, the never-allow flag and the request code into
 * the intent. onCreate then either opens the app details settings screen or shows the system
 * prompt. Both ways back end in finishWithResult, which checks every permission again instead of
 * trusting the grant array it was handed.
 */
package com.bridefen.server.ctskey.function.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import core.client.shared.ui.util.PreferenceHelper;

/**
 * Requests the permissions it is given (after "never allow": opens the app's settings instead)
 * and returns RESULT_OK to the caller when all are granted.
 */
public final class PermissionsActivity extends AppCompatActivity {
    private static final String KEY_PERMISSIONS = "key_permissions";
    private static final String KEY_NEVER_ALLOW = "key_never_allow";
    private static final String KEY_REQUEST_CODE = "key_request_code";

    /** fromFragment: whether a fragment asked; the result goes to the activity either way. */
    public static void requestPermissions(Activity activity, boolean fromFragment, int requestCode,
                                          boolean neverAllow, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_NEVER_ALLOW, neverAllow);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        // The caller's onActivityResult gets this same request code back. The intent also carries
        // it so this activity can reuse it for its own request.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the prompt or settings screen is already pending, so it is not
        // started a second time; its result still arrives through the callbacks below.
        if (savedInstanceState != null) {
            return;
        }
        int requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        // The user is sent to the app details screen instead of the prompt, and that screen's
        // result comes back through onActivityResult.
        if (getIntent().getBooleanExtra(KEY_NEVER_ALLOW, false)) {
            startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + getPackageName())), requestCode);
        } else {
            String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
            PreferenceHelper.markRequested(permissions);
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishWithResult();
    }

    /**
     * Permissions are read from the system again, so both paths give the same answer: RESULT_OK
     * only when every requested permission is granted now. For example, camera granted and
     * location denied gives true & false = false, which is RESULT_CANCELED. An empty array leaves
     * granted true, which is RESULT_OK.
     */
    private void finishWithResult() {
        boolean granted = true;
        for (String permission : getIntent().getStringArrayExtra(KEY_PERMISSIONS)) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
