package app.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.AppContextHolder;

public final class RefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppContextHolder.Provider provider = AppContextHolder.instance;
        AppContextHolder appContext = provider.getContext();
        appContext.refresh();
    }
}
