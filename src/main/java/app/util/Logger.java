/*
 * Forwards messages to android.util.Log only while the static enabled flag is true; the flag
 * starts false, so nothing is logged until setEnabled(true). Plain methods log under the tag
 * AppLog, and the Tag variants append their tag, so tag "Net" logs as AppLog_Net.
 */
package app.util;

import android.util.Log;

public class Logger {

	public static boolean enabled = false;
	
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}
	
	public static void debug(String msg) {
		if (enabled) {
			Log.d("AppLog", msg);
		}
	}
	
	public static void debugTag(String tag, String msg) {
		if (enabled) {
			Log.d("AppLog_" + tag, msg);
		}
	}
	
	public static void info(String msg) {
		if (enabled) {
			Log.i("AppLog", msg);
		}
	}
	
	public static void infoTag(String tag, String msg) {
		if (enabled) {
			Log.i("AppLog_" + tag, msg);
		}
	}
	
	public static void error(String msg) {
		if (enabled) {
			Log.e("AppLog", msg);
		}
	}
	
	public static void errorTag(String tag, String msg) {
		if (enabled) {
			Log.e("AppLog_" + tag, msg);
		}
	}
}
