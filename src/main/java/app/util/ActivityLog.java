/*
 * Writes activity-state messages to the Android debug log under one fixed tag, but only while the
 * static switch is on.
 */
package app.util;

import android.util.Log;

/**
 * Debug logging of activity state.
 */
public final class ActivityLog {

    public static boolean enabled = true;

    public static final void setEnabled(final boolean enabled) {
        ActivityLog.enabled = enabled;
    }

    // Does nothing.
    public static final void setDebugFlag(final boolean enabled) {
    }

    public static final void log(String TAG, String className) {
        if(enabled) {
            // The two parts are joined with no separator between them.
            Log.d("activity_state", TAG + className);
        }
    }
}
