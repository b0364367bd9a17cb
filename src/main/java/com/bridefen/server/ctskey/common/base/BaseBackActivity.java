/*
 * Relies on BaseActivity's active flag, which starts true, so until a subclass calls
 * setActive(false) back presses are dropped and no event is sent.
 */
package com.bridefen.server.ctskey.common.base;

import androidx.databinding.ViewDataBinding;

import core.util.ext.AnalyticsUtils;

/**
 * A screen that holds the back key while its work runs (isActive) and reports each back it lets
 * through under its page name.
 */
public abstract class BaseBackActivity<VM extends BaseViewModel, B extends ViewDataBinding> extends BaseActivity<VM, B> {

    /** Names the page in the back event. */
    public interface PageInfoProvider {
        String getPageName();
    }

    public abstract PageInfoProvider getPageInfo();

    @Override
    public void onBackPressed() {
        if (isActive()) {
            return;
        }
        // The event is logged before super.onBackPressed, so it is sent even when that back
        // finishes the screen. getPageInfo must not return null here.
        AnalyticsUtils.trackEvent("event_page_back", "page", getPageInfo().getPageName());
        super.onBackPressed();
    }
}
