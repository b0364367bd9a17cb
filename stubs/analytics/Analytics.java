// Stand-in for the analytics service (no network here): every event, with its name and
// parameters, goes to the log and to an in-memory list that a test can read.
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    /** An event as it was sent. */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    private Analytics() {
    }

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    public static Analytics getTracker(Context context) {
        return INSTANCE;
    }

    public void send(String name) {
        send(name, new EventParams());
    }

    public void send(String name, String key, String value) {
        send(name, new EventParams().put(key, value));
    }

    public void send(String name, EventParams params) {
        Log.d("Analytics", name + " " + params.values);
        events.add(new Event(name, params.values));
    }

    public void trackEvent(String name) {
        send(name);
    }

    public void track(String name, EventParams params) {
        send(name, params);
    }

    /** The events sent so far, oldest first. */
    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void clear() {
        events.clear();
    }
}
