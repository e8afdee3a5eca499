/*
 * Gates first launch behind a rules dialog, then runs the startup chain that ends in MainActivity.
 * initData shows the non-cancelable dialog until ruledo/first_open is true. Agreeing saves the
 * flags and calls continueAfterRule, while declining clears them and ends the process.
 * continueAfterRule runs initApp, then on a pool thread stores the screen size and calls
 * syncServerTime and loadVipTitle. syncServerTime starts the bottom-menu and ad-flag requests, and
 * its time request's onFinish calls checkGameHideConfig, whose onFinish calls enterMain; offline,
 * it writes game flag 0 and calls enterMain directly.
 */
package com.quabevik.appstore.ui.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VipTitleBean;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.BottonMenuListResponse;
import com.quabevik.appstore.response.ShowAdResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.SystemConfigResponse;
import com.quabevik.appstore.response.VipTitleResponse;

import java.util.List;

import config.PlayerPrefKeys;
import executor.ThreadPool;

import callback.ResponseCallback;

import base.BaseActivity3;

import app.util.ApiParams;
import app.util.AppUtils;
import app.util.DatabaseHelper;
import app.util.DisplayUtil;
import app.util.LocationPrefs;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.StatusBarUtil;
import app.util.ToastUtils;

public class SplashActivity extends BaseActivity3 {

    /**
     * Built in showRuleDialog; each of its two buttons dismisses it.
     */
    private Dialog ruleDialog;


    @Override
    public void setRootView() {
        // Reset before the layout is set; only continueAfterRule sets it back to true.
        super.isAgreeRule = false;
        setContentView(R.layout.activity_splash);
    }

