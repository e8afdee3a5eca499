/*
 * Shows a 360-degree panorama as a login splash, with login, register, social-login and enter
 * buttons. initData runs AppInitializer.init on a pool thread. Back on the UI thread, it shows the
 * cached PNG .img360/geleevr.png from external storage, or the bundled asset andes_icon.jpg if
 * that file is absent or unreadable. In parallel, checkSystemConfig stores the game flag through
 * saveGameHideFlag. loadStartPicture asks the server for a start picture and has saveStartPicture
 * write it to that same file, or deletes the file when no icon comes back. onResume forwards a
 * logged-in user straight to MainActivity.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.PictureData;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.SystemConfigResponse;
import com.quabevik.appstore.utils.FileUtils;
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import executor.ThreadPool;

import callback.ResponseCallback;

import base.BaseActivity3;

import app.util.AppNavigator;
import app.util.AppVersion;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.UserManager;

import analytics.AppInitializer;

public class Splash360ImgLoginActivity extends BaseActivity3 {

    @BindView(R.id.vr_pan_view)
    VrPanoramaView vr_pan_view;


    @BindView(R.id.splash_tv)
    TextView splash_tv;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_regist)
    Button mBtnRegist;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.iv_qq)
    ImageView mIvQq;
    /**
     * Made visible unconditionally in initData; its click opens MainActivity without any login
     * check and finishes this screen.
     */
    @BindView(R.id.btn_govr_go)
    Button btn_govr_go;//进入观看按钮

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login_splash);
    }
    @Override
    public void initData() {
        super.initData();
        // Only AppInitializer.init runs on the pool thread; the asset and file decoding and
        // showPanorama are posted back with runOnUiThread because they end in calls on the
        // panorama view.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppInitializer.init();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream inputStreamAssets = null;
                        try {
                            // If opening the asset throws, inputStreamAssets stays null and the
                            // fallback bitmap decoded from it is null as well.
                            inputStreamAssets = getAssets().open("andes_icon.jpg");
                            
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmapTest = BitmapFactory.decodeStream(inputStreamAssets);

                        File asdcard = new File(Environment.getExternalStorageDirectory(),".img360");
                        File imgFile = new File(asdcard, "geleevr.png");
                        // Any exception while opening or decoding the cached file falls back to
                        // the asset bitmap, so a present but unreadable file still leaves
                        // something on screen.
                        if(imgFile.exists()){
                            FileInputStream sdIs = null;
                            try {
                                sdIs = new FileInputStream(imgFile);
                                Bitmap bitmapSD = BitmapFactory.decodeStream(sdIs);
                                showPanorama(bitmapSD);
                                sdIs.close();
                            } catch (Exception e) {
                                showPanorama(bitmapTest);
                                e.printStackTrace();
                            }
                        }else{
                            showPanorama(bitmapTest);
                        }

                    }
                });

            }
        });


        //请求网络：系统是否发布,请求管理员控制游戏中心接口
        checkSystemConfig();

        // With visible=false the label animates from alpha 0 to 1 over 2000 ms, and fill-after
        // keeps it fully opaque once that ends.
        fadeView(splash_tv, 2000, false);

        // finish() takes this splash off the back stack, so Back from MainActivity does not return
        // here.
        btn_govr_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Splash360ImgLoginActivity.this, MainActivity.class);
                Splash360ImgLoginActivity.this.startActivity(intent);
                finish();
            }
        });

        // Written on every initData: the appstart first_open flag is cleared, the app360imgstart
        // one is set, and versioncode is overwritten with the running build, e.g. after moving
        // from build 5 to build 6 it holds 6.
        PrefsHelper.putBoolean(this, "appstart", "first_open", false);
        PrefsHelper.putBoolean(this, "app360imgstart", "first_open", true);
        PrefsHelper.putInt(this, "app360imgstart", "versioncode", AppVersion.getVersionCode(this));

        // Never calls showPanorama itself; its only effect on the display is replacing or deleting
        // the cached file that initData reads.
        loadStartPicture();

        btn_govr_go.setVisibility(View.VISIBLE);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
        mBtnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRegister();
            }
        });
        // The WeChat icon, like the QQ icon below, goes through goLogin, the same path as the
        // login button.
        mIvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });

        // The QQ icon is hidden when NetworkUtils.hasQqLogin is false, but its click listener is
        // attached either way.
        if (NetworkUtils.hasQqLogin(this)) {
            mIvQq.setVisibility(View.VISIBLE);
        } else {
            mIvQq.setVisibility(View.GONE);
        }
        mIvQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Rendering is paused before shutdown; both calls are wrapped so an exception from the
            // panorama view is printed instead of leaving onDestroy.
            vr_pan_view.pauseRendering();
            vr_pan_view.shutdown();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning here from LoginActivity or RegisterActivity passes through onResume, so a user
        // who logged in there is forwarded to MainActivity and this screen is finished.
        if (UserManager.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Logged out: opens LoginActivity for a result with request code 0. Logged in: opens
     * MainActivity but, unlike onResume, leaves this activity running.
     */
    private void goLogin(){
        if (!UserManager.isLogin()) {
            AppNavigator.navigateForResult(this, LoginActivity.class, 0);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Same branching as goLogin, with RegisterActivity in place of LoginActivity.
     */
    private void goRegister(){
        if (!UserManager.isLogin()) {
            AppNavigator.navigateForResult(this, RegisterActivity.class, 0);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
    }


    //请求网络：系统是否发布,请求管理员控制游戏中心接口
    private void checkSystemConfig() {
        // Without a connection no request is made and flag 0 is saved at once.
        if(!NetworkUtils2.isConnected()){//无网络
            saveGameHideFlag(false);
            return;
        }
        // Only a response with code 2000 whose data has check true saves flag 1; a failed request,
        // any other code, or check false all save 0.
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/android/androidsystemconfig",
                createRequestParams("androidsystemconfig"),
                new ResponseCallback<SystemConfigResponse>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        saveGameHideFlag(false);
                    }

                    @Override
                    public void onSuccess(SystemConfigResponse response) {
                        if (response.getCode() == 2000) {
                            if (response.getData().getCheck()) {//打开游戏
                                saveGameHideFlag(true);
                            } else {//关闭游戏
                                saveGameHideFlag(false);
                            }
                        }else{//关闭游戏
                            saveGameHideFlag(false);
                        }
                    }
                });
    }
    //请求服务器360背景图数据
    private void loadStartPicture() {
        // Offline, nothing is requested and the cached picture is left as it is.
        if(!NetworkUtils2.isConnected()){//无网络
            return;
        }

        RequestParams params = createRequestParams("getstartpicture");
        User user = UserManager.getCurrentUser();
        // user_id is always sent; it is an empty string when no user is logged in.
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", "");
        }


        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getstartpicture",params,new
                ResponseCallback<StringResponse>() {

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(StringResponse response) {
                        // Any other code only logs the message followed by the code, leaving the
                        // cached file untouched.
                        if (response.getCode() == 2000) {
                            // Parsing errors are caught here, so a malformed payload also leaves
                            // the cached picture in place.
                            try {
                                PictureData pictureInfo = JsonUtils.fromJson2(response.getData(), PictureData.class);
                                if (null != pictureInfo) {

                                    // A non-empty icon URL is downloaded and saved as the new
                                    // cache; a null or empty one removes the cached file, so the
                                    // next initData falls back to the bundled asset.
                                    if(pictureInfo.getIcon()!=null && !pictureInfo.getIcon().isEmpty()) {

                                        ImageLoader.getInstance().loadImage(pictureInfo.getIcon(), new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                // A completed load that yields no bitmap writes
                                                // nothing and keeps the old cached file.
                                                if (null != loadedImage) {
                                                    saveStartPicture(loadedImage);
                                                }
                                            }
                                        });
                                    }else{
                                        File asdcard = new File(Environment.getExternalStorageDirectory(),".img360");
                                        File imgFile = new File(asdcard, "geleevr.png");
                                        try {
                                            if (imgFile.exists()) {
                                                FileUtils.deleteFile(imgFile.getPath());//删除缓存的文件
                                            }

                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.error(response.getMsg() + response.getCode());
                        }
                    }

                });
    }

    private void showPanorama(Bitmap imgBit){
        // Every overlay button and touch tracking are disabled, so the user cannot change the view
        // by dragging and the panorama stays a backdrop behind the buttons.
        VrPanoramaView.Options  dd = new VrPanoramaView.Options();
        vr_pan_view.setStereoModeButtonEnabled(false);
        vr_pan_view.setFullscreenButtonEnabled(false);
        vr_pan_view.setInfoButtonEnabled(false);
        vr_pan_view.setTouchTrackingEnabled(false);

        dd.inputType = VrPanoramaView.Options.TYPE_MONO; //平面的全景图
        // Of the listener callbacks only the load-error one adds behaviour, logging the message
        // under the imglog tag; the others just call the defaults.
        vr_pan_view.setEventListener(new VrPanoramaEventListener(){
            @Override
            public void onClick() {
                super.onClick();
            }

            @Override
            public void onDisplayModeChanged(int newDisplayMode) {
                super.onDisplayModeChanged(newDisplayMode);
                //切换显示方式，如双屏，单屏播放

            }

            @Override
            public void onLoadError(String errorMessage) {
                super.onLoadError(errorMessage);
                //出错
                Logger.infoTag("imglog", "error:"+errorMessage);

            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
                //显示成功
            }

        });
        vr_pan_view.loadImageFromBitmap(imgBit,dd);
    }
    /**
     * Creates .img360 with a single mkdir, since its parent is the external storage root, then
     * overwrites geleevr.png, the file initData reads on its next run.
     */
    public void saveStartPicture(Bitmap pictureBitmap) {

        //创建文件夹
        File asdcard = new File(Environment.getExternalStorageDirectory(),".img360");
        if (!asdcard.exists()) {
            asdcard.mkdir();
        }

        File imgFile = new File(asdcard, "geleevr.png");
        // PNG is lossless, so the quality argument of 100 does not change the output.
        try {
            //文件输出流
            FileOutputStream fos = new FileOutputStream(imgFile);
            //360度画面要png
            pictureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
            fos.close();
            // Recycled only after the stream is closed; after a successful save the bitmap can no
            // longer be drawn, while on an exception it is left unrecycled.
            pictureBitmap.recycle();//回收
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //淡入动画
    public void fadeView(View view, int duration, boolean visible) {
        // A null view or a negative duration leaves the view untouched; a duration of zero is
        // accepted.
        if (view != null && duration >= 0) {
            AlphaAnimation aa = null;
            // The only call in this file passes visible=false, so the 0-to-1 branch is the one in
            // use.
            if (visible)
                aa = new AlphaAnimation(0f, 0f);
            else
                aa = new AlphaAnimation(0f, 1f);
            aa.setDuration(duration);
            aa.setFillAfter(true);
            // The callbacks only log, except at the end, where the view is set VISIBLE so it stays
            // shown after the animation finishes.
            aa.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    Log.e( "devlog", "--onAnimationStart--"+visible);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Log.e( "devlog", "--onAnimationRepeat--");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.e("devlog", "--onAnimationEnd--"+view.getId());
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                        }
                    });

                }

            });
            view.startAnimation(aa);
        }
    }

    /**
     * Stores flag 1 for true and 0 for false under gameHideCode, the same key and values
     * SplashActivity writes.
     */
    public void saveGameHideFlag(boolean isShow) {
        if (isShow) {
            PrefsHelper.putString(this, "gameHideCode", "flag", "1");
        } else {
            PrefsHelper.putString(this, "gameHideCode", "flag", "0");
        }
    }

}
