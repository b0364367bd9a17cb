/*
 * A stateless singleton; both init overloads end in WxApiRegistrar.initWxApi, and the no-argument
 * one uses App's stored instance.
 */
package com.bridefen.server.ctskey;

import android.app.Application;

import app.wechat.WxApiRegistrar;

/** Starts what waits for the user's agreement: the WeChat registration. */
public final class AppInitializer implements app.wechat.AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public void init() {
        // App.getInstance() is null until App.onCreate has run.
        init(App.getInstance());
    }

    @Override
    public void init(Application application) {
        WxApiRegistrar.instance.initWxApi(application);
    }
}
