/*
 * Each start sends one GET request for the WeChat app id and, on a non-empty reply, hands it to
 * WechatConfig. onStartCommand returns at once, and the service stops itself with its startId when
 * the request finishes; START_NOT_STICKY means the system does not restart it.
 */
package com.quabevik.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.quabevik.appstore.response.StringResponse;

import app.util.ApiParams;
import app.util.Logger;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import wechat.WechatConfig;

/** Fetches the WeChat app id the payments use from the backend and stores it (WechatConfig). */
public class UpdateWechatAppIdService extends Service {

    /**
     * Fixed endpoint; the request adds its parameters through ApiParams under the getwechatappid
     * name.
     */
    private static final String WECHAT_APP_ID_URL = "http://api.vrpay.example/vrworldapi/api/v1/pay/getwechatappid";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        HttpRequest.get(WECHAT_APP_ID_URL, ApiParams.createParams("getwechatappid"),
                new ResponseCallback<StringResponse>() {
                    @Override
                    protected void onSuccess(StringResponse response) {
                        // An empty or null id is ignored, so the previously stored value stays in
                        // place.
                        if (!TextUtils.isEmpty(response.getData())) {
                            WechatConfig.setAppId(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Logger.errorTag("WechatAppId", "code = " + errorCode + "," + msg);
                    }

                    @Override
                    public void onFinish() {
                        // stopSelf(startId) ends the service only if no later start has arrived.
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
