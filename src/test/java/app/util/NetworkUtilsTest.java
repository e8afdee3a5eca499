/*
 * Robolectric tests of NetworkUtils. The QQ login switch reads false both for the test app and for
 * a null context. Each Wi-Fi-only preference takes effect only when its flag string is "1".
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void qqLoginFollowsTheManifestSwitch() {
        assertFalse(NetworkUtils.hasQqLogin(context));
        // A null context must give false rather than throw.
        assertFalse(NetworkUtils.hasQqLogin(null));
    }

    @Test
    public void wifiOnlySwitchesAreOffUntilSetToOne() {
        // With nothing stored, downloads are allowed; storing "1" under wifidownload/flag turns
        // them off, while "0" under wifiPlay/flag leaves play allowed.
        assertTrue(NetworkUtils.isWifiDownloadAllowed(context));
        PrefsHelper.putString(context, "wifidownload", "flag", "1");
        assertFalse(NetworkUtils.isWifiDownloadAllowed(context));
        PrefsHelper.putString(context, "wifiPlay", "flag", "0");
        assertTrue(NetworkUtils.isWifiPlayAllowed(context));
    }
}
