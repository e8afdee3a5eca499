/*
 * Hosts a web page in a WebView and exposes this activity to the page's scripts under the name in
 * JSINTERFACE. Through that bridge the page can read user and app identifiers, request a
 * timestamped token, open login, wallet or prize screens, start payments and open the share panel.
 * initData reads the target URL and flags from the launching Intent, then initWidget calls
 * initWebView, which configures the WebView, installs both clients and queues the load. The bridge
 * methods set reloadOnResume, and onRestart and onPaySuccess read it. The chrome client's
 * fullscreen-video state is read again when the Back key is handled.
 */
package com.quabevik.appstore.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.quabevik.appstore.utils.CryptoUtil;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

import executor.ThreadPool;

import base.ActivityStackManager;
import com.quabevik.appstore.ui.activity.BaseActivity;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.ConfigReader;
import app.util.DesCipher;
import app.util.DialogUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import pay.PayConfig;
import pay.PayResultListener;
import pay.RechargePay;

@SuppressLint("SetJavaScriptEnabled")
public class H5InviteWebActivity extends BaseActivity {

    /**
     * Only "2" selects WechatPay; any other value, including "" or "1", falls back to AliPay. A
     * null payType throws from equals.
     */
    private PayConfig.PayType parsePayType(String payType) {
        PayConfig.PayType type = PayConfig.PayType.AliPay;
        if(payType.equals("2")){
            type = PayConfig.PayType.WechatPay;
        }
        return type;
    }

