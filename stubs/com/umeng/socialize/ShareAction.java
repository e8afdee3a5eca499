// Stand-in for Umeng social SDK's ShareAction (not served): no platform SDK is present, so every share is reported failed (onError) to its callback.
// It keeps the last page handed to it to share (lastShared), which a test may read.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;
    private static volatile UMWeb lastShared;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /** the callback hears onStart, then onError, on the main thread */
    public void share() {
        if (web != null) {
            lastShared = web;
        }
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        if (l == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                // This stub always fails; the real SDK shares through the platform and calls
                // onResult on success.
                l.onError(p, new Throwable(p + " 分享不可用"));
            }
        });
    }

    /** The page last handed to a share, or null. */
    public static UMWeb lastShared() {
        return lastShared;
    }

    public void close() {
    }
}
