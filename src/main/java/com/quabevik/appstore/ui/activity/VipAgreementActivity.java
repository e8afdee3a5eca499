/*
 * Shows the membership agreement page in a WebView built in code. The WebView is added to the
 * container only when the page finishes loading, so the container stays empty until then. Starting
 * offline shows a toast and creates no WebView. onDestroy empties the container and destroys the
 * WebView when one exists.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quabevik.appstore.R;

import app.util.NetworkUtils2;
import app.util.ToastUtils;

/**
 * 会员协议
 */
public class VipAgreementActivity extends TemplateBaseActivity {

    private WebView webView;
    @BindView(R.id.vip_web_container)
    LinearLayout mWebContainer;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_vip_agreement);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText(R.string.aty_vip_agreement_title);
        //判断有无网络连接
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showShortToast(this, getString(R.string.no_network));
            return;
        }
        // Built with the application context rather than the activity.
        webView = new WebView(this.getApplicationContext());
        webView.loadUrl("http://www.appsite.example/info/useragreement.html");
        webView.getSettings().setJavaScriptEnabled(true);
        //有网络：
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once; adding a view that already has a parent
                // would throw, so it is attached only the first time.
                if (webView.getParent() == null)
                mWebContainer.addView(webView);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebContainer.removeAllViews();
        // Null when the screen was opened offline, since no WebView is created then.
        if (webView != null) {
            webView.destroy();
        }
    }
}
