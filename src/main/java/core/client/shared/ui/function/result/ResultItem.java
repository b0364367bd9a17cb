/*
 * Builds the result page's list of features to offer next: the fixed table of six features, minus
 * the feature whose result is shown. Each item pairs a ResultType with the string resources for
 * its title and description.
 */
package core.client.shared.ui.function.result;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.function.result.ResultType;

import java.util.ArrayList;
import java.util.List;

/** One feature the result page offers next. */
public final class ResultItem {
    public final ResultType type;
    /**
     * Both resource ids are R.string entries.
     */
    public final int titleRes;
    public final int descRes;

    public ResultItem(ResultType type, int titleRes, int descRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }

    /** The features offered, all but the one whose result is shown. */
    public static List<ResultItem> offeredAfter(ResultType shown) {
        // The table is rebuilt on every call, so each caller gets its own fresh list to change.
        // The array's order is the order of the page.
        ResultItem[] all = {
                new ResultItem(ResultType.TRAFFIC_STATE, R.string.result_item_traffic, R.string.result_item_traffic_desc),
                new ResultItem(ResultType.TRASH_CLEAN, R.string.result_item_clean, R.string.result_item_clean_desc),
                new ResultItem(ResultType.ANTIVIRUS, R.string.result_item_antivirus, R.string.result_item_antivirus_desc),
                new ResultItem(ResultType.NETWORK_OPT, R.string.result_item_speed, R.string.result_item_speed_desc),
                new ResultItem(ResultType.NETWORK_DEVICES, R.string.result_item_devices, R.string.result_item_devices_desc),
                new ResultItem(ResultType.HARDWARE, R.string.result_item_hardware, R.string.result_item_hardware_desc),
        };
        List<ResultItem> items = new ArrayList<>();
        for (ResultItem item : all) {
            // The types are enum constants, so identity comparison is enough. A shown value of
            // null, or one missing from the table, leaves all six items.
            if (item.type != shown) {
                items.add(item);
            }
        }
        // Example: shown is TRASH_CLEAN, so the list has five items in this order: traffic,
        // antivirus, speed, devices, hardware.
        return items;
    }
}
