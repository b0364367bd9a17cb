/*
 * Opens private preference files by name, using the application context. Both factories return a
 * new lightweight instance.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Returns the app's preference files by name; getPreferences() is the policy's default page,
 * where the policy settings (such as key_wx_app_id) are kept.
 */
public final class SpManager {
    private final Context context;

    private SpManager(Context context) {
        // Keeping the application context means an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public static SpManager getInstance(Context context) {
        // A new instance on each call is cheap, because the system caches preference files by
        // name.
        return new SpManager(context);
    }

    public static SpManager get(Context context) {
        return new SpManager(context);
    }

    public SharedPreferences getPrefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return getPrefs("page_default");
    }
}
