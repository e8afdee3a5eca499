package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quabevik.appstore.global.AppContext;

/** Facts about the installed app: version name, distribution channel; text checks. */
public class AppUtils {

    /** Manifest meta-data naming the distribution channel (e.g. "baidu", "huawei"). */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Null until the first refresh; refresh sets both fields and never leaves them null.
     */
    private static String versionName;
    private static String channel;

    private AppUtils() {
    }

    /** Reads the app's version name and channel again from the package manager. */
    public static synchronized void refresh() {
        Context context = AppContext.getContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // A missing version name is stored as "".
            versionName = info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            Object value = metaData != null ? metaData.get(CHANNEL_KEY) : null;
            // Meta-data may be read as a number or another type, so it is turned into a string.
            channel = value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            channel = "";
        }
    }

    public static String getVersionName() {
        // Read lazily once; later calls use the cached value until refresh runs again.
        if (versionName == null) {
            refresh();
        }
        return versionName;
    }

    /** The distribution channel from the manifest, "" if none is set. */
    public static String getChannel() {
        if (channel == null) {
            refresh();
        }
        return channel;
    }

    /** True if the text holds emoji or other symbols outside plain text (the server can't store them). */
    public static boolean containsSpecialChars(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, so a surrogate pair is checked as one character.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Rejects anything above U+FFFF (most emoji), the symbols and dingbats block
            // (U+2600–U+27BF), variation selectors (U+FE00–U+FE0F) and the zero-width joiner
            // (U+200D).
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0xFE00 && cp <= 0xFE0F)
                    || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
