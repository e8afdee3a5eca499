package analytics;

import android.util.Log;

/**
 * Starts the analytics session once per process (called from the splash screens on a
 * background thread).
 */
public class AppInitializer {

    private static volatile boolean initialized;

    private AppInitializer() {
    }

    /**
     * Synchronized so two splash threads can't both start a session.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before the work, so a second call returns even while the first is still logging.
        initialized = true;
        Log.i("AppInitializer", "analytics session started");
    }
}
