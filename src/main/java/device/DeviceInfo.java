/*
 * Builds a multi-line text with the device brand, model, Android release and API level, screen
 * size and density, and the app's version name and code.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/** A short description of the device and the app build (shown on the About screen). */
public class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("Brand: ").append(Build.BRAND).append('\n');
        sb.append("Model: ").append(Build.MODEL).append('\n');
        sb.append("Android: ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        // Uses the context's display metrics, so the size is in pixels, for example "Screen:
        // 1080x1920 @480dpi".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sb.append("Screen: ").append(dm.widthPixels).append('x').append(dm.heightPixels)
                .append(" @").append(dm.densityDpi).append("dpi\n");
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("App: ").append(info.versionName).append(" (").append(info.versionCode).append(')');
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("App: ").append(context.getPackageName());
        }
        return sb.toString();
    }
}
