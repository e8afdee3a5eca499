package config;

import android.content.Context;
import android.os.Environment;

import com.quabevik.appstore.global.AppContext;

import java.io.File;

/**
 * App-wide settings: the folders the app keeps its files in, and whether the game areas
 * are hidden unless the server allows them.
 */
public class AppConfig {

    /** The app's own folder on external storage (photos for feedback, ...), ends with "/". */
    public static final String APP_FLODER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "QuabevikAppStore" + File.separator;

    /** Where downloaded game APKs are saved as <package name>.apk. */
    public static final String downloadDir = APP_FLODER + "download" + File.separator + "apk" + File.separator;

    /** Root folder of downloaded videos; one sub-folder per video format (FileUtils.getFormatFolder). */
    public static final String downloadRoot = APP_FLODER + "download" + File.separator + "video" + File.separator;

    /** Camera photos and cropped pictures before they are uploaded. */
    public static final String IMAGE_PATH = APP_FLODER + "image" + File.separator;

    /** Glide's disk cache folder (cleared from the settings screen). */
    public static final String cachePath = glideCacheDir();

    /**
     * When true, game tabs, game records and game search show only after the server's
     * system config allowed them (prefs "gameHideCode"/"flag" == "1", written by the splash screens).
     */
    public static boolean gameHideEnabled = true;

    private AppConfig() {
    }

    /**
     * Runs once, during class initialization. If AppContext has no context yet, the path stays
     * ".../QuabevikAppStore/cache/image_manager_disk_cache" for the whole process.
     */
    private static String glideCacheDir() {
        Context context = AppContext.getContext();
        // This uses APP_FLODER, so cachePath must stay declared after it. Static fields initialize
        // in source order.
        File base = context != null ? context.getCacheDir() : new File(APP_FLODER, "cache");
        return new File(base, "image_manager_disk_cache").getAbsolutePath();
    }
}
