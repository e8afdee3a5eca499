/*
 * WebView and device helpers. addWebImageShow turns on JavaScript and exposes an object named
 * mWebViewImageListener whose showImagePreview(json) passes non-blank text to the static
 * showImagePreview as a one-element array. getStatusBarHeight reads the status bar height from the
 * window's visible frame. getAvailableStorage reports free bytes on the data partition.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebUtils {

    @JavascriptInterface
    public static void showImagePreview(Context context, String[] images){

    }

    @JavascriptInterface
    public static void showImagePreview(Context context, int index, String[] images){

    }

    /**
     * 为WebView注册图片预览的JS接口
     * @param context
     * @param wv
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    public static void addWebImageShow(final Context context, WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showImagePreview(String json) {
                // Page calls with null or blank text are ignored, and the text is passed through
                // unparsed as the single array element.
                if (json == null || TextUtil.isBlank(json)) {
                    return;
                }
                WebUtils.showImagePreview(context, new String[]{json});
            }
        }, "mWebViewImageListener");
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBar = rect.top;
        // A top of 0 from the visible frame falls back to the system status_bar_height dimension,
        // read by reflection.
        if(statusBar == 0) {
            statusBar = getStatusHeight(activity);
        }
        return statusBar;
    }

    private static int getStatusHeight(Activity activity) {
        int statusHeight = 0;
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object instance = clazz.newInstance();
            // Any failure during the reflective lookup leaves the result at 0.
            int resId = Integer.parseInt(clazz.getField("status_bar_height").get(instance).toString());
            statusHeight = activity.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获取内部存储剩余容量
     */
    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Available blocks times block size, computed as long; for example, 1000 blocks of 4096
        // bytes give 4096000.
        return availableBlocks * blockSize;
    }

}
