/*
 * Handles each start on its own: a login check, one asynchronous request, then a save in the
 * success callback. The service stops itself with that start's id when the request finishes, and
 * START_NOT_STICKY means the system does not restart it.
 */
package com.quabevik.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.UserResponse;

import app.util.Logger;
import app.util.UserManager;
import callback.ResponseCallback;

/**
 * Refreshes the stored user (VR coins, VIP, level...) from the backend (member/getuserinfobyuserid) when started;
 * the stored password is kept. Does nothing when nobody is logged in.
 */
public class UpdateUserInfoService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (!UserManager.isLogin()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        UserManager.requestUserInfo(new ResponseCallback<UserResponse>() {
            @Override
            protected void onSuccess(UserResponse response) {
                User user = response.getData();
                User current = UserManager.getCurrentUser();
                // Skips saving when the reply has no user or the local user has gone meanwhile, so
                // a null never overwrites the stored row.
                if (user != null && current != null) {
                    user.setPassword(current.getPassword());
                    UserManager.saveUser(user);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.errorTag("更新用户信息", "code = " + errorCode + "," + msg);
            }

            @Override
            public void onFinish() {
                // stopSelf(startId) ends the service only if no later start has arrived, so
                // overlapping refreshes keep it alive.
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
