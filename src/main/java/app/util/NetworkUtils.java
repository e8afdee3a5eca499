/*
 * Static helpers that check connectivity and Wi-Fi state through ConnectivityManager, read the
 * Wi-Fi download and playback switches from shared preferences, and read a QQ_LOGIN flag from the
 * manifest meta-data. Others reformat dates, strip whitespace and detect quick repeat clicks.
 * isFastClick is the only stateful method, and all callers share its lastClickTime.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络相关工具类
 */
public class NetworkUtils {
	/**
	 * Epoch milliseconds of the previous isFastClick call. It is 0 before the first call, so the
	 * first call returns false.
	 */
	private static long lastClickTime;

	public static boolean isNetworkAvailable(Context context) {

		try {
			ConnectivityManager networkInfoManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = networkInfoManager.getActiveNetworkInfo();
			if (info != null) {
				// No active network, or any exception while querying the service, yields false.
				return info.isAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 格式化时间
	 */
	public static String formatDate(String date) {

		String resultTime = "";

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");

		// An empty date returns an empty string, as does text that fails to parse as yyyy-MM-dd.
		// Parsing and then formatting zero-pads a one-digit month or day.
		if (date.length() > 0) {
			try {
				resultTime = simpleDateFormat.format(df3.parse(date));
			} catch (Exception ex) {
				ex.printStackTrace();
				return "";
			}
		}
		return resultTime;
	}

	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		lastClickTime = time;
		// True when this call comes within 1000 ms of the previous one. The timestamp updates on
		// every call, so taps 500 ms apart keep returning true.
		return timeD <= 1000;
	}

	/**
	 * 校验Wifi下载开关
	 */
	public static boolean isWifiDownloadAllowed(Context context) {

		SharedPreferences preferences = context.getSharedPreferences("wifidownload", Context.MODE_PRIVATE);
		String result = preferences.getString("flag", "");

		// The switch allows download when the flag is unset or "0"; any other stored value, such
		// as "1", returns false.
		if (result.equals("") || result.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 校验Wifi播放开关
	 */
	public static boolean isWifiPlayAllowed(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("wifiPlay", Context.MODE_PRIVATE);
		String result = preferences.getString("flag", "");
		if (result.equals("") || result.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 读取应用meta-data中的QQ登录开关
	 */
	public static boolean hasQqLogin(Context context) {

		if (context == null) {
			return false;
		}

		boolean qq = false;

		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					Bundle bundle = applicationInfo.metaData;
					if (bundle != null) {
						// getBoolean gives false when the key is absent or not a boolean, just as
						// a missing bundle leaves qq false.
						qq = bundle.getBoolean("QQ_LOGIN");
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return qq;
	}

	/**
	 * 校验wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
		// Compares the active network's type name with "WIFI", and no active network returns
		// false.
		return activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI");
	}

	public static String removeWhitespace(String string) {
		if (null != string) {
			try {
				// The pattern matches runs of whitespace plus tab, CR and LF, so "a b\tc" becomes
				// "abc". A null input returns an empty string.
				Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
				Matcher matcher = compile.matcher(string);
				string = matcher.replaceAll("");
			} catch (Exception e) {
				return string;
			}
		} else {
			string = "";
		}
		return string;
	}
}
