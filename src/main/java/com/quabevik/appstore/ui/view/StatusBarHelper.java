package com.quabevik.appstore.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.util.StatusBarUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets screens draw under a transparent status bar: the given placeholder view ({@code status_bar_fix}) takes the
 * status bar's height (a title bar gets it as top padding), and the icons are dark on a light bar or light on a dark one.
 */
public class StatusBarHelper {

    /** Title bars that already got the status bar height as top padding. */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    /** For screens without a placeholder: the content stays below a white status bar with dark icons. */
    public static void setupStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag has to be cleared and the bar-background flag added. Otherwise the
        // window ignores setStatusBarColor().
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        setStatusBar(activity, true);
    }

    /**
     * @param statusBarView placeholder (sized to the status bar) or a title bar (padded by it); may be null
     * @param light         true: light bar with dark icons
     */
    public static void setupStatusBar(Activity activity, View statusBarView, boolean light) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the transparent bar. Existing flags are OR-ed
        // in and kept. The light-icons flag is then set or cleared by setStatusBar().
        int flags = window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(flags);
        setStatusBar(activity, light);
        if (statusBarView != null) {
            int height = StatusBarUtil.getStatusBarHeight(activity);
            // A ViewGroup with children counts as a title bar and is padded. Any other view is a
            // placeholder and is resized to the bar height.
            if (statusBarView instanceof ViewGroup && ((ViewGroup) statusBarView).getChildCount() > 0) {
                // put() returns null only the first time for a view. Repeated calls, such as on
                // each resume, therefore never add the height twice.
                if (PADDED.put(statusBarView, Boolean.TRUE) == null) {
                    statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop() + height,
                            statusBarView.getPaddingRight(), statusBarView.getPaddingBottom());
                    ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                    // Only a fixed height grows with the padding. MATCH_PARENT and WRAP_CONTENT
                    // are negative and stay as they are, and a wrapping bar grows by the padding
                    // itself.
                    if (params != null && params.height > 0) {
                        params.height += height;
                        statusBarView.setLayoutParams(params);
                    }
                }
            } else {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                if (params != null) {
                    params.height = height;
                    statusBarView.setLayoutParams(params);
                }
                statusBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** @param light true: light status bar (dark icons), false: dark bar (light icons) */
    public static void setStatusBar(Activity activity, boolean light) {
        // The light-bar flag exists only from API 23. Below that the icons keep the system's look.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
