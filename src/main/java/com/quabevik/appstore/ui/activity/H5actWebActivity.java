/*
 * Hosts a web page in a WebView and exposes this activity to the page's JavaScript, so the page
 * can start sharing, payment, login, prize-list and wallet screens, and ask for the app id, user
 * id, an icon or a signed token. initData takes the page URL from an intent extra, and initWidget
 * configures the WebView and loads that URL. Links to other hosts open through an external
 * ACTION_VIEW intent, while same-host links stay in the WebView. needReload is set by the
 * JavaScript navigation calls and read by onRestart and onPaySuccess to decide whether to reload
 * the page. onDestroy tears the WebView down and opens MainActivity when no activities remain.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.utils.CryptoUtil;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.ConfigReader;
import app.util.DesCipher;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import executor.ThreadPool;

import base.ActivityStackManager;
import com.quabevik.appstore.ui.activity.BaseActivity;

import pay.PayConfig;
import pay.PayResultListener;
import pay.RechargePay;

public class H5actWebActivity extends BaseActivity {

    /**
     * Intent extra key whose string value becomes pageUrl in initData.
     */
    public static final String BRANCH_URL_EXTRA = "com.quabevik.appstore.BRANCH_URL";
    public static final String JSINTERFACE="androidObj";
    /**
     * toLogin and toRecharge set it true and toPrizesCenter sets it false; onRestart and
     * onPaySuccess reload the page only while it is true and a user is logged in.
     */
    private Boolean needReload=false;

    @BindView(R.id.web_container)
    RelativeLayout mWebContainer;
    @BindView(R.id.branch_web)
    WebView mBrandWeb;
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;

    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * Overwritten in initData by the intent extra; getStringExtra gives null when the extra is
     * absent, and loadBrandUrl then loads nothing.
     */
    private String pageUrl="http://192.168.1.210/html/brandlist/index.html";
    /**
     * Filled by setShareData; getShareTitle and getShareContent fall back to fixed text while
     * these are null.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    /**
     * Only the key "2" selects the WechatPay type; any other key, such as "1", falls through to
     * AliPay.
     */
    private PayConfig.PayType parsePayType(String key) {
        if (key.equals("2")) return PayConfig.PayType.WechatPay;
        return PayConfig.PayType.AliPay;
    }


    /**
     * Without a network connection this only shows a toast and returns, so the WebView stays
     * unconfigured and no page is loaded.
     */
    private void initWebView() {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
            return;
        }
        final WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent progress the loading overlay is hidden after an 800 ms delay; the
                // null check covers the case where the view is no longer bound.
                if (newProgress == 100) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadinLayout != null) {
                                mLoadinLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 800);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        WebSettings webSettings = mBrandWeb.getSettings();
        // Cache and history are cleared and caching is disabled, so each time the screen opens the
        // page is fetched fresh.
        mBrandWeb.clearCache(true);
        mBrandWeb.clearHistory();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mBrandWeb.setInitialScale(100);
        mBrandWeb.getSettings().setJavaScriptEnabled(true);
        mBrandWeb.getSettings().setSupportZoom(true);

        // 将图片调整到适合webView的大小
        mBrandWeb.getSettings().setUseWideViewPort(true);
        mBrandWeb.getSettings().setLoadWithOverviewMode(true);
        mBrandWeb.getSettings().setDomStorageEnabled(true);
        // Registers this activity itself, so every @JavascriptInterface method below becomes
        // callable from the page.
        mBrandWeb.addJavascriptInterface(this, JSINTERFACE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only when the app is built as
            // debuggable; this API needs level 19 (KITKAT).
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // The load runs later, on the UI thread through ThreadPool and runOnUiThread, so the
        // clients set below are already in place when the page starts loading.
        loadBrandUrl();
        mBrandWeb.setWebChromeClient(webChromeClient);
        mBrandWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 下载
                if (url.endsWith(".apk")) {
                    downUrl = url;
                    downApp(url);
                }

                // URLs with this scheme are left to the default handling.
                if (url.startsWith("taobao:")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // 别的网站的页面交给浏览器，不在带 JSINTERFACE 的 WebView 里打开
                if (!url.endsWith(".apk") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Links on the same host load here, and the method returns the default result.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    private void loadBrandUrl() {
        // Returns without loading when the view is unbound or pageUrl is null, for example when
        // the intent extra was missing.
        if (mBrandWeb == null || pageUrl == null) return;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBrandWeb.loadUrl(pageUrl);
                    }
                });
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        Intent fromIntent=getIntent();
        if(fromIntent!=null){
            try{
                pageUrl=getIntent().getStringExtra(BRANCH_URL_EXTRA);
            }catch(NullPointerException e){
                e.printStackTrace();
                pageUrl="<!DOCTYPE html><html><head><title>Storefront</title></head><body>404 Not found.Sorry!</body></html>";
            }
        }

        // The back text closes the activity directly, unlike the back key, which first steps back
        // through the WebView history.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void initWidget() {
        super.initWidget();
        initWebView();
    }


    /**
     * 设置分享内容
     */
    @JavascriptInterface
    public void setShareData(String title,String content,String url){
        // Stores all three values before startShare, which reads them through setShareUrl and the
        // share getters.
        shareContent=content;
        shareTitle=title;
        shareUrl=url;
        startShare();
    }


    /**
     * 开始分享
     */
    public void startShare(){
        // Relies on setShareData having filled shareUrl first; a null URL is passed through as is.
        setShareUrl(shareUrl);
        showSharePanel();
    }

    @Override
    protected String getShareTitle() {
        // The page may share without a title, in which case this fixed text is used.
        if(shareTitle==null){
            return "PPVR";
        }

        return shareTitle;
    }

    @Override
    protected String getShareContent() {
        if(shareContent==null){
            return "您的VR领路人";
        }
        return shareContent;
    }

    @Override
    protected UMImage getShareImage() {
        return super.getDefaultShareImage();
    }


    /**
     * Decodes the bundled prize icon, compresses it to JPEG at quality 40 and Base64-encodes it.
     * With the DEFAULT flag the output contains line breaks, and getImgPath trims only the leading
     * and trailing ones.
     */
    public String Bitmap2StrByBase64() {
        Bitmap bit = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.prizes_icon);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * web页面返回
     */
    @JavascriptInterface
    public void backBtnClick(){
       // Lets the page close this screen itself.
       finish();
    }

    // Called by the page; nothing to do here.
    @JavascriptInterface
    public void goneLoadingLayout(){
    }


    /**
     * 发起支付接口
     */
    @JavascriptInterface
    public void dopay(String productId, String payType) {
        // The pay type text goes through parsePayType, so "2" selects one provider and anything
        // else selects the other; the user and phone fields come from the current user.
        User user = UserManager.getCurrentUser();
        final PayConfig payConfig = new PayConfig.PayConfigBuilder()
                .setProductId(productId)
                .setListener(parsePayType(payType))
                .setUserId(user.getUser_id())
                .setAppId(user.getTel())
                .setSubject(user.getPassword())
                .build();
        // Each result callback moves to the UI thread before showing feedback and swallows
        // exceptions there; onConfirming does nothing.
        RechargePay.getInstance(this).pay(payConfig, new PayResultListener() {
            @Override
            public void onSuccess(PayConfig config) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onPaySuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConfirming(PayConfig config) {

            }



            @Override
            public void onFailure2(PayConfig config, final int error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showPayError(error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onCancel(PayConfig config) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showPayCancelled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 返回appID
     */
    @JavascriptInterface
    public String getAppID() {
        return ApiParams.getAppId();
    }


    /**
     * 返回app分享图标
     */
    @JavascriptInterface
    public String getImgPath(){
        return  Bitmap2StrByBase64().toString().trim();
    }

    /**
     * 返回用户Id
     */
    @JavascriptInterface
    public String getUserID() {
        // Returns an empty string instead of an id when no user is logged in.
        return UserManager.isLogin() ? UserManager.getCurrentUser().getUser_id() : "";
    }


    @JavascriptInterface
    public String obtainToken(String url) {
        long timestamp = ApiParams.getTimestamp();
        String appId = ApiParams.getAppId();
        // The key is read again from the raw api properties on every call.
        String encryptkey = ConfigReader.loadProperties(getApplicationContext(), R.raw.api).getProperty("encryptkey");

        // Example: appId "a", url "u" and timestamp 5 give "a\nu\n5\n". The result is then "5:"
        // followed by the hex cipher text, or "5:null" when encryption throws.
        String toEnc = appId + "\n" + url + "\n" + timestamp + "\n";
        String encoded;
        try {
            encoded = DesCipher.bytesToHex(CryptoUtil.encrypt(toEnc, encryptkey));
        } catch (Exception e) {
            e.printStackTrace();
            encoded = null;
        }

        return timestamp + ":" + encoded;
    }

    @JavascriptInterface
    public String getUrlInfo() {

            // Always reports "ONLINE" to the page.
            return "ONLINE";
    }


    private void showPayCancelled() {
        ToastUtils.showLongToast(this, "支付取消");
    }

    /**
     * Error 0 shows the bad-network message, 8 and 9 show the two WeChat install and update
     * messages, and any other code shows the generic try-later message.
     */
    private void showPayError(int error) {
        switch (error) {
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
        }
    }

    private void onPaySuccess() {
        // Starts a service to refresh the user's info, then reloads the page under the same
        // conditions as onRestart.
        Intent updateUserIntent = new Intent(this, UpdateUserInfoService.class);
        startService(updateUserIntent);
        ToastUtils.showLongToast(this,"支付成功");
        if(UserManager.isLogin()&&mBrandWeb!=null&&needReload){
            mBrandWeb.clearCache(true);
            mBrandWeb.clearHistory();
            mBrandWeb.reload();
        }
    }


    /**
     * 界面销毁回掉
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        mWebContainer.removeAllViews();
        mBrandWeb.stopLoading();
        mBrandWeb.removeAllViews();
        mBrandWeb.destroy();
        mWebContainer = null;
        mBrandWeb = null;

        // When the stack manager reports zero activities, MainActivity is opened so the app is not
        // left with no screen.
        int stackSize = ActivityStackManager.getInstance().getActivityCount();
        if (stackSize == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key walks back through the WebView history first; only on the first page
            // does it set RESULT_CANCELED and finish. The key is consumed in both cases.
            if (mBrandWeb.canGoBack()) {
                mBrandWeb.goBack();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @JavascriptInterface
    public void toRecordPayCoin(){
        // Advances the task state stored under the key "payvrcoin".
        MyMissionActivity.advanceTaskState("payvrcoin");
    }

    @JavascriptInterface
    public void toLogin(){
        // Set before navigating so the page reloads in onRestart after the user returns from
        // login; the request code is 0.
        needReload=true;
        AppNavigator.navigateForResult(H5actWebActivity.this,LoginActivity.class,0);
    }

    @JavascriptInterface
    public void toPrizesCenter(){
        // Cleared first, then the UI thread opens the prize list, or login when no user is logged
        // in; the toLogin path sets the flag back to true.
        needReload=false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(UserManager.isLogin()){
                    AppNavigator.navigateForResult(H5actWebActivity.this,PrizesListActivity.class,0);
                }else{
                   toLogin();
                }
            }
        });
    }

    @JavascriptInterface
    public void toRecharge(){
        // Reload after returning from the wallet, in case the balance changed.
        needReload=true;
        Intent intent2My=new Intent(H5actWebActivity.this, MyWalletActivity.class);
        startActivity(intent2My);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_prizes_web);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // No ids are handled yet, so clicks only reach the base class.
        switch (v.getId()){

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads with a cleared cache only when a user is logged in and the last navigation set
        // needReload.
        if(UserManager.isLogin()&&mBrandWeb!=null&&needReload){
            mBrandWeb.clearCache(true);
            mBrandWeb.clearHistory();
            mBrandWeb.reload();
        }
    }

}
