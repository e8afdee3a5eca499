package app.util;

import android.app.Activity;
import android.provider.Settings;

/** The system screen brightness. */
public class BrightnessUtil {

    private BrightnessUtil() {
    }

    /** The system brightness setting, 0..255 (255 if it can't be read). */
    public static int getScreenBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // 255 is the top of the range, so a missing setting counts as full brightness.
            return 255;
        }
    }
}
