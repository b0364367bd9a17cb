/*
 * Publishes itself in static fields on creation and starts the WeChat registration only after the
 * user has agreed. The statics stay null until onCreate has run.
 */
package com.bridefen.server.ctskey;

import android.app.Application;
import android.content.Context;

import com.bridefen.server.ctskey.utils.AgreementStore;

import app.wechat.WxApiRegistrar;

/**
 * The application. App.getContext(), App.context, App.getInstance(), App.Companion.getInstance()
 * and App.getAppContext() all return this one object.
 */
public class App extends Application {
    public static final Companion Companion = new Companion();

    public static App instance;

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so code that init reaches can already use the statics; AppInitializer's
        // no-argument init reads App.getInstance().
        instance = this;
        context = this;
        if (AgreementStore.isAgreed(this)) {
            AppInitializer.INSTANCE.init(this);
        }
    }

    /** Registers the WeChat app again (RefreshReceiver), once the user has agreed. */
    public void refresh() {
        String appId = WxApiRegistrar.appId(this);
        // Does nothing when there is no agreement or the app id is null or empty. The app id is
        // read first in every case.
        if (AgreementStore.isAgreed(this) && appId != null && !appId.isEmpty()) {
            WxApiRegistrar.instance.registerWxApp(appId, this);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static final class Companion {
        private Companion() {
        }

        public App getInstance() {
            return instance;
        }

        public Context getContext() {
            return context;
        }
    }
}
