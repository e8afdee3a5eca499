/*
 * Converts dp to pixels and gives the screen size, reading the application context's display
 * metrics afresh on each call.
 */
package app.util;

import android.util.DisplayMetrics;

import com.quabevik.appstore.global.AppContext;

/** Screen size and dp conversion. */
public class DisplayUtil {

    private DisplayUtil() {
    }

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
