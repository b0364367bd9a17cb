/*
 * Supplies "speed_test_page" as this screen's page name to BaseBackActivity's page-info hook.
 */
package com.bridefen.server.ctskey.function.networkvelocity;

import com.bridefen.server.ctskey.common.base.BaseBackActivity;

public final class PageProvider implements BaseBackActivity.PageInfoProvider {
    @Override
    public String getPageName() {
        return "speed_test_page";
    }
}
