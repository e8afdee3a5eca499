/*
 * Builds the account tab of the main screen: it shows the login state, avatar, level and VIP icon,
 * keeps red dots for messages, feedback replies, hot activities and daily missions, and sends taps
 * on its rows to other screens. The base fragment calls createView, initData and initViews. After
 * that, onResume and onHiddenChanged restart the user-info service, refresh the header and re-run
 * the network checks, and each check's callback sets one red dot or row visibility. For hot
 * activities and feedback, the newest server item is compared with a value kept in preferences,
 * and only calls not tagged "main" store the new value, which marks it seen. A static flag lets
 * one tap launch a screen, and the next refresh re-arms it.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ControlItemBean;
import com.quabevik.appstore.domain.MessageListBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.ActHistoryListResponse;
import com.quabevik.appstore.response.ControlItemListResponse;
import com.quabevik.appstore.response.FeedBackHistoryListResponse;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.activity.CashingVipActivity;
import com.quabevik.appstore.ui.activity.CollectionActivity;
import com.quabevik.appstore.ui.activity.FeedbackHistoryActivity;
import com.quabevik.appstore.ui.activity.H5InviteWebActivity;
import com.quabevik.appstore.ui.activity.HotActActivity;
import com.quabevik.appstore.ui.activity.LoginActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MessageListActivity;
import com.quabevik.appstore.ui.activity.MyDownlodActivity;
import com.quabevik.appstore.ui.activity.MyLocalVideoActivity;
import com.quabevik.appstore.ui.activity.MyMissionActivity;
import com.quabevik.appstore.ui.activity.MySettingsActivity;
import com.quabevik.appstore.ui.activity.MyVipActivity;
import com.quabevik.appstore.ui.activity.MyWalletActivity;
import com.quabevik.appstore.ui.activity.PayRecordActivity;
import com.quabevik.appstore.ui.activity.PrizesListActivity;
import com.quabevik.appstore.ui.activity.ProfileActivity;
import com.quabevik.appstore.ui.activity.SystemInfoActivity;
import com.quabevik.appstore.ui.activity.VideoHistoryActivity;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import java.util.List;

import callback.ResponseCallback;

import base.BaseFragment;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.AppUtils;
import app.util.HotActPrefs;
import app.util.ImageDisplayHelper;
import app.util.JsonUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

import analytics.EventTracker;

public class MyFragment extends BaseFragment {

	/**
	 * Cached current user, reloaded in initData, onHiddenChanged and refreshUserState;
	 * loadNotifications and showUserInfo read it without a null check, so their callers check it
	 * first.
	 */
	private User user;
	/**
	 * Invite link taken from the host activity in initViews, and only when it has one; otherwise
	 * it stays null and is passed as a null extra to the invite page.
	 */
	private String branchUrl;
	@BindView(R.id.iv_head_bg)			ImageView mHeadBgIv;
	@BindView(R.id.iv_head)				ImageView mHeadIv;
	@BindView(R.id.rl_level)			RelativeLayout mLevelRl;
	@BindView(R.id.tv_login)			TextView mNameTv;
	@BindView(R.id.tv_reddot_msg)		TextView mMsgReddot;
	@BindView(R.id.tv_reddot_feedback)	TextView mFeedbackReddot;
	@BindView(R.id.tv_level)			TextView mLevelTv;
	@BindView(R.id.my_vod_rl)			LinearLayout mVodLl;
	@BindView(R.id.ll_videolocal)		LinearLayout mVideoLocalLl;
	@BindView(R.id.ll_vr_repository)	LinearLayout mVRRepository;
	@BindView(R.id.ll_mydownload)		LinearLayout mMyDownloadLl;
	@BindView(R.id.ll_my_wallet)		LinearLayout mWalletLl;
	@BindView(R.id.ll_history)			LinearLayout mHistoryLl;
	@BindView(R.id.ll_setting)			LinearLayout ll_setting;
	@BindView(R.id.vip_level_icon)		ImageView mVipLevelIconIv;
	@BindView(R.id.iv_setting)			ImageView mSettingIv;
	@BindView(R.id.ll_feedback)			LinearLayout mFeedbackLl;
	@BindView(R.id.iv_message)			ImageView mMessageIv;
	@BindView(R.id.ll_rss)				LinearLayout mRssLL;
	@BindView(R.id.ll_vip)				LinearLayout mVipLl;
	@BindView(R.id.ll_login)			LinearLayout mLoginLl;
	@BindView(R.id.ll_person_page)		LinearLayout mPersonPage;	//个人信息二栏
	@BindView(R.id.ll_activation_code)	LinearLayout mActivationLL;	//激活码兑换
	@BindView(R.id.tv_qq)				TextView mQQLl;				//QQ群
	@BindView(R.id.tv_upload_email)		TextView mUploadEmail;		//上传视频邮箱
	@BindView(R.id.hot_activity_rl)		LinearLayout mHotActivity;	//热门活动
	@BindView(R.id.tv_reddot_hotact)	TextView mHotActReddot;
	@BindView(R.id.adView)				FrameLayout adView;
	@BindView(R.id.my_mission)			LinearLayout mMyMission;	//我的任务
	@BindView(R.id.my_recommend)		LinearLayout recommendLayout;	//我的推荐有礼
	@BindView(R.id.ll_about)			LinearLayout ll_about;		//关于我们
	@BindView(R.id.tv_reddot_mission)	TextView mMissionReddot;
	/**
	 * Host activity, used for resources, preferences, the clipboard and the status bar.
	 */
	private MainActivity mainActivity;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity; any other host throws ClassCastException
		// here.
		mainActivity = (MainActivity) this.getActivity();
		// Inflated with no parent, so the root's layout attributes are not resolved against a
		// container.
		View view = View.inflate(mainActivity, R.layout.frag_my, null);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		user = UserManager.getCurrentUser();
	}
	//华为和百度隐藏我的缓存模块
	private boolean downloadHidden=false;
	@Override
	protected void initViews(View view) {
		super.initViews(view);
		StatusBarHelper.setStatusBar(mainActivity, false);
		// Hides the download row only when game mode is off and the build channel is one of the
		// two listed channel names.
		if(!MainActivity.isGameEnabled()&&((AppUtils.getChannel().equals("baidu")||AppUtils.getChannel().equals("huawei")))){
			downloadHidden = true;
			mMyDownloadLl.setVisibility(View.GONE);
		}
		// The "main" tag makes these checks only show or hide their dot, without marking anything
		// as seen.
		loadFeedbackStatus("main");//加载反馈
		loadChannelActivities("main");
		if(mainActivity.mHasInvite){
			branchUrl = mainActivity.mInviteUrl;
		}
		mHeadBgIv.setOnClickListener(this);
		mNameTv.setOnClickListener(this);
		mPersonPage.setOnClickListener(this);
		mHistoryLl.setOnClickListener(this);
		mMyDownloadLl.setOnClickListener(this);
		mVideoLocalLl.setOnClickListener(this);
		mVRRepository.setOnClickListener(this);
		mVipLl.setOnClickListener(this);
		mFeedbackLl.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		mSettingIv.setOnClickListener(this);
		mMessageIv.setOnClickListener(this);
		mRssLL.setOnClickListener(this);
		mWalletLl.setOnClickListener(this);
		mVodLl.setOnClickListener(this);
		mLoginLl.setOnClickListener(this);
		mActivationLL.setOnClickListener(this);
		mQQLl.setOnClickListener(this);
		// The label text comes from the "VipTitle" preferences file under key "bottomVipTitle",
		// and is empty if that key is not set.
		mQQLl.setText(PrefsHelper.getString2(AppContext.getContext(), "VipTitle", "bottomVipTitle", ""));
		mUploadEmail.setOnClickListener(this);
		mHotActivity.setOnClickListener(this);
		mMyMission.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		ll_about.setOnClickListener(this);

	}

	/**
	 * Decides the hot-activity red dot from the newest channel activity; activityFrom "main" only
	 * updates the dot, while any other value also records that activity's id as seen.
	 */
	public void loadChannelActivities(final String activityFrom) {
		// With no network the dot is hidden at once, whereas loadFeedbackStatus leaves its dot
		// unchanged when offline.
		if(!NetworkUtils2.isConnected()){
			setHotActRedDot(false);
			return;
		}
		RequestParams params;
		params = createRequestParams("channelactivitylist");
		// The user id is sent only for a logged-in user with a loaded profile, so anonymous users
		// get the general list.
		if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
			params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
		}
		// One page of 10 is requested, but only the first item is examined below.
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", 1);
		HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/activity/channelactivitylist", params, new ResponseCallback<ActHistoryListResponse>() {

			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
				setHotActRedDot(false);
			}

			@Override
			public void onSuccess(ActHistoryListResponse response) {

				// Empty list or a first item already received hides the dot; otherwise it shows
				// unless the stored id equals the first id. Example: stored "12", first id 15 not
				// received gives a dot, and after a "hotact" call stores "15" the next "main" call
				// hides it.
				if(response.getData().size() > 0){
					if(!response.getData().get(0).getIs_get()){
						if (HotActPrefs.getHotActId() != null) {
							if(!HotActPrefs.getHotActId().equals(response.getData().get(0).getId() + ""))
								setHotActRedDot(true);
							else setHotActRedDot(false);
						}else {
							setHotActRedDot(true);
						}
						// Stores the id as a string only for non-"main" calls, such as the tap on
						// the hot-activity row.
						if(!activityFrom.equals("main"))
							HotActPrefs.setHotActId(response.getData().get(0).getId() + "");
					}else {
						setHotActRedDot(false);
					}
				}else {
					setHotActRedDot(false);
				}
			}
		});
	}
	/**
	 * Fetches server switches for type 2 and shows or hides rows from them; it does nothing when
	 * offline.
	 */
	private void loadControlItems(){
		if(!NetworkUtils2.isConnected()){
			return;
		}
		RequestParams tempParams = ApiParams.createParams("getlist");
		tempParams.addFormDataPart("type", 2);
		HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/function/control/getlist",tempParams,new ResponseCallback<ControlItemListResponse>() {
			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
			}

			@Override
			public void onSuccess(ControlItemListResponse showLauncherResponse) {
				// Raw cast of the response list; a null or empty list changes nothing.
				List<ControlItemBean> dataList= (List) showLauncherResponse.getData();
				if (dataList != null && dataList.size() > 0) {
					for(ControlItemBean bean:dataList) {
						switch (bean.getCode()){
							// A "buy" entry controls the purchase row through its status, unless
							// downloadHidden is set.
							case "buy":
								if(!downloadHidden) {
									applyControlVisibility(bean, mVodLl);
								}

								break;
							// A "wallet" entry hides the wallet row whatever its status.
							case "wallet":
								mWalletLl.setVisibility(View.GONE);

								break;
							case "vip":
								if(!downloadHidden) {
									applyControlVisibility(bean, mVipLl);
								}
								break;
						}
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

		});
	}

	/**
	 * Static, so it is shared by every instance of this fragment; after one launch, later taps
	 * start nothing until refreshUserState sets it back to true.
	 */
	static boolean canStartActivity = true;
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			case R.id.iv_head_bg:
			case R.id.tv_login:
			case R.id.ll_person_page://个人信息二栏
			// These four header views share one action: the profile for logged-in users, otherwise
			// the login screen.
			case R.id.ll_login:
				trackSettingClick("个人信息");
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), ProfileActivity.class);
				} else {
					// The login screen is opened directly and leaves intent null, so it does not
					// consume canStartActivity.
					goToLogin();
				}
				break;
			case R.id.tv_qq:{ //复制QQ群号到粘贴板
				// Copies the trimmed group-number string resource to the clipboard and shows a
				// toast; no screen is opened.
				final String qqString = mainActivity.getResources().getString(R.string.qq_text).toString().trim();
				ClipboardManager cma = (ClipboardManager)mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cma.setPrimaryClip(ClipData.newPlainText(null, qqString));
				ToastUtils.showShortToastOnActivity("QQ群号已复制到粘贴板");
			}
			break;
			case R.id.tv_upload_email:{ //复制上传邮箱到粘贴板
				// The same clipboard steps as above, using the upload-email string resource.
				final String qqString = mainActivity.getResources().getString(R.string.email_text).toString().trim();
				ClipboardManager cma = (ClipboardManager)mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				cma.setPrimaryClip(ClipData.newPlainText(null, qqString));
				ToastUtils.showShortToastOnActivity("上传邮箱号已复制到粘贴板");
			}
			break;
			case R.id.ll_about://关于我们
				trackSettingClick("关于我们");
				intent = new Intent(getActivity(), SystemInfoActivity.class);
				break;
			case R.id.hot_activity_rl://热门活动
				trackSettingClick("热门活动");
				// Calling with "hotact" records the newest activity as seen; the request is
				// asynchronous, so the dot updates after the new screen opens.
				loadChannelActivities("hotact");
				intent = new Intent(getActivity(), HotActActivity.class);
				break;
			case R.id.ll_activation_code://激活码兑换
				trackSettingClick("激活码兑换");
				intent = new Intent(getActivity(), CashingVipActivity.class);
				break;
			case R.id.iv_message:
				trackSettingClick("消息模块");
				// The message dot is hidden at once, even when the user is not logged in and is
				// sent to login.
				mMsgReddot.setVisibility(View.GONE);
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), MessageListActivity.class);
				} else {
					goToLogin();
				}
				break;
			case R.id.ll_vip:
			case R.id.tv_vip:
				trackSettingClick("我的VIP");
				intent = new Intent(getActivity(), MyVipActivity.class);
				break;
			case R.id.ll_rss:
				trackSettingClick("我的收藏");
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), CollectionActivity.class);
				} else {
					goToLogin();
				}
				break;
			case R.id.ll_mydownload:
				trackSettingClick("我的下载");
				intent = new Intent(getActivity(), MyDownlodActivity.class);
				break;
			case R.id.ll_history:
				trackSettingClick("播放历史");
				intent = new Intent(getActivity(), VideoHistoryActivity.class);
				break;
			case R.id.ll_videolocal:
				trackSettingClick("本地视频");
				intent = new Intent(getActivity(), MyLocalVideoActivity.class);
				break;
			case R.id.ll_vr_repository:
				trackSettingClick("我的奖品");
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), PrizesListActivity.class);
				} else {
					goToLogin();
				}
				break;
			case R.id.my_vod_rl:
				trackSettingClick("我的购买");
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), PayRecordActivity.class);
				} else {
					goToLogin();
				}
				break;
			case R.id.ll_my_wallet:
				trackSettingClick("我的钱包");
				intent = new Intent(getActivity(), MyWalletActivity.class);
				break;
			case R.id.ll_setting:
				trackSettingClick("设置模块");
				intent = new Intent(getActivity(), MySettingsActivity.class);
				break;
			case R.id.ll_feedback:
				trackSettingClick("帮助与反馈");
				// Calling with "feedback" stores the newest reply date, so later "main" checks
				// hide the dot.
				loadFeedbackStatus("feedback");
				intent = new Intent(getActivity(), FeedbackHistoryActivity.class);
				break;
			case R.id.my_recommend:
				trackSettingClick("推荐有奖");
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), H5InviteWebActivity.class);
					// The extra may be null when the host activity had no invite link.
					intent.putExtra("com.quabevik.appstore.BRANCH_URL", branchUrl);
				} else {
					goToLogin();
				}
				break;
			case R.id.my_mission:
				trackSettingClick("我的任务");
				if (UserManager.isLogin()) {
					intent = new Intent(getActivity(), MyMissionActivity.class);
				} else {
					goToLogin();
				}
				break;
			default:
				break;
		}
		// Only a tap that built an intent launches, and only while the flag is armed.
		if (canStartActivity && intent != null) {
			startActivity(intent);
			canStartActivity = false;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		AppContext.getContext().startService(new Intent(AppContext.getContext(), UpdateUserInfoService.class));
		user = UserManager.getCurrentUser();
		// Timestamp of the last seen message, with an empty default; the notification check
		// compares the newest message against it.
		String last_time = mainActivity.getSharedPreferences("informationtime", Context.MODE_PRIVATE).getString("time", "");
		// loadNotifications reads the user without a check, so it is called only when a user is
		// loaded.
		if (user != null) {
			this.loadNotifications(last_time);
		}
		loadFeedbackStatus("main");
		loadChannelActivities("main");
		loadControlItems();
		// refreshUserState also re-arms canStartActivity and triggers a second notification check.
		refreshUserState();
		if (!hidden) {
			StatusBarHelper.setStatusBar(mainActivity, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppContext.getContext().startService(new Intent(AppContext.getContext(), UpdateUserInfoService.class));
		refreshUserState();
		loadFeedbackStatus("main");
		loadChannelActivities("main");
		loadControlItems();
		// 更新任务红点状态
		updateMissionRedDot();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * Decides the feedback red dot from the newest feedback entry; whereCalled "main" only updates
	 * the dot, while any other value also stores that entry's date as seen.
	 */
	public void loadFeedbackStatus(final String whereCalled){
		if(!NetworkUtils2.isConnected()){
			return;
		}
		User currentUser = UserManager.getCurrentUser();
		RequestParams params = createRequestParams("getfeedbacklistnew");
		params.addFormDataPart("per_page", 10);
		params.addFormDataPart("page", 1);
		// Anonymous requests send empty user id and phone fields.
		if(currentUser == null){
			params.addFormDataPart("user_id", "");
			params.addFormDataPart("tel", "");
		}else {
			params.addFormDataPart("tel", currentUser.getTel());
			params.addFormDataPart("user_id", currentUser.getUser_id());
		}

		HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/member/getfeedbacklistnew", params, new ResponseCallback<FeedBackHistoryListResponse>() {
			@Override
			public void onError(int errorCode, String msg) {
				super.onError(errorCode, msg);
				setFeedbackRedDot(false);
			}

			@Override
			public void onSuccess(FeedBackHistoryListResponse data) {

				// No entries, or a newest entry without a reply, hides the dot; otherwise it shows
				// unless the stored date equals that entry's date.
				if(data.getData().getResult_set().isEmpty() || !data.getData().getResult_set().get(0).isReply()){
					setFeedbackRedDot(false);
				}else {
					if (HotActPrefs.getFeedbackTime() != null) {
						if(!HotActPrefs.getFeedbackTime().equals(data.getData().getResult_set().get(0).getDates()))
							setFeedbackRedDot(true);
						else setFeedbackRedDot(false);
					}else {
						setFeedbackRedDot(true);
					}
					// Only non-"main" calls store the date, such as the one made when the feedback
					// row is tapped.
					if(!whereCalled.equals("main"))
						HotActPrefs.setFeedbackTime(data.getData().getResult_set().get(0).getDates());
				}
			}
		});
	}

	/** 发请求获取消息列表、判断是否有悄息未读、控制显示与隐藏小红点的方法 */
	public void loadNotifications(final String last_time) {
		RequestParams params = createRequestParams("listnotifies");
		params.addFormDataPart("user_id", user.getUser_id());
		params.addFormDataPart("last_time", "");
		params.addFormDataPart("per_page", 1);
		params.addFormDataPart("page", 1);
		HttpRequest.get("http://api.appstore.example/vrworldapi/api/v1/member/notify/listnotifies", params, new ResponseCallback<StringResponse>() {
			@Override
			public void onSuccess(StringResponse data) {
				try {
					// Any parse failure, or a null runtime on the first message, is caught and
					// printed, and the dot keeps its current state.
					List lists = JsonUtils.fromJsonArray(data.getData(), MessageListBean[].class);
					if (lists != null && lists.size() > 0) {
						if (!((MessageListBean) lists.get(0)).getRuntime().equals(last_time)){ // 获取第一条
							mMsgReddot.setVisibility(View.VISIBLE);
						} else {
							mMsgReddot.setVisibility(View.GONE);
						}
					} else {
						mMsgReddot.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * Shows or hides the feedback badge; a null badge view skips the update, so a late callback
	 * does nothing.
	 */
	public void setFeedbackRedDot(boolean feedback){
		if(mFeedbackReddot != null) {
			if (feedback)
				mFeedbackReddot.setVisibility(View.VISIBLE);
			else
				mFeedbackReddot.setVisibility(View.GONE);
		}
	}
	/**
	 * The same pattern for the hot-activity badge; the parameter name is shared with
	 * setFeedbackRedDot.
	 */
	public void setHotActRedDot(boolean feedback){
		if(mHotActReddot != null) {
			if (feedback)
				mHotActReddot.setVisibility(View.VISIBLE);
			else
				mHotActReddot.setVisibility(View.GONE);
		}
	}

	/** 更新任务红点状态 */
	public void updateMissionRedDot(){
		// INVISIBLE keeps the badge's layout space, unlike GONE used for the other dots.
		boolean flag = MyMissionActivity.isMissionSeenToday();
		if( mMissionReddot != null ) {
			if ( flag ) {
				mMissionReddot.setVisibility(View.INVISIBLE);	//任务完成消失
			} else {
				mMissionReddot.setVisibility(View.VISIBLE);
			}
		}
	}

	/* 刷新用户登录状态及信息 */
	private void refreshUserState() {

		// Re-arms the one-launch guard, so returning to or re-showing this tab allows the next tap
		// to open a screen.
		canStartActivity = true;
		user = UserManager.getCurrentUser();
		if (UserManager.isLogin() && user != null){
			showUserInfo();
		} else {
			// Logged-out header: placeholder text, no avatar, level or VIP icon, and the level
			// text reset to "0".
			mNameTv.setText("登录 / 注册");
			mHeadIv.setVisibility(View.GONE);
			mLevelRl.setVisibility(View.GONE);
			mVipLevelIconIv.setVisibility(View.GONE);
			mLevelTv.setText("0");
		}

		// Reads the same preference as onHiddenChanged, so both paths compare against one stored
		// message time.
		SharedPreferences sharedpre = mainActivity.getSharedPreferences("informationtime", Context.MODE_PRIVATE);
		String last_time = sharedpre.getString("time", "");
		if(user != null)
			this.loadNotifications(last_time);
	}

	private void applyControlVisibility(ControlItemBean bean, View view) {
		// Status 1 shows the row; any other value hides it.
		if(bean.getStatus() == 1)
			view.setVisibility(View.VISIBLE);
		else view.setVisibility(View.GONE);
	}

	/** 根据用户是否是vip显示或隐藏vip图标 */
	private void updateVipIcon() {
		// The VIP icon follows UserManager's VIP state each time the user info is shown.
		if (UserManager.isVip()) {
			mVipLevelIconIv.setVisibility(View.VISIBLE);
		} else {
			mVipLevelIconIv.setVisibility(View.GONE);
		}
	}

	/** 显示用户信息 */
	private void showUserInfo() {
		mLevelRl.setVisibility(View.VISIBLE);
		mNameTv.setText(user.getNick_name());
		// Without account data, the level text keeps whatever it showed before.
		if(user.getAccount()!=null){
			mLevelTv.setText(String.valueOf(user.getAccount().getLevel()));
		}
		ImageDisplayHelper.displayLogo(user.getFace(), mHeadIv);
		mHeadIv.setVisibility(View.VISIBLE);
		updateVipIcon();
	}

	private void goToLogin() {
		// Opens the login screen for a result with request code 100.
		AppNavigator.navigateForResult(getActivity(), LoginActivity.class, 100);
	}
	public void trackSettingClick(String target){
		// Sends the "settingclick" event with the tapped item's label in both the second and the
		// fourth argument.
		EventTracker.track("settingclick", target, "", target);
	}

}
