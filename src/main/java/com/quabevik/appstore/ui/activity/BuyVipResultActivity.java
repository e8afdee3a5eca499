/*
 * Shows the outcome of a VIP purchase. setRootView sets the result layout, and initWidget reads a
 * boolean extra; when it is false, the failure layout replaces the success one.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quabevik.appstore.R;

public class BuyVipResultActivity extends BaseActivity {
	@BindView(R.id.pay_success_layout) LinearLayout mSuccessLayout;
	@BindView(R.id.pay_fail_layout) LinearLayout mFailureLayout;

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText(R.string.buyvipresultactivity_buy_result);
        
		Intent intent = getIntent();
		// A missing extra defaults to true, so the success layout stays visible unless the caller
		// passes false.
		boolean isSuccess = intent.getBooleanExtra("com.quabevik.appstore.PAY_VIP_RESULT", true);
		
		if (!isSuccess) {
			mSuccessLayout.setVisibility(View.GONE);
			mFailureLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay_result);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}
}
