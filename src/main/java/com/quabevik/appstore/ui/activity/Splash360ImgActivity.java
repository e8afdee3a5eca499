/*
 * Shows a splash screen whose backdrop is a mono 360-degree panorama, taken from a cached PNG on
 * external storage or, failing that, from a bundled asset, while a label and a button fade in.
 * initData drives the whole flow. It runs an initializer on a pool thread and then builds the
 * panorama on the UI thread. Meanwhile it fires a config request that writes a flag to
 * preferences, picks between waiting for a button tap and a timed jump to MainActivity, records
 * launch state, and requests a new start picture. The cache file .img360/geleevr.png is shared
 * state: initData reads it, saveBitmap overwrites it and loadStartPicture may delete it.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import analytics.AppInitializer;

import base.BaseActivity3;

import butterknife.BindView;

import callback.ResponseCallback;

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

import executor.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util.AppVersion;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.UserManager;

public class Splash360ImgActivity extends BaseActivity3 {

    @BindView(R.id.vr_pan_view) VrPanoramaView vr_pan_view;
    @BindView(R.id.btn_govr) Button btn_govr;
    @BindView(R.id.splash_tv) TextView splash_tv;

    /**
     * Stores "1" only when the device is online, the request succeeds, the response code is 2000
     * and the data's check is true. Being offline, a request failure, any other code or a false
     * check each store "0", so the flag is rewritten on every launch.
     */
    private void checkSystemConfig() {
        if (!NetworkUtils2.isConnected()) {
            saveSplashFlag(false);
            return;
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/android/androidsystemconfig"
                , createRequestParams("androidsystemconfig")
                , new ResponseCallback<SystemConfigResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                saveSplashFlag(false);
            }

            @Override
            public void onSuccess(SystemConfigResponse data) {
                if (data.getCode() == 2000) {
                    if (data.getData().getCheck()) {
                        saveSplashFlag(true);
                    } else {
                        saveSplashFlag(false);
                    }
                } else {
                    saveSplashFlag(false);
                }
            }
        });
    }

    /**
     * When offline it returns at once and leaves the cached picture as it is. A fetched picture is
     * written to the cache file rather than displayed, so it serves later reads of that file.
     */
    private void loadStartPicture() {
        if (!NetworkUtils2.isConnected()) {
            return;
        }
        RequestParams params;
        params = createRequestParams("getstartpicture");
        User user = UserManager.getCurrentUser();
        if (null != user) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
                // A signed-out user still sends the user_id field, with an empty value.
                params.addFormDataPart("user_id", "");
        }
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/content/getstartpicture", params,
                new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onSuccess(StringResponse data) {
                if (data.getCode() == 2000) {
                    try {
                        // A parse failure is caught by the outer catch and only printed, leaving
                        // the cache untouched.
                        PictureData pictureData = JsonUtils.fromJson2(data.getData(), PictureData.class);
                        if (null != pictureData) {
                            if (pictureData.getIcon() != null && !pictureData.getIcon().isEmpty()) {
                                ImageLoader.getInstance().loadImage(pictureData.getIcon(),
                                        new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        if (loadedImage != null) {
                                            saveBitmap(loadedImage);
                                        }
                                    }
                                });
                            } else {
                                // An empty or missing icon URL deletes the cached picture, so
                                // later launches fall back to the bundled asset.
                                File dir = new File(Environment.getExternalStorageDirectory(), ".img360");
                                File file = new File(dir, "geleevr.png");
                                try {
                                    if (file.exists()) {
                                        FileUtils.deleteFile(file.getPath());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2000 responses are only logged, as the message followed by the code.
                    Logger.error(data.getMsg() + data.getCode());
                }
            }
        });
    }

    /**
     * The stereo, fullscreen and info buttons and touch tracking are all turned off, so the
     * panorama acts as a non-interactive backdrop. TYPE_MONO makes the view treat the bitmap as a
     * single panorama rather than a stereo pair.
     */
    private void showPanorama(Bitmap bmp) {
        VrPanoramaView.Options options = new com.google.vr.sdk.widgets.pano.VrPanoramaView
                .Options();
        vr_pan_view.setStereoModeButtonEnabled(false);
        vr_pan_view.setFullscreenButtonEnabled(false);
        vr_pan_view.setInfoButtonEnabled(false);
        vr_pan_view.setTouchTrackingEnabled(false);

        options.inputType = VrPanoramaView.Options.TYPE_MONO;
        vr_pan_view.setEventListener(new VrPanoramaEventListener() {
            @Override
            public void onClick() {
                super.onClick();
            }

            @Override
            public void onDisplayModeChanged(int newDisplayMode) {
                super.onDisplayModeChanged(newDisplayMode);
            }

            @Override
            public void onLoadError(String errorMessage){
                super.onLoadError(errorMessage);
                // Load errors are the only event acted on; they are logged under the tag "imglog".
                Logger.infoTag("imglog", "error:" + errorMessage);
            }

            @Override
            public void onLoadSuccess() {
                super.onLoadSuccess();
            }
        });
        vr_pan_view.loadImageFromBitmap(bmp, options);
    }

    /**
     * Creates the .img360 directory one level deep if needed and overwrites geleevr.png with a PNG
     * encoding. Any exception is printed and not rethrown.
     */
    public void saveBitmap(Bitmap bm) {
        File dir = new File(Environment.getExternalStorageDirectory(), ".img360");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, "geleevr.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The bitmap is recycled after saving, so the caller must not draw or reuse it
            // afterwards.
            bm.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without animating for a null view or a negative duration. With ismain true, alpha
     * runs from 0 to 0, so the view stays invisible and the animation only acts as a timer; when
     * it ends, MainActivity starts and this activity finishes. For example, fadeView(btn_govr,
     * 3000, true) leaves the button hidden and moves on after 3 s. Otherwise the view fades from 0
     * to 1 and is set VISIBLE at the end.
     */
    public void fadeView(final View view, int fadetime, final boolean ismain) {
        if (view == null || fadetime < 0) {
            return;
        }
        AlphaAnimation alpha;
        if (ismain) {
            alpha = new AlphaAnimation(0f, 0f);
        } else {
            alpha = new AlphaAnimation(0f, 1f);
        }
        alpha.setDuration(fadetime);
        // setFillAfter keeps the final alpha after the animation ends; without it the view would
        // snap back to its layout alpha.
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (ismain) {
                    Intent intent = new Intent();
                    intent.setClass(Splash360ImgActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        view.startAnimation(alpha);
    }

    /**
     * The flag is written as the string "1" or "0" under key "flag" in the "gameHideCode"
     * preferences, not as a boolean.
     */
    public void saveSplashFlag(boolean flag) {
        if (flag) {
            PrefsHelper.putString(this, "gameHideCode", "flag", "1");
        } else {
            PrefsHelper.putString(this, "gameHideCode", "flag", "0");
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_splash360);
    }

    @Override
    public void initData() {
        super.initData();

        // AppInitializer.init runs off the main thread, and the panorama is built only after it
        // returns, by posting back to the UI thread where the view must be touched.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                AppInitializer.init();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream inputFile = null;
                        try {
                            inputFile = getAssets().open("andes_icon.jpg");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(inputFile);

                        File dir = new File(Environment.getExternalStorageDirectory(), ".img360");
                        File file = new File(dir, "geleevr.png");
                        // A cached download takes priority over the bundled asset. If opening or
                        // reading the cached file throws, the asset bitmap decoded above is shown
                        // instead.
                        if (file.exists()) {
                            try {
                                FileInputStream fis = new FileInputStream(file);
                                Bitmap savedBitmap = BitmapFactory.decodeStream(fis);
                                showPanorama(savedBitmap);
                                fis.close();
                            } catch (Exception e) {
                                showPanorama(bitmap);
                                e.printStackTrace();
                            }
                        } else {
                            showPanorama(bitmap);
                        }
                    }
                });
            }
        });
        // The config request runs asynchronously while the fades below start.
        checkSystemConfig();

        //播放闪屏动画
        fadeView(splash_tv, 2000, false);
        // On the first launch ever (first_open defaults to true), the button fades in over 4 s and
        // waits for a tap. The same happens when the stored version code differs from the current
        // one, e.g. stored 12 and installed 13, or stored 0 when the key is absent. Only a repeat
        // launch of the same version takes the 3 s invisible timer that goes straight to
        // MainActivity.
        if (PrefsHelper.getBooleanWithDefault(this, "appstart", "first_open", true)) {
            fadeView(btn_govr, 4000, false);
        } else if (PrefsHelper.getInt2(this, "app360imgstart", "versioncode", 0) != AppVersion.getVersionCode(this)) {
            fadeView(btn_govr, 4000, false);
        } else {
            fadeView(btn_govr, 3000, true);
        }
        // Unlike the timed path, a tap starts MainActivity without finishing this activity.
        btn_govr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Splash360ImgActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        // These writes come after the checks above have read the values, so they affect only the
        // next launch. Moving them earlier would make the first-launch branch unreachable.
        PrefsHelper.putBoolean(this, "appstart", "first_open", false);
        PrefsHelper.putBoolean(this, "app360imgstart", "first_open", true);
        PrefsHelper.putInt(this, "app360imgstart", "versioncode", AppVersion.getVersionCode(this));
        // The start picture is requested last, after the cache file has been scheduled for reading
        // on the UI thread.
        loadStartPicture();
    }

    /**
     * Rendering is paused and the panorama view shut down so its resources are released with the
     * activity. Any exception from either call is printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            vr_pan_view.pauseRendering();
            vr_pan_view.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
