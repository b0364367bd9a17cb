package e.l.a;

import android.content.Context;
import android.provider.Settings;

/** The device id that the agreement report carries. */
public final class d {
    private d() {
    }

    /** The system's ANDROID_ID, or null while the device gives none. */
    public static String a(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? null : id;
    }
}
