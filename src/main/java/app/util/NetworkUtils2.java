package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quabevik.appstore.global.AppContext;

/** Network state of the app (no context needed). */
public class NetworkUtils2 {

    private NetworkUtils2() {
    }

    /** True when a network connection is up. */
    public static boolean isConnected() {
        Context context = AppContext.getContext();
        // No app context yet, or no connectivity service, is reported as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network is checked, and it must be connected now, not just connecting.
        return info != null && info.isConnected();
    }
}
