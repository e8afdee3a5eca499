/*
 * Lets a user type a free-text report about an article and submit it to the server. initWidget
 * creates the loading dialog, reads the article id from the intent and attaches a watcher that
 * enables the title-bar submit button only while the text box is non-empty. A click on that button
 * checks the trimmed text and connectivity, shows progress and calls submitReport, whose callbacks
 * hide the progress and close the screen on success.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.LoadingDialog;

import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserManager;

import callback.ResponseCallback;

public class OtherReportActivity extends TemplateBaseActivity {

	@BindView(R.id.et_report)
	EditText etOtherReport;

	/**
	 * Id sent as rel_id; it is 0 when the intent has no artcileId extra.
	 */
	private int articleId;

	private Dialog progressDialog;

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showProgress() {
		if (progressDialog == null) {
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Tracks raw length, not trimmed length, so three spaces enable the button;
			// widgetClick's trim check then rejects them with the feedbacknull toast.
			if (arg0.length() == 0) {
				rightTextView.setTextColor(Color.parseColor("#CCCCCC"));
				rightTextView.setEnabled(false);
			} else {
				rightTextView.setTextColor(Color.parseColor("#333333"));
				rightTextView.setEnabled(true);
			}
		}
	};

	private void submitReport(String brief) {
		RequestParams params = createRequestParams("addInform");
		// Anonymous reports send an empty user_id rather than leaving the field out.
		if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
			params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
		} else {
			params.addFormDataPart("user_id", "");
		}
		params.addFormDataPart("type", 1);
		params.addFormDataPart("inform_type_id", -1);
		params.addFormDataPart("rel_id", articleId);
		params.addFormDataPart("content", brief);

		HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/article/addInform", params, new ResponseCallback<StringResponse>() {
			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ToastUtils.showShortToastOnActivity(msg);
				dismissProgress();
			}

			@Override
			public void onSuccess(StringResponse response) {
				// Only a response code of 2000 shows the success toast, but every onSuccess
				// dismisses progress and finishes the activity; onFailure keeps the screen open so
				// the text can be sent again.
				if (response.getCode() == 2000) {
					ToastUtils.showShortToastOnActivity("举报成功");
				}
				dismissProgress();
				finish();
			}
		});
	}

	@Override
	public void initWidget() {
		progressDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("提交中...").setCancelable(true).create();
		articleId = getIntent().getIntExtra("artcileId", 0);
		etOtherReport.addTextChangedListener(textWatcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @BindView fields from the current content view; etOtherReport is null until
		// this runs.
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_other_report);
		titleView.setText("举报");
		rightTextView.setTextColor(Color.parseColor("#CCCCCC"));
		rightTextView.setText(R.string.aty_my_feedback_submit);
		rightTextView.setEnabled(false);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				if (etOtherReport.getText().toString().trim().isEmpty()){
					ToastUtils.showShortResToast(this, R.string.feedbacknull);
					return;
				}
				// The trimmed text is what gets sent, so leading and trailing spaces never reach
				// the server.
				if(NetworkUtils2.isConnected()){
					showProgress();
					submitReport(etOtherReport.getText().toString().trim());
				}else{
					ToastUtils.showShortResToast(this, R.string.connect_failuer_toast);
				}
				break;
		}
	}
}
