package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/** Status bar size and icon colour. */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Height of the system status bar in pixels (0 if the system does not tell). */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 for an unknown name, so resId > 0 means the framework defines the
        // dimension.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Makes the status bar icons dark (for a light title bar).
     * Returns 0 if the system can't do it (before Android 6.0), else 1.
     */
    public static int setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        // The OR keeps the other system UI flags already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 1;
    }
}
