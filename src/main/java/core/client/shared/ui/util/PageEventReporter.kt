/*
 * Sends one page-show event whose page parameter is the given string.
 */
package core.client.shared.ui.util

import analytics.Analytics
import android.app.Activity

/** Reports that a numbered page was shown. */
class PageEventReporter {
    companion object {
        fun report(page: String, activity: Activity) {
            Analytics.getInstance(activity).send("event_page_show", "page", page)
        }
    }
}
