/*
 * Reads and writes typed values in named SharedPreferences files opened in private mode, with the
 * file name passed to every call. Writes use apply, which updates memory at once and saves to disk
 * in the background. So a read right after a write through the same process sees the new value.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	/**
	 * This removes every key in the named file, not just one.
	 */
	public static void clearPrefs(Context context,String promptsName){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
	}
	/**
	 * A null value removes the key instead of storing null.
	 */
	public static void putString(Context context,String promptsName, String key,String value){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static String getString2(Context context,String promptsName, String key,String def){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		// The default is returned when the key is absent. Reading a key stored under another type
		// throws ClassCastException.
		return preferences.getString(key, def);
	}
	
	public static void putFloat(Context context,String promptsName, String key,float value){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.apply();
	}
	public static float getFloat2(Context context,String promptsName, String key,float def){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		return preferences.getFloat(key, def);
	}
	
	public static void putInt(Context context,String promptsName, String key,int value){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}
	public static int getInt2(Context context,String promptsName, String key,int def){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, def);
	}
	
	public static void putBoolean(Context context,String promptsName, String key,boolean value){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}
	/**
	 * A missing key reads as false; getBooleanWithDefault lets the caller choose that default.
	 */
	public static boolean getBoolean2(Context context,String promptsName, String key) {
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}

	public static boolean getBooleanWithDefault(Context context,String promptsName, String key, boolean def) {
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(key, def);
	}
	/**
	 * A long is stored under its own type, so it must be read back with getLong2, not getInt2.
	 */
	public static void putLong(Context context,String promptsName, String key,long value){
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.apply();
	}
	public static long getLong2(Context context,String promptsName, String key,long def) {
		SharedPreferences preferences = context.getSharedPreferences(promptsName,
				Context.MODE_PRIVATE);
		return preferences.getLong(key, def);
	}
}