    /**
     * 退出app：结束所有任务并杀死进程
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void exitApp(Context context) {
        if (context == null) return;

        try {
            // Finishes and removes every task of this app, then kills its own process, with
            // System.exit as a second stop. getAppTasks needs API 21, matching the TargetApi
            // annotation, and any Throwable is only printed.
            List<ActivityManager.AppTask> appTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                appTask.finishAndRemoveTask();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //当前是否要播放广告
    private void loadAdFlag() {
        try {
            RequestParams params = ApiParams.createParams("getlist");
            params.addFormDataPart("type","4");
            HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/function/control/getlist", params, new ResponseCallback<ShowAdResponse>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // On failure a toast is shown and AdFlag/show is not written, so its earlier
                    // value stays.
                    ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onSuccess(ShowAdResponse response) {
                    // Only the first item's status counts: 1 stores true; any other status, a null
                    // list or an empty list stores false.
                    if ((null != response.getData() && response.getData().size() > 0)) {
                        if(response.getData().get(0).getStatus()==1){//0关闭，1打开
                            PrefsHelper.putBoolean(AppContext.getContext(), "AdFlag", "show", true);

                        }else{
                            PrefsHelper.putBoolean(AppContext.getContext(), "AdFlag", "show", false);
                        }

                    }else {
                        PrefsHelper.putBoolean(AppContext.getContext(), "AdFlag", "show", false);
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    /**
     * initApp runs on the calling thread before isAgreeRule is set; everything after that is
     * handed to a pool thread.
     */
    private void continueAfterRule() {
        initApp();
        super.isAgreeRule = true;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Height goes into sharedIntTwo and width into sharedIntOne.
                AppContext.sharedIntTwo = DisplayUtil.getScreenHeight();
                AppContext.sharedIntOne = DisplayUtil.getScreenWidth();
                // syncServerTime drives the path to enterMain; loadVipTitle is called after it
                // returns on the same pool thread, and its result does not gate navigation.
                syncServerTime();
                LocationPrefs.resetUserLocation(null, SplashActivity.this);
                loadVipTitle();
            }
        });
    }

    /**
     * Same flag rules as the 360 splash screen: only code 2000 with check true writes 1, every
     * other outcome writes 0. enterMain is called from onFinish, not from the success or failure
     * branches.
     */
    private void checkGameHideConfig() {
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/android/androidsystemconfig",
                createRequestParams("androidsystemconfig"),
                new ResponseCallback<SystemConfigResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        PrefsHelper.putString(AppContext.getContext(), "gameHideCode", "flag", "0");
                    }

                    @Override
                    public void onSuccess(SystemConfigResponse response) {
                        if (response.getCode() == 2000) {
                            if (response.getData().getCheck()) {//打开游戏
                                PrefsHelper.putString(AppContext.getContext(), "gameHideCode", "flag", "1");
                            } else {//关闭游戏
                                PrefsHelper.putString(AppContext.getContext(), "gameHideCode", "flag", "0");
                            }
                        } else {
                            PrefsHelper.putString(AppContext.getContext(), "gameHideCode", "flag", "0");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        enterMain();
                    }
                });
    }

    private void loadBottomMenu() {
        try {
            // Offline returns before any request, so stored menu data is left as it is.
            if (!NetworkUtils2.isConnected()) {
                return;
            }
            HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/function/control/getbottommenu", createRequestParams("getbottommenu"), new ResponseCallback<BottonMenuListResponse>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                }

                @Override
                public void onSuccess(BottonMenuListResponse response) {
                    // Menu items are saved through DatabaseHelper.saveAll only for a non-empty
                    // list; a null or empty response changes nothing.
                    if ((null != response && null != response.getData() && response.getData().size() > 0)) {
                        DatabaseHelper.saveAll((List) response.getData());
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    //设置玩家vip和下载管理的vip
    private void loadVipTitle() {
        // Requested only when connected; a non-null payload writes both titles under VipTitle, and
        // a failure is ignored without touching stored values.
        if (NetworkUtils2.isConnected())
            HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/system/viptitle", createRequestParams("viptitle"), new ResponseCallback<VipTitleResponse>() {
                @Override
                public void onSuccess(VipTitleResponse response) {
                    if (null != response && null != response.getData()) {
                        VipTitleBean vipTitleBean =response.getData();
                        PrefsHelper.putString(AppContext.getContext(), "VipTitle", "playerVipTitle", vipTitleBean.getPlayerVipTitle());
                        PrefsHelper.putString(AppContext.getContext(), "VipTitle", "bottomVipTitle", vipTitleBean.getBottomVipTitle());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
    }

    private void syncServerTime() {
        if (NetworkUtils2.isConnected()) {
            // The bottom-menu and ad-flag requests are started first and are not waited for; only
            // the time request continues the chain.
            loadBottomMenu();
            loadAdFlag();
            HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/system/currentTime", new ResponseCallback<StringResponse>() {
                @Override
                public void onSuccess(StringResponse response) {
                    String json = response.getData();
                    if (null != json && !json.isEmpty()) {
                        try {
                            // The offset is server time minus local time: a reply of 10500 with a
                            // local clock of 10000 stores 500 as service/diffTime. A non-numeric
                            // reply throws and stores nothing.
                            long diff = (Long.parseLong(json) - System.currentTimeMillis());
                            PrefsHelper.putLong(AppContext.getContext(), "service", "diffTime", diff);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                // The chain continues from onFinish, not from onSuccess, so checkGameHideConfig
                // does not depend on the time value being parsed.
                @Override
                public void onFinish() {
                    super.onFinish();
                    //请求管理员接口：控制游戏中心
                    checkGameHideConfig();
                }
            });
        } else {
            // With no connection the game flag is written as 0 and enterMain runs directly on this
            // pool thread, including its one-second sleep.
            PrefsHelper.putString(AppContext.getContext(), "gameHideCode", "flag", "0");
            enterMain();
        }
    }

    /**
     * Cancel and outside-touch cancel are both off, so the dialog closes only through its two
     * buttons; MATCH_PARENT sizes and zero decor padding make it fill the window.
     */
    private void showRuleDialog() {
        View globalMenu = LayoutInflater.from(SplashActivity.this).inflate(R.layout.dialog_rule, null);
        ruleDialog = new Dialog(SplashActivity.this, R.style.Dialog_Activity);
        ruleDialog.setCanceledOnTouchOutside(false);
        ruleDialog.setCancelable(false);
        ruleDialog.setContentView(globalMenu);
        Window window = ruleDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        ruleDialog.show();

        View updateButton = globalMenu.findViewById(R.id.update_btn);
        View updateCloseButton = globalMenu.findViewById(R.id.update_close_btn);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing sets first_open and agree_rule true, so the next initData skips the
                // dialog and goes straight to continueAfterRule.
                PrefsHelper.putBoolean(SplashActivity.this, "ruledo", "first_open", true);
                PrefsHelper.putBoolean(SplashActivity.this, "ruledo", "agree_rule", true);
                ruleDialog.dismiss();
                continueAfterRule();
            }
        });
        updateCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
                // Declining stores both flags false, so the dialog appears again on the next
                // launch, and then ends the process through exitApp.
                PrefsHelper.putBoolean(SplashActivity.this, "ruledo", "first_open", false);
                PrefsHelper.putBoolean(SplashActivity.this, "ruledo", "agree_rule", false);
                ruleDialog.dismiss();
                exitApp(SplashActivity.this);
            }
        });

        // Each rule link opens H5InviteWebActivity with a URL from string resources in the
        // BRANCH_URL extra; the dialog stays open underneath.
        View tv_one = globalMenu.findViewById(R.id.tv_rule_one);
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", SplashActivity.this.getResources().getString(R.string.rule_url));
                SplashActivity.this.startActivity(intent);
            }
        });
        View tv_two = globalMenu.findViewById(R.id.tv_rule_two);
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", SplashActivity.this.getResources().getString(R.string.rule_urlx));
                SplashActivity.this.startActivity(intent);
            }
        });
    }

    private void enterMain() {
        try {
            // Waits 1000 ms on the calling thread before navigating.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // AppUtils.refresh runs only when the user has agreed to the rules.
        if (PrefsHelper.getBoolean2(this, "ruledo", "agree_rule")) {
            AppUtils.refresh();
        }

        //跳到首页
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // finish() keeps the splash out of the back stack.
        finish();
    }

    private void initWifiFlags() {
        SharedPreferences WifiDownloadPreferences = AppContext.getContext().getSharedPreferences("wifidownload", Context.MODE_PRIVATE);
        SharedPreferences WifiPlayPreferences = AppContext.getContext().getSharedPreferences("wifiPlay", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = WifiDownloadPreferences.edit();
        SharedPreferences.Editor ed2 = WifiPlayPreferences.edit();

        // A missing key reads as an empty string, so 0 is written only the first time and any
        // later stored value is kept.
        if (WifiDownloadPreferences.getString("flag", "").equals("")) {
            ed.putString("flag", "0");
            ed.apply();
        }

        if (WifiPlayPreferences.getString("flag", "").equals("")) {
            ed2.putString("flag", "0");
            ed2.apply();
        }
    }

    @Override
    public void initData() {
        // Until first_open is stored as true, the rules dialog is shown and startup waits on it;
        // otherwise the chain starts at once.
        if (!PrefsHelper.getBoolean2(this, "ruledo", "first_open")) {
            super.isAgreeRule = false;
            showRuleDialog();
        } else {
            continueAfterRule();
        }
    }

    /**
     * Local setup that runs once the rules are accepted: marks the app as running, seeds both
     * Wi-Fi flags, stores the status bar height in sharedIntThree and initializes PlayerPrefKeys.
     */
    public void initApp() {
        PrefsHelper.putBoolean(AppContext.getContext(), "isrunapp", "runapp", true);//当前在运行app
        initWifiFlags();//允许wifi下载和播放视讯，默认是不允许的

        AppContext.sharedIntThree = StatusBarUtil.getStatusBarHeight(getContext());
        PlayerPrefKeys.getInstance().init();//初始化播放器sharepreference缓存
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
