/*
 * Shows the user's payment records in two tabs, a video list and a game list, inside the
 * fragccontent container. initData hides the game tab when isGameRecordVisible returns false and
 * creates one fragment per tab; initWidget sets up the status bar, registers click handling and
 * selects the video tab. widgetClick then swaps between the two fragment instances.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.ui.fragment.GamePayRecordFragment;
import com.quabevik.appstore.ui.fragment.VideoPayTopFragment;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import config.AppConfig;
import base.BaseActivity3;
import base.BaseFragment;

public class PayRecordActivity extends BaseActivity3 {

	@BindView(R.id.tvBack)
	public TextView tvBack;
	@BindView(R.id.rbVideoRecord)
	RadioButton mVideoRbtn;
	@BindView(R.id.rbGameRecord)
	RadioButton mGameRbtn;

	private BaseFragment gameFragment;
	private BaseFragment videoFragment;
	@BindView(R.id.status_bar_fix)
	View status_bar_fix;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Returns true whenever game hiding is switched off in AppConfig; otherwise the stored
	 * gameHideCode flag decides, so a missing or empty flag and "0" give false while "1" gives
	 * true.
	 */
	public static boolean isGameRecordVisible() {
		SharedPreferences preferences = AppContext.getInstance().getSharedPreferences("gameHideCode", Context.MODE_PRIVATE);
		if (!AppConfig.gameHideEnabled)
		{
			return true;
		}
		if (preferences.getString("flag", "").equals("") || preferences.getString("flag", "").equals("0"))
		{
			return false;
		}
		return true;
	}

	public void showFragment(BaseFragment frag) {
		super.changeFragment(R.id.fragccontent, frag);
	}

	@Override
	public void initData() {
		super.initData();
		// Only the radio button is hidden; gameFragment is still created.
		if (!isGameRecordVisible()) {
			mGameRbtn.setVisibility(View.GONE);
		}
		videoFragment = new VideoPayTopFragment();
		gameFragment = new GamePayRecordFragment();
		showFragment(videoFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly instead of passing the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		StatusBarHelper.setupStatusBar(PayRecordActivity.this, status_bar_fix, true);//设置自定义状态栏显示
		mGameRbtn.setOnClickListener(this);
		mVideoRbtn.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		showFragment(videoFragment);
		mVideoRbtn.setChecked(true);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.aty_my_payrecord);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each tab click passes the same fragment object created in initData, not a new one.
		switch (v.getId()) {
			case R.id.tvBack:
				finish();
				break;
			case R.id.rbGameRecord:
				showFragment(gameFragment);
				break;
			case R.id.rbVideoRecord:
				showFragment(videoFragment);
				break;
			default:
				break;
		}

	}

}
