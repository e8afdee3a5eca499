/*
 * Reports whether a package is installed: the package manager is asked for its enabled setting,
 * and any exception from that counts as not installed.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {
	
	public static boolean isPackageInstalled(Context context,String packageName){
		PackageManager pm = context.getPackageManager();
        try {
			// throws if the package is unknown
			pm.getApplicationEnabledSetting(packageName);
			return true;
		} catch (Exception e) {
			return false;
		}
      
	}
}
