/*
 * Builds an ACTION_VIEW intent for an APK through a content URI, which needs a FileProvider
 * declared under the package name plus ".fileprovider".
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** The intent that installs a downloaded APK (through the app's FileProvider). */
public class ApkInstallUtil {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private ApkInstallUtil() {
    }

    public static Intent getInstallIntent(Context context, String apkPath) {
        File apk = new File(apkPath);
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer that receives the intent read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