    public static final String BRANCH_URL_EXTRA = "com.quabevik.appstore.BRANCH_URL";
    public static final String JSINTERFACE = "androidObj";
    public static final String IS_RULE = "user.rule";
    /**
     * initData replaces this default with the BRANCH_URL_EXTRA value. When that extra is absent,
     * getStringExtra returns null and loadBranchUrl loads nothing. shouldOverrideUrlLoading also
     * compares link hosts against this URL.
     */
    private String branchUrl = "http://192.168.1.210/html/brandlist/index.html";
    /**
     * While this is true and a user is logged in, onRestart and onPaySuccess clear the cache and
     * reload the page. toLogin and toRecharge set it; toPrizesCenter clears it.
     */
    private Boolean reloadOnResume = false ;
    private boolean isReportListPage = false ;
    private String shareDesc;
    private String shareTitle ;
    private String shareUrl ;
    private Dialog shareDialog;
    private boolean isRule = false;
    @BindView(R.id.web_container)
    LinearLayout mWebContainer;
    @BindView(R.id.branch_web)
    WebView mBrandWeb;
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.video_view)
    FrameLayout videoFullView;//全屏时视频加载view
    @BindView(R.id.titlebar)
    LinearLayout titlebar;//全屏时titlebar

    /**
     * Non-null exactly while a fullscreen video view is attached to videoFullView. inCustomView
     * and the Back key handling depend on this.
     */
    private View customView;//全屏时加载的视图
    private WebChromeClient chromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * JavascriptInterface methods are invoked on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void backBtnClick() {
        this.finish();
    }

    /**
     * Returns "" rather than null when nobody is logged in, so the page can test for an empty
     * string.
     */
    @JavascriptInterface
    public String getUserID() {
        if (UserManager.isLogin()) {
            return UserManager.getCurrentUser().getUser_id();
        }
        return "";
    }

    /**
     * Encrypts the app's own id, the page-supplied appId and the timestamp, each followed by "\n",
     * with the "encryptkey" property from R.raw.api. It hex-encodes the result and prefixes the
     * timestamp. For timestamp 1000 the result is "1000:" plus the hex. If encryption throws,
     * token stays null and the page receives "1000:null".
     */
    @JavascriptInterface
    public String obtainToken(String appId) {
        long timeStamp = ApiParams.getTimestamp();
        String appid = ApiParams.getAppId();
        String token = null;
        String key = ConfigReader.loadProperties(getApplicationContext(), R.raw.api).getProperty("encryptkey");

        try {
            byte[] encrypt = CryptoUtil.encrypt(appid + "\n" + appId + "\n" + timeStamp + "\n", key);
            token = DesCipher.bytesToHex(encrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(timeStamp) + ":" + token;
    }

    @JavascriptInterface
    public String getAppID() {
        return ApiParams.getAppId();
    }

    /**
     * The flag is set before navigating, so the page reloads in onRestart once the login screen
     * returns.
     */
    @JavascriptInterface
    public void toLogin() {
        reloadOnResume = true;
        AppNavigator.navigateForResult(this, LoginActivity.class, 0);
    }

    @JavascriptInterface
    public void toPrizesCenter() {
        reloadOnResume = false;
        // Posted to the UI thread. When no user is logged in it calls toLogin, which sets
        // reloadOnResume back to true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(UserManager.isLogin()){
                    AppNavigator.navigateForResult(H5InviteWebActivity.this, PrizesListActivity.class, 0);
                }else{
                    toLogin();
                }
            }
        });

    }

    @JavascriptInterface
    public void toRecharge() {
        reloadOnResume = true;
        startActivity(new Intent(this, MyWalletActivity.class));
    }

    /**
     * Empty, so page calls have no effect; onProgressChanged hides the loading layout instead.
     */
    @JavascriptInterface
    public void goneLoadingLayout() {
    }

    /**
     * Advances the mission task keyed "payvrcoin" through MyMissionActivity.
     */
    @JavascriptInterface
    public void toRecordPayCoin() {
        MyMissionActivity.advanceTaskState("payvrcoin");
    }


    /**
     * Decodes R.drawable.prizes_icon, compresses it as JPEG at quality 40 into memory and
     * Base64-encodes it with DEFAULT flags. Those flags wrap lines every 76 characters and add a
     * trailing newline. getImgPath's trim removes only that trailing newline.
     */
    public String Bitmap2StrByBase64() {
        Bitmap bit = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.prizes_icon);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @JavascriptInterface
    public String getImgPath() {
        return Bitmap2StrByBase64().toString().trim();
    }
    /**
     * Expects a logged-in user, because the current user's fields are read without a check. The
     * pay type from parsePayType goes into the builder through setListener.
     */
    @JavascriptInterface
    public void dopay(String productId, String payType) {
        User user = UserManager.getCurrentUser();
        PayConfig payConfig = new PayConfig.PayConfigBuilder()
                .setProductId(productId)
                .setListener(parsePayType(payType))
                .setUserId(user.getUser_id())
                .setAppId(user.getTel())
                .setSubject(user.getPassword())
                .build();
        // Each result callback posts its handler to the UI thread and catches exceptions there, so
        // a failing toast or reload does not escape the callback. onConfirming does nothing.
        RechargePay.getInstance(this).pay(payConfig, new PayResultListener() {
            @Override
            public void onSuccess(PayConfig payConfig) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            onPaySuccess();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConfirming(PayConfig payConfig) {

            }

            @Override
            public void onFailure2(PayConfig payConfig, final int errorCode) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            onPayError(errorCode);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancel(PayConfig payConfig) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            onPayCancel();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * With no network, this shows a toast and returns before any setup. No bridge, clients or page
     * load is installed, so the WebView stays empty.
     */
    private void initWebView() {
        //判断是否有网络环境
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            return;
        }
        //chromeclient
        chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载完成后隐藏加载布局
                if (newProgress == 100){
                    // Hides the loading layout 800 ms after progress reaches 100. A repeated 100
                    // just posts another harmless hide.
                    mLoadinLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadinLayout.setVisibility(View.GONE);
                        }
                    }, 800);
                }

            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles longer than 15 characters are cut: a 20-character title shows its first
                // 15. An empty title leaves the previous text.
                if(!title.isEmpty()){
                    if(title.length()>15){
                        tvTitle.setText(title.substring(0,15));
                    }else{
                        tvTitle.setText(title);
                    }
                }
            }
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {//当视频播放时调用
                // Orientation and visibility change before the duplicate check. A second call
                // while a video is already fullscreen therefore only dismisses the new view
                // through its callback.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                titlebar.setVisibility(View.GONE);//视频播放时，隐藏titlebar
                mBrandWeb.setVisibility(View.GONE);//视频播放时，隐藏webview
                if (customView != null) {//如果不为空，说明已经处于视频播放状态
                    callback.onCustomViewHidden();
                    return;
                }
                videoFullView.addView(view);//添加视图
                customView = view;//记录视图
                customViewCallback = callback;//记录回调
                videoFullView.setVisibility(View.VISIBLE);//显示视频view
            }

            @Override
            public void onHideCustomView() {//当视频播放结束调用
                titlebar.setVisibility(View.VISIBLE);//显示titlebar
                // The titlebar is restored even when no fullscreen view exists.
                if (customView == null) {//为空说明没有在播放
                    return;
                }
                //退出全屏，显示状态栏
                setFullscreen(true);
                //切换成竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView.setVisibility(View.GONE); //隐藏播放的view
                videoFullView.removeView(customView); //删除添加的播放视图
                customView = null; // 置空画全屏的view
                videoFullView.setVisibility(View.GONE);//重新隐藏播放器
                customViewCallback.onCustomViewHidden();
                mBrandWeb.setVisibility(View.VISIBLE);//重新显示webview
            }

            //退出全屏，并传入0，显示
            private void setFullscreen(boolean enabled) {
                // true yields flag 0 under the FLAG_FULLSCREEN mask, which clears fullscreen;
                // false sets the flag.
                int flag = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        };
        //settings of webview
        WebSettings settings = mBrandWeb.getSettings();
        // Clearing the cache and using LOAD_NO_CACHE makes every load fetch the page from the
        // network.
        mBrandWeb.clearCache(true);
        mBrandWeb.clearHistory();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages opened with IS_RULE start at 130% scale; others start at 100%.
        if (isRule){
            mBrandWeb.setInitialScale(130);
        }else{
            mBrandWeb.setInitialScale(100);
        }
        //webview支持javascript
        mBrandWeb.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        mBrandWeb.getSettings().setSupportZoom(true);
        mBrandWeb.getSettings().setBuiltInZoomControls(true);
        //自适应屏幕大小
        mBrandWeb.getSettings().setUseWideViewPort(true);
        mBrandWeb.getSettings().setLoadWithOverviewMode(true);
        //启用DOM存储
        mBrandWeb.getSettings().setDomStorageEnabled(true);
        // Makes every @JavascriptInterface method of this activity callable from scripts in this
        // WebView.
        mBrandWeb.addJavascriptInterface(this, JSINTERFACE);
        //远程调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is enabled only when the app is built debuggable.
            android.webkit.WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // The URL is loaded before the clients are set, but loadBranchUrl only posts the load back
        // to the UI thread. The actual loadUrl runs after this method returns, with both clients
        // already in place.
        loadBranchUrl();
        mBrandWeb.setWebChromeClient(chromeClient);
        mBrandWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // An .apk link is passed to downApp. Because the host check below excludes .apk
                // URLs, it then reaches the last branch and is also loaded in the WebView.
                if(url.endsWith(".apk")){
                    downUrl = url;
                    downApp(url);
                }
                // URLs starting with that scheme get the default WebViewClient handling.
                if (url.startsWith("taobao:")) {
                    return super.shouldOverrideUrlLoading(webView, url);
                } else if (!url.endsWith(".apk") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(branchUrl).getHost())) {
                    // 别的网站的页面交给浏览器，不在带 JSINTERFACE 的 WebView 里打开
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    webView.loadUrl(url);
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }
        });
    }

    /**
     * Loading is skipped when the view or URL is null. The pool task only posts back to the UI
     * thread, because WebView.loadUrl must run there.
     */
    private void loadBranchUrl() {
        if (mBrandWeb != null && branchUrl != null) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBrandWeb.loadUrl(branchUrl);
                        }
                    });
                }
            });
        }
    }

    private void onPayCancel() {
        ToastUtils.showLongToast(this, "支付取消");
    }

    /**
     * Starts UpdateUserInfoService to refresh user data. It then reloads the page under the same
     * conditions as onRestart.
     */
    private void onPaySuccess() {
        startService(new Intent(this, UpdateUserInfoService.class)) ;
        ToastUtils.showLongToast(this, "支付成功");
        if (UserManager.isLogin() && mBrandWeb != null && reloadOnResume) {
            mBrandWeb.clearCache(true);
            mBrandWeb.clearHistory();
            mBrandWeb.reload();
        }
    }

    private void onPayError(int errorCode) {
        // 0, 8 and 9 select the network_bad_try_again, wechat_not_install and wechat_need_update
        // strings; any other code shows please_pay_again_later.
        switch (errorCode) {
            case 0:
                ToastUtils.showLongToast(this, getString(R.string.network_bad_try_again));
                break;
            case 8:
                ToastUtils.showLongToast(this, getString(R.string.wechat_not_install));
                break;
            case 9:
                ToastUtils.showLongToast(this, getString(R.string.wechat_need_update));
                break;
            default:
                ToastUtils.showLongToast(this, getString(R.string.please_pay_again_later));
                break;
        }

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // initWebView reads isRule and branchUrl, so these extras must be read before initWidget
        // runs.
        isReportListPage = intent.getBooleanExtra("isReportListPage",false);
        isRule = intent.getBooleanExtra(IS_RULE,false);
        try {
            branchUrl = intent.getStringExtra(BRANCH_URL_EXTRA);
        } catch (NullPointerException e) {
            e.printStackTrace();
            branchUrl = "<!DOCTYPE html><html><head><title>Example Store</title></head><body>404 Not found.Sorry!</body></html>";
        }
        // Report-list pages get a right-hand button that opens a two-button customer-service
        // dialog. Its confirm button copies the trimmed R.string.sevice_qq_text value to the
        // clipboard.
        if(isReportListPage){
            tvRight.setText("客服QQ群");
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog = DialogUtils.showDoubleButtonTelDialog(H5InviteWebActivity.this,
                            "客服QQ号：123456789", "客服工作时间：周一至周五 10:00-18:00",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String qqPrimary = getResources().getString(R.string.sevice_qq_text).trim();
                            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                                    .setPrimaryClip(ClipData.newPlainText(null, qqPrimary));
                            ToastUtils.showShortToastOnActivity("QQ号已复制到粘贴板");
                        }
                    }, true, "取消", "复制QQ号");
                    shareDialog.show();
                }
            });
        }
        // The back label finishes with RESULT_CANCELED without going back through the page
        // history.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWebView();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_inviate_web);
        StatusBarHelper.setupStatusBar(this, findViewById(R.id.status_bar_fix), true);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        v.getId();
    }

    /**
     * Called by the page. It stores the share fields and opens the share panel immediately, with
     * shareUrl passed to setShareUrl first.
     */
    @JavascriptInterface
    public void setShareData(String title, String desc, String url) {
        shareDesc = desc ;
        shareTitle = title ;
        shareUrl = url ;
        startShare() ;
    }

    @Override
    protected String getShareTitle() {
        // Falls back to a default when the page never called setShareData.
        return shareTitle == null ? "PPVR" : shareTitle ;
    }

    @Override
    protected String getShareContent() {
        return shareDesc == null ? "您的VR领路人" : shareDesc ;
    }

    @Override
    protected UMImage getShareImage() {
        return super.getDefaultShareImage() ;
    }

    public void startShare() {
        setShareUrl(shareUrl) ;
        showSharePanel();
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from a screen started here, such as login or the wallet.
        // The reload happens only if the earlier bridge call left reloadOnResume true.
        super.onRestart();
        if (UserManager.isLogin() && mBrandWeb != null && reloadOnResume) {
            mBrandWeb.clearCache(true);
            mBrandWeb.clearHistory();
            mBrandWeb.reload();
        }
    }

    public void hideCustomView() {
        // Reuses the chrome client's teardown. chromeClient is null if initWebView returned early,
        // but inCustomView is then false, so onKeyDown never reaches this.
        chromeClient.onHideCustomView();
    }

    /**
     * 判断是否是全屏
     */
    public boolean inCustomView() {
        return (customView != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //修改声音
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Back first leaves fullscreen video, then steps back in page history. With no history, it
        // blanks the page, drops the WebView field and finishes. Every Back press is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {//先退出全屏播放
                hideCustomView();
                return true;
            }
            if (mBrandWeb != null) {
                if (mBrandWeb.canGoBack()) {
                    mBrandWeb.goBack();
                } else {
                    mBrandWeb.loadUrl("about:blank");
                    // Nulling the field makes any later Back press take the direct finish branch.
                    mBrandWeb = null;
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        // 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN. Each press moves STREAM_MUSIC
        // one step with the system volume UI shown, and the event still goes on to super.
        if (keyCode == 24) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);

        }
        if (keyCode == 25) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public String getUrlInfo(){
        // Always returns the constant "ONLINE" to the page.
        return   "ONLINE";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        //回收webview
        mWebContainer.removeAllViews();
        // Stops loading, detaches children and destroys the WebView once it is removed from its
        // container.
        if (mBrandWeb != null) {
            mBrandWeb.stopLoading();
            mBrandWeb.removeAllViews();
            mBrandWeb.destroy();
        }

        mWebContainer = null;
        mBrandWeb = null;
        // When ActivityStackManager reports zero activities, MainActivity is started.
        if(ActivityStackManager.getInstance().getActivityCount()==0){
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
