package analytics;

import android.util.Log;

/**
 * Records the app's user events (menu clicks, downloads, searches, logins ...).
 * The events are only written to the log.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    /** An event with its id, its source/kind and a label (title). */
    public static void track(String event, String id, String source, String label) {
        // Null arguments appear as "null" in the line.
        Log.i(TAG, event + " id=" + id + " source=" + source + " label=" + label);
    }

    /** An event with an extra value (e.g. a share: channel and where it was shared from). */
    public static void track(String event, String id, String source, String extra, String label) {
        // Same line as the four-argument form, with the extra value placed between source and
        // label.
        Log.i(TAG, event + " id=" + id + " source=" + source + " extra=" + extra + " label=" + label);
    }
}
