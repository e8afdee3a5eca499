package com.quabevik.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hears that a package was installed (android.intent.action.PACKAGE_ADDED, data scheme "package"; registered by
 * the screen that waits for it) and tells its listener the package name.
 */
public class AppInstallReceiver extends BroadcastReceiver {

    public interface OnAppInstallListener {
        void onInstalled(String packageName);
    }

    private OnAppInstallListener onAppInstallListener;

    public void setOnAppInstallListener(OnAppInstallListener listener) {
        this.onAppInstallListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions reaching this receiver are ignored.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        // For a package: URI the scheme-specific part is the bare name: package:com.example.app
        // gives com.example.app.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        // With no listener set the install is dropped, not kept for later.
        if (packageName != null && onAppInstallListener != null) {
            onAppInstallListener.onInstalled(packageName);
        }
    }
}
