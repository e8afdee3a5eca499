/*
 * Shows a full-screen WebView that loads the URL passed in the "weburl" extra, with a centered
 * spinner drawn over it until loading reaches half. setRootView builds the FrameLayout root,
 * initData reads the URL, and initWidget adds the WebView and the spinner to that root and starts
 * the load, so rootLayout must exist before initWidget runs. Back presses step through the web
 * history before returning to MainActivity, and onDestroy tears the WebView down.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import executor.ThreadPool;
import base.BaseActivity3;

public class AdsWebActivity extends BaseActivity3 {

	private FrameLayout rootLayout;
	private WebView wv;
	private ProgressBar progressBar;
	private String url;

	@Override
	public void initData() {
		super.initData();
		Intent intent = this.getIntent();
		if (intent != null) {
			try {
				// A missing extra leaves url null, and the emptiness check in initWidget then
				// substitutes the same 404 markup.
				url = intent.getStringExtra("weburl");
			} catch (Exception e) {
				e.printStackTrace();
				url = "<!DOCTYPE html><html><head><title>Appstore</title></head><body>404 Not found.Sorry!</body></html>";
			}
		}
	}
	@Override
	public void initWidget() {
		super.initWidget();

		wv = new WebView(this);
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		wv.setLayoutParams(lp);
		rootLayout.addView(wv);

		
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams lp1=new FrameLayout.LayoutParams(150, 150);
		lp1.gravity=android.view.Gravity.CENTER;
		progressBar.setLayoutParams(lp1);
		// The spinner is added after the WebView so the FrameLayout draws it on top of the page.
		rootLayout.addView(progressBar);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// hide the spinner once the page is half loaded
				if(newProgress >= 50)
					rootLayout.removeView(progressBar);
			}

		});

		// 设置可以支持缩放
		wv.getSettings().setBuiltInZoomControls(true);

		// 扩大比例的缩放
		wv.getSettings().setUseWideViewPort(true);

		wv.getSettings().setLoadWithOverviewMode(true);

		wv.setInitialScale(100);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String downUrl) {
				// Links ending in ".apk" are remembered and passed to downApp, but the URL is
				// still loaded in the view below like any other link.
				if(downUrl.endsWith(".apk")){
					AdsWebActivity.this.downUrl = downUrl;
					downApp(downUrl);

				}
				view.loadUrl(downUrl);
				return super.shouldOverrideUrlLoading(view, downUrl);
			}
		});
		if (TextUtils.isEmpty(url)) {
			url = "<!DOCTYPE html><html><head><title>Appstore</title></head><body>404 Not found.Sorry!</body></html>";
		}
		// The load is posted back to the UI thread because WebView calls must run on the thread
		// that created the view.
		ThreadPool.execute(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						wv.loadUrl(url);
						}
				});
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// If the widget was never built, back just finishes and opens MainActivity.
		if(wv==null){
			super.onBackPressed();
			startActivity(new Intent(this,MainActivity.class));
			return;
		}
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			super.onBackPressed();
			startActivity(new Intent(this,MainActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
		rootLayout.removeAllViews();
		wv.stopLoading();
		wv.removeAllViews();
		wv.destroy();
		rootLayout = null;
		wv = null;
	}


    @Override
    public void setRootView() {
        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(lp);
        setContentView(rootLayout);
    }

}
