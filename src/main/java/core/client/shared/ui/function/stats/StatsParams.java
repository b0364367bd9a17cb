/*
 * A chained builder that puts key-value pairs into one JSONObject.
 */
package core.client.shared.ui.function.stats;

import org.json.JSONException;
import org.json.JSONObject;

/** An event's params, kept as the JSON object the events take. */
public final class StatsParams {
    public final JSONObject json = new JSONObject();

    public StatsParams put(String key, Object value) {
        try {
            // putOpt skips the pair if the key or the value is null. A rejected value, such as a
            // NaN number, is logged and dropped, and the chain goes on.
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
