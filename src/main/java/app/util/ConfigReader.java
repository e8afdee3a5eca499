package app.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads a properties file kept as a raw resource (R.raw.api: keyId, keySecret, encryptkey). */
public class ConfigReader {

    private ConfigReader() {
    }

    /** The properties of the raw resource; empty if it can't be read. */
    public static Properties loadProperties(Context context, int rawId) {
        Properties properties = new Properties();
        // The stream is closed on every path, including a failed load.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            properties.load(in);
        } catch (IOException e) {
            // The error is only logged; the caller gets the keys read before it, possibly none.
            e.printStackTrace();
        }
        return properties;
    }
}
