/*
 * Broadcast receiver that calls refresh on the shared App instance for every intent it is given,
 * without reading the intent.
 */
package app.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridefen.server.ctskey.App;

public final class RefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        App.getInstance().refresh();
    }
}
