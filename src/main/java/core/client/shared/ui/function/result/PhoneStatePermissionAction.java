package core.client.shared.ui.function.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import core.client.shared.ui.util.PreferenceHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Allowing the phone-state prompt: after "never allow" the app's settings open, otherwise the
 * permission is requested (and remembered as requested).
 */
public final class PhoneStatePermissionAction implements Function0<Unit> {
    public static final String PERMISSION = "android.permission.READ_PHONE_STATE";
    private final Activity activity;
    private final boolean neverAllow;

    public PhoneStatePermissionAction(Activity activity, boolean neverAllow) {
        this.activity = activity;
        this.neverAllow = neverAllow;
    }

    @Override
    public Unit invoke() {
        if (neverAllow) {
            activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            PreferenceHelper.markRequested(PERMISSION);
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 0);
        }
        return Unit.INSTANCE;
    }
}
