/*
 * Screen for redeeming an activation code. initData creates a presenter over a model, with this
 * activity as its view. The exchange button checks the entered code before asking the presenter to
 * redeem it. The presenter reports back through showCrashingResult or showCrashingError, and both
 * dismiss the loading dialog shown before the request. The title bar's right text opens the
 * redemption history.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.CrashingVIpDataBean;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.view.LoadingDialog;

import view.CashingVipView;

import model.CashingVipModel;

import presenter.CashingVipPresenter;

import app.util.AppNavigator;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

public class CashingVipActivity extends BaseActivity implements CashingVipView {
	@BindView(R.id.et_crashingVIP) EditText mETCrashingNum;
	@BindView(R.id.btn_tocrashing) Button mToCrashing;
	@BindView(R.id.status_bar_fix) View status_bar_fix;
	private Dialog loadingDialog;
	private CashingVipPresenter cashingVipPresenter;
	private Dialog resultDialog;

	/**
	 * Built once on first use and reused after that; it is cancelable, so the user can close it
	 * before a result arrives.
	 */
	private void showLoading() {
		if(loadingDialog == null) {
		    loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage("Loading...").setCancelable(true).create();
		}

		loadingDialog.show();
	}

    private void gotoLogin() {
        AppNavigator.navigateForResult(this, LoginActivity.class, 0);
    }
	
	@Override
	public void initData() {
		super.initData();
		// widgetClick calls this presenter without a null check, so it must exist before the
		// exchange button can be clicked.
		cashingVipPresenter = new CashingVipPresenter(new CashingVipModel(),this);
		
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText("激活码兑换");
		rightTextView.setText("记录");
		mETCrashingNum.setOnClickListener(this);
		mToCrashing.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}
	
	@Override
	public void showCrashingResult(CrashingVIpDataBean bean) {
	    // loadingDialog is created only in showLoading, which widgetClick calls before every
	    // exchange request, so it is set when a result comes back.
	    loadingDialog.dismiss();
	    // Code 2000 marks a successful exchange: the input is cleared, a one-button dialog appears
	    // and UpdateUserInfoService starts. Any other code shows the server's message as a toast
	    // and keeps the entered code.
	    if (2000 == bean.getCode()) {
	    	mETCrashingNum.setText("");
	    	resultDialog = DialogUtils.showOneButtonDialog(CashingVipActivity.this, "恭喜您已成功兑换", "", "我知道了");
	    	resultDialog.show();
	    	startService(new Intent(CashingVipActivity.this, UpdateUserInfoService.class));
        } else {
        	ToastUtils.showShortToastOnActivity(bean.getMsg());
        }
		
	}
	
	@Override
	public void showCrashingError(int code, String msg) {
		loadingDialog.dismiss();
		ToastUtils.showShortToastOnActivity(msg);
		// Unlike a result with a non-2000 code, an error also closes the screen.
		finish();
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.aty_cashingvip);// 设置一个View
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_tocrashing:
			// Checks run in order: network, then login, then empty code, then exact length. Only a
			// trimmed code of exactly 16 characters is sent; a code of 15 or 17 characters shows
			// the error toast and sends no request.
			String cash_Num = mETCrashingNum.getText().toString().trim();
			if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
            } else if (!UserManager.isLogin()) {
                gotoLogin();
            } else if (cash_Num.equals("")) {
            	ToastUtils.showShortToastOnActivity("兑换码为空");
            } else if (cash_Num.length() == 16) {
            	showLoading();
            	cashingVipPresenter.exchangeCode(this, cash_Num);
            } else {
            	ToastUtils.showShortToastOnActivity("兑换码错误");
            }
			break;
		case R.id.tv_right:
			startActivity(new Intent(CashingVipActivity.this, VipCashingHistoryActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
