/*
 * No-argument function object, shared through its single INSTANCE, that records the bottom-button
 * click of the information page as an analytics event.
 */
package com.bridefen.server.ctskey.function.networkdetail;

import core.util.ext.AnalyticsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Runs after every click on the bottom button: the click event. */
final class BottomClickAction extends Lambda<Unit> implements Function0<Unit> {
    static final BottomClickAction INSTANCE = new BottomClickAction();

    /**
     * The constructor is private, so INSTANCE is the only instance. The 0 is the arity that Lambda
     * expects for a Function0.
     */
    private BottomClickAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        AnalyticsUtils.trackEvent("event_wifi_manage_information_page_click");
        return Unit.INSTANCE;
    }
}
