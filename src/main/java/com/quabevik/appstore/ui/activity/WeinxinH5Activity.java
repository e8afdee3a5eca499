package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import app.util.ToastUtils;

public class WeinxinH5Activity extends Activity {
    private WebView webView;

    private Dialog loadingDialog;
    private String payUrl;
    private String tag = "WeinxinH5Activity";

    private View createLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.parseColor("#ffffff"));
        webView = new WebView(this);
        // -1 is MATCH_PARENT, so the WebView fills the layout; gravity 17 is CENTER and
        // orientation 1 is VERTICAL.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.gravity = 17;
        lp.topMargin = 0;
        layout.addView(webView, lp);
        layout.setOrientation(1);
        layout.setPadding(0, 0, 0, 0);
        return layout;
    }

    private boolean hasResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasResumed = false;

        View layout = createLayout();
        setContentView(layout, new RelativeLayout.LayoutParams(-1, -1));
        payUrl = getIntent().getStringExtra("payUrl");

        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // Mode 2 is LOAD_NO_CACHE, so pages are always fetched from the network.
        settings.setCacheMode(2);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also fires for subresources, so a failing image on the page shows
                // the payment error toast as well.
                ToastUtils.showShortToast(WeinxinH5Activity.this, "抱歉，支付异常，请稍后再试！");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(WeinxinH5Activity.this.tag, "访问的url地址：" + url);
                // Returning true keeps the WebView from trying to load the payment app's own
                // scheme.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent ie = new Intent();
                    ie.setAction("android.intent.action.VIEW");
                    ie.setData(Uri.parse(url));
                    startActivity(ie);
                    return true;
                } else if (!url.contains("api/pay/callback/roncoo")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // The activity has already resumed once, so this manual call takes the
                    // second-resume branch, sets result 101 and finishes.
                    onResume();
                    return true;
                }
            }
        });
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", "http://api.paygate.example");
        this.webView.loadUrl(payUrl, extraHeaders);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so that the dialog does not outlive the activity's window.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK; back finishes without setting a result, so the caller gets
        // RESULT_CANCELED unless 101 was set before.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only builds the dialog; later resumes show it, and a dialog that is
        // already showing is dismissed and shown again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage(getString(R.string.aty_join_vip_pay)).setCancelable(true).create();

        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
        // The second resume means the user came back from the payment app
        if (hasResumed) {
            hasResumed = false;
            setResult(101);
            finish();
        }
        // Set after the check, so the first resume only arms the flag.
        hasResumed = true;
    }
}
