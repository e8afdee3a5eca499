package com.yunwenyuevr.vrcool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * WeChat opens this screen with the result of a payment. It passes the result on as the local broadcast
 * "com.quabevik.appstore.WECHAT_PAY_RESULT" (extra "pay_result", a {@link WxPayStatus}) and closes.
 */
public class WXPayEntryActivity extends Activity {

    private static final String ACTION_PAY_RESULT = "com.quabevik.appstore.WECHAT_PAY_RESULT";
    private static final String EXTRA_PAY_RESULT = "pay_result";

    /** The WeChat SDK's key of the response error code in the result intent (0 ok, -2 cancelled). */
    private static final String EXTRA_WX_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;

    public enum WxPayStatus {
        Successed, Failed, Canceled
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First launch: the result comes with the launching intent.
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance gets the new result here; setIntent keeps getIntent
        // returning that newest one.
        setIntent(intent);
        handleResult(intent);
    }

    private void handleResult(Intent intent) {
        // MIN_VALUE marks a missing intent or error code. It equals neither 0 nor -2, so it is
        // reported as Failed.
        int errCode = intent == null ? Integer.MIN_VALUE : intent.getIntExtra(EXTRA_WX_ERR_CODE, Integer.MIN_VALUE);
        WxPayStatus status;
        if (errCode == ERR_OK) {
            status = WxPayStatus.Successed;
        } else if (errCode == ERR_USER_CANCEL) {
            status = WxPayStatus.Canceled;
        } else {
            status = WxPayStatus.Failed;
        }
        Intent result = new Intent(ACTION_PAY_RESULT);
        result.putExtra(EXTRA_PAY_RESULT, status);
        // A local broadcast reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
        // The screen closes after every result, whatever its status.
        finish();
    }
}
