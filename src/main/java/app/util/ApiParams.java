package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.quabevik.appstore.global.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import cn.finalteam.okhttpfinal.RequestParams;

/**
 * Parameters and small values the API calls carry: the request parameters of an action, the password
 * transform, the server-adjusted clock, device and app ids, unique names and compressed images for uploads.
 */
public class ApiParams {

    /**
     * The parameters of one API call. {@code action} is the call's name (the last path segment of its URL);
     * callers add the business keys.
     */
    public static RequestParams createParams(String action) {
        // Starts empty; callers add all their keys.
        return new RequestParams();
    }

    /** The password as it is sent to the server: MD5, lower-case hex. */
    public static String encrypt(String password) {
        // A null password gives "", not a hash.
        if (password == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives exactly two hex digits (0x0a gives "0a"), so the result is
                // always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The server's time in seconds: local time corrected by the difference to the server clock that
     * SplashActivity stores (prefs "service"/"diffTime", milliseconds) after asking system/currentTime.
     */
    public static long getTimestamp() {
        long diff = 0;
        if (AppContext.getContext() != null) {
            // Without a context, or before a difference was stored, local time is used as is.
            diff = PrefsHelper.getLong2(AppContext.getContext(), "service", "diffTime", 0);
        }
        // Example: local 1,000,000 ms with a stored diff of 5,000 ms gives 1005.
        return (System.currentTimeMillis() + diff) / 1000L;
    }

    /** The app's id: its package name. */
    public static String getAppId() {
        return AppContext.getContext().getPackageName();
    }

    /** The device's id (Android id; the IMEI itself is not readable by apps). */
    public static String getImei() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; a missing id gives "".
        return id == null ? "" : id;
    }

    /** A unique name for an uploaded file. */
    public static String generateId() {
        // 32 hex characters from a random UUID with the dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Writes a JPEG copy of the image at {@code path} with the given quality into the cache folder and
     * returns its path; when the image can't be read or written the returned file does not exist.
     */
    public static String compressImage(String path, int quality) {
        // A new random name each call, so earlier copies are never overwritten.
        File out = new File(AppContext.getContext().getCacheDir(), "compressed_" + generateId() + ".jpg");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // The path is returned even when nothing was written; callers must check that the file
            // exists.
            return out.getAbsolutePath();
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // quality runs from 0 to 100, as Bitmap.compress expects.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            out.delete();
        } finally {
            // Recycled after the write, successful or not.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
