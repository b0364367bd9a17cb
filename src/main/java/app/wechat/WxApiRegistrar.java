/*
 * Registers the app with the WeChat SDK using an app id read from preferences under key_wx_app_id.
 * initWxApi stops early when no id is stored. Otherwise it registers and then installs a runtime
 * receiver for the SDK's refresh action, and that receiver calls registerWxApp again. The static
 * registered flag is shared by every caller, so only the first registerWxApp call in the process
 * reaches the SDK.
 */
package app.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import com.bridefen.server.ctskey.App;

import prefs.SpManager;

public final class WxApiRegistrar {

    public static final WxApiRegistrar instance = new WxApiRegistrar();

    /**
     * Set after the first registration attempt, whether the SDK call succeeded or threw, so later
     * calls return at once, including those from the refresh receiver.
     */
    public static boolean registered = false;

    /** The WeChat app id that the policy gives, or null. */
    public static String appId(Context context) {
        return SpManager.get(context).getPreferences().getString("key_wx_app_id", null);
    }

    public final void initWxApi(Context context) {
        String appId = appId(context);
        if (appId == null || appId.length() == 0) {
            Log.d("WxInit", "policy::config::key_wx_app_id");
            return;
        }
        registerWxApp(appId, context);
        registerRefreshReceiver(appId, context);
    }

    public void registerRefreshReceiver(final String appId, Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passes the App singleton as the context, not the context handed to this
                // receiver.
                instance.registerWxApp(appId, App.getInstance());
            }
        };

        String action = getRefreshAction();
        IntentFilter intentFilter = new IntentFilter(action);
        context.registerReceiver(receiver, intentFilter);
    }

    public String getRefreshAction() {
        Object constant = null;
        try {
            // Read by reflection. When the field is absent or unreadable, the exception is printed
            // and the action falls back to the empty string, which is then used as the filter
            // action.
            Field field = ConstantsAPI.class.getField("ACTION_REFRESH_WXAPP");
            constant = field.get(ConstantsAPI.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String refreshAction = constant == null ? "" : constant.toString();
        Log.d("WxInit", "ACTION:" + refreshAction);
        return refreshAction;
    }

    public void registerWxApp(String appId, Context context) {
        if (registered) {
            return;
        }
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        } catch (Exception e) {
            registered = true;
            Log.d("WxInit", "crash::class_not_found");
        }
        registered = true;
    }
}
