// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served): its IWXAPI reports WeChat not installed and sends nothing, unless a test says it is installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static volatile boolean installedForTest;
    private static volatile PayReq lastSent;

    /** for tests only: makes the API report WeChat installed and take requests */
    public static void setInstalledForTest(boolean installed) {
        installedForTest = installed;
        lastSent = null;
    }

    /** for tests only: the last pay request handed to WeChat, or null */
    public static PayReq lastSent() {
        return lastSent;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                // A test flag here; the real SDK checks the device for WeChat.
                return installedForTest;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installedForTest;
            }

            @Override
            public boolean registerApp(String id) {
                return installedForTest;
            }

            @Override
            public boolean sendReq(PayReq req) {
                lastSent = req;
                return installedForTest;
            }
        };
    }
}
