// Stand-in for the analytics service's event parameters (no analytics service here): a flat
// map of string values.
package analytics;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EventParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    public static EventParams fromJson(JSONObject json) {
        EventParams params = new EventParams();
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.values.put(key, String.valueOf(json.opt(key)));
            }
        }
        return params;
    }

    public EventParams put(String key, String value) {
        values.put(key, value);
        return this;
    }
}
