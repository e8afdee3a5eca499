/*
 * Resets stored location values in two preference files to the text "1.0" and sets the stored
 * address to null. It ignores both parameters and writes through the app-wide context.
 */
package app.util;

import android.content.Context;
import android.location.Location;

import com.quabevik.appstore.global.AppContext;

public class LocationPrefs {

	public static void resetUserLocation(Location mLocation, Context context) {
		PrefsHelper.putString(AppContext.getContext(), "userlocation",
				"latitude", 1.0 + "");
		PrefsHelper.putString(AppContext.getContext(), "userlocation",
				"longitude", 1.0 + "");
		PrefsHelper.putString(AppContext.getContext(), "app_location",
				"latitude", 1.0 + "");
		PrefsHelper.putString(AppContext.getContext(), "app_location",
				"longitude", 1.0 + "");
		// A null string value removes the key from SharedPreferences.
		PrefsHelper.putString(AppContext.getContext(), "app_location",
				"address", null);
	}
}
