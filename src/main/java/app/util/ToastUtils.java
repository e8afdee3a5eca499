/*
 * Shows toasts through one shared Toast. The first call creates it from the application context,
 * and later calls reuse it with new text and duration instead of making another. The OnActivity
 * variants take the context from ActivityStackManager's current activity and do nothing when there
 * is none. The OnUiThread variants post the same work to that activity's UI thread so other
 * threads can call them.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import base.ActivityStackManager;

public class ToastUtils {
	private static Toast toast = null;

	public static void showLongToast(Context context, String msg) {
		if (toast == null) {
			// Building the cached toast from the application context keeps it from holding the
			// passed-in activity.
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public static void showLongToastOnActivity(String msg) {
		Activity activity  = ActivityStackManager.getInstance().getCurrentActivity();
		if (activity != null) {
			showLongToast(activity, msg);
		}
	}
	
	public static void showLongToastOnUiThread(final String msg) {
		Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The current activity is looked up again when the Runnable runs, and if none
					// is current by then, nothing is shown.
					showLongToastOnActivity(msg);
				}
			});
		}
	}

	public static void showShortResToast(Context context, int resId) {
    	if (toast == null) {
    		toast = Toast.makeText(context.getApplicationContext(), context.getResources().getText(resId),
    				Toast.LENGTH_SHORT);
    	} else {
    		// setText(int) resolves the string resource on the existing toast.
    		toast.setText(resId);
    		toast.setDuration(Toast.LENGTH_SHORT);
    	}
    	toast.show();
    }
	
	public static void showShortToast(Context context, String msg) {
    	if (toast == null) {
    		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    	} else {
    		toast.setText(msg);
    		toast.setDuration(Toast.LENGTH_SHORT);
    	}
    	toast.show();
    }
	
	public static void showShortToastOnActivity(String msg) {
		Activity activity  = ActivityStackManager.getInstance().getCurrentActivity();
		if (activity != null) {
			showShortToast(activity, msg);
		}
	}
	
	public static void showShortToastOnUiThread(final String msg) {
		Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showShortToastOnActivity(msg);
				}
			});
		}
	}
}
