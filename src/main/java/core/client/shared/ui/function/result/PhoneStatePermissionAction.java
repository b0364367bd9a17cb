/*
 * A Function0<Unit> that hands the phone-state permission request to PermissionsActivity. Its Unit
 * return lets it fill slots such as PermissionDialog's onAllow.
 */
package core.client.shared.ui.function.result;

import android.app.Activity;

import com.bridefen.server.ctskey.function.permission.PermissionsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Allowing the phone-state prompt: PermissionsActivity opens the app's settings after "never
 * allow", otherwise it requests the permission (and remembers it as requested).
 */
public final class PhoneStatePermissionAction implements Function0<Unit> {
    /**
     * The same string as Manifest.permission.READ_PHONE_STATE.
     */
    public static final String PERMISSION = "android.permission.READ_PHONE_STATE";
    private final Activity activity;
    /**
     * Computed by the caller and passed on unchanged.
     */
    private final boolean neverAllow;

    public PhoneStatePermissionAction(Activity activity, boolean neverAllow) {
        this.activity = activity;
        this.neverAllow = neverAllow;
    }

    @Override
    public Unit invoke() {
        PermissionsActivity.requestPermissions(activity, false, 0, neverAllow, PERMISSION);
        return Unit.INSTANCE;
    }
}
