/*
 * Purchase screen for a single item or a resource package, paid in VR coins. setRootView reads the
 * price, id, type, pay type, VIP price and package id from the launching intent's extras and picks
 * one of several layouts. initData shows or hides the VIP and package sections and compares the
 * user's coin balance with the relevant price to style the pay button. onResume repeats the
 * balance and button step so that a top-up is reflected. widgetClick sends the pay button to
 * buyResource or buyResPackage, or to the wallet when the balance is short; a successful purchase
 * sets result code 2 and finishes.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;

import callback.ResponseCallback;

import base.HttpBaseActivity;

import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

public class BuyOneActivity extends HttpBaseActivity{

	/**
	 * Public so that the view binder in this package can assign these fields; they are null until
	 * binding and again after unbinding.
	 */
	@BindView(R.id.tv_mym) public TextView tv_mym;	
	@BindView(R.id.tv_need) public TextView tv_need;	
	@BindView(R.id.tv_isvip_tip) public TextView tv_viptip;	
	@BindView(R.id.btn_getm) public Button btn_getm;	
	@BindView(R.id.btn_pay) public Button btn_pay;	
	@BindView(R.id.btn_vip) public Button btn_vip;	
	@BindView(R.id.back) public LinearLayout btn_back;	
	@BindView(R.id.rl_cancel) public RelativeLayout rl_back;
	@BindView(R.id.ll_content) public LinearLayout ll_content;
	@BindView(R.id.vip_layout) public LinearLayout vip_layout;
	@BindView(R.id.tv_vip_paynum) public TextView tv_vip_paynum;
	@BindView(R.id.package_layout) public LinearLayout package_layout;
	@BindView(R.id.btn_package) public Button btn_package;
	/**
	 * Cached from UserManager and fetched again just before each purchase request, because
	 * buyResource and buyResPackage read its user id.
	 */
	private User currentUser;
	private int itemId;
	private int itemType;// 1 game, 2 movie, 3 package
	/**
	 * Starts at 0 and stays 0 when no user is logged in or the account lookup throws, so any
	 * positive price then shows as unaffordable.
	 */
	private int vrCoinBalance = 0;
	/**
	 * List price from the "item_vrcoin" extra. Every affordability check compares the balance with
	 * it, except the VIP discount on a movie.
	 */
	private int vrCoinPrice;
	/**
	 * Any value other than 1 or 2 falls through to the plain movie layout and its visibility
	 * rules.
	 */
	private int payType;
	/**
	 * Used instead of vrCoinPrice only when the user is VIP, itemType is 2 and payType is 2. The
	 * saving shown is vrCoinPrice minus this value; for example, 30 and 20 give 10.
	 */
	private int vipPayNum;// price paid by VIP users
	/**
	 * Defaults to 0 when the extra is absent. A negative value is the only case in which the
	 * non-discount path shows the VIP section.
	 */
	private int resPackageId;// 0 means the item belongs to no package

	@Override
	public void setRootView() {
		// getExtras() must return a bundle here, since every extra is read from it with no null
		// check.
		vrCoinPrice = getIntent().getExtras().getInt("item_vrcoin");
		itemId = getIntent().getExtras().getInt("item_id");
		itemType = getIntent().getExtras().getInt("item_type");
		getIntent().getExtras().getString("item_title");
		payType = getIntent().getExtras().getInt("pay_type");// 1 all-count price, 2 VIP discount price
		vipPayNum = getIntent().getExtras().getInt("vip_pay_num");
		resPackageId = getIntent().getExtras().getInt("res_package_id",0);
		// Games (type 1) and packages (type 3) each get one layout. Any other type is treated as a
		// movie and split by payType: 2 gives the discount layout, 1 the all-count layout,
		// anything else the plain one. Every one of these layouts must contain all the bound ids,
		// because binding requires each of them.
		if(itemType==1){
			setContentView(R.layout.activity_game_pay);
		}else if(itemType==3){
			setContentView(R.layout.activity_package_pay);
		}else{				
			if(payType==2){
				setContentView(R.layout.activity_movie_discount_pay);
			}else if(payType==1){
				setContentView(R.layout.activity_movie_allcount_pay);
			}else{
				setContentView(R.layout.activity_movie_pay);
			}
		}
	}
	@Override
	public void initWidget() {
		super.initWidget(); 
		// The activity itself is the listener for these six views; widgetClick acts on the back,
		// rl_cancel, btn_pay and btn_vip ids.
		btn_getm.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_vip.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		ll_content.setOnClickListener(this);
	}
	@Override
	public void initData() {
		super.initData();
		// May be null when no one is logged in; the balance lookup below guards against that.
		currentUser = UserManager.getCurrentUser();
		// Package section: games always go through updatePackageLayout and packages never show it.
		// Movies show it for all-count pricing, and otherwise only for VIP users.
		if(itemType==1){
			updatePackageLayout(resPackageId);
		}else if(itemType==3){
			package_layout.setVisibility(View.GONE);
		}else{
			if(payType==2){// VIP discount
				if(UserManager.isVip()){
					updatePackageLayout(resPackageId);
				}else{
					package_layout.setVisibility(View.GONE);
				}
			}else if(payType==1){// all-count
				updatePackageLayout(resPackageId);
			}else{
				if(UserManager.isVip()){
					updatePackageLayout(resPackageId);
				}else{
					package_layout.setVisibility(View.GONE);
				}
			}
		}
		// Opens the package page. Games go to the game package detail screen and everything else
		// to the video package screen, both with resPackageId as "categoryid". finish() only
		// schedules this screen's destruction, so the new activity still starts.
		btn_package.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent;
				if(itemType==1){
					intent = new Intent(BuyOneActivity.this,GamePackageDetailinfoActivity.class);
					intent.putExtra("categoryid", resPackageId);
				}else{
					intent = new Intent(BuyOneActivity.this,VideoPackActivity.class);
					intent.putExtra("categoryid", resPackageId);
				}
				startActivity(intent);
			}
		});
		
		// The try also covers a null account, and any exception from the getter leaves the balance
		// at 0.
		if(currentUser!=null){
			try{
				vrCoinBalance = currentUser.getAccount().getVrcoin();
			}catch(Exception e){
				vrCoinBalance = 0;
			}
		}
		tv_mym.setText(String.valueOf(vrCoinBalance));
		tv_need.setText(String.valueOf(vrCoinPrice));
		
		// VIP discount path, taken only for VIP users buying a movie at payType 2. The button
		// takes the error style when the balance is below vipPayNum; otherwise it shows the
		// saving. For example, price 30, VIP price 20 and balance 25 give an active button showing
		// 10 saved.
		if(UserManager.isVip()&&itemType==2&&payType==2){
			vip_layout.setVisibility(View.GONE);
			tv_viptip.setText("\u5c0a\u656c\u7684VIP\u7528\u6237\uff0c\u89c2\u770b\u8be5\u5f71\u7247\u60a8\u4ec5\u9700\u652f\u4ed8:");
			tv_need.setText(String.valueOf(vrCoinPrice));
			if (vrCoinBalance < vipPayNum) {
				btn_pay.setTextColor(Color.parseColor("#df494a"));
				btn_pay.setText(getString(R.string.not_sufficient_funds));
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
			}else{
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_join_vip_btn));
				btn_pay.setText("\u7acb\u5373\u652f\u4ed8(\u5df2\u4f18\u60e0"+(vrCoinPrice-vipPayNum)+"VR\u5e01)");
				btn_pay.setTextColor(Color.parseColor("#ffffff"));
			}
		}else{
			// The VIP section ends up visible only for a negative package id on a non-package
			// item. For id -1 on a movie, updatePackageLayout first hid it, and this line shows it
			// again next to the package section.
			if(resPackageId<0&&itemType!=3){
				vip_layout.setVisibility(View.VISIBLE);
			}else{
				vip_layout.setVisibility(View.GONE);
			}
			tv_vip_paynum.setText(vipPayNum + "");
			// On this path only the short-balance case changes the button; the affordable style is
			// set in onResume.
			if (vrCoinBalance < vrCoinPrice) {
				btn_pay.setTextColor(Color.parseColor("#df494a"));
				btn_pay.setText(getString(R.string.not_sufficient_funds));
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
			}
		}
		
		
		
	}
	/**
	 * The parameter shadows the field of the same name, and callers pass the field. Any non-zero
	 * id, negative ones included, shows the package section and hides the VIP section.
	 */
	private void updatePackageLayout(int resPackageId){
		if(resPackageId!=0){
			package_layout.setVisibility(View.VISIBLE);
			vip_layout.setVisibility(View.GONE);
		}else{
			package_layout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the user and balance again each time the screen comes back to the foreground, so a
		// top-up made in the wallet screen opened from here is shown.
		currentUser = UserManager.getCurrentUser();
		if(currentUser!=null){
			try{
				vrCoinBalance = currentUser.getAccount().getVrcoin();
			}catch(Exception e){
				vrCoinBalance = 0;
			}
		}
		tv_mym.setText(String.valueOf(vrCoinBalance));
		tv_need.setText(String.valueOf(vrCoinPrice));
		// Same branch test as in initData, but here the amount needed shows vipPayNum instead of
		// the list price.
		if(UserManager.isVip()&&itemType==2&&payType==2){
			vip_layout.setVisibility(View.GONE);
			tv_viptip.setText("\u5c0a\u656c\u7684VIP\u7528\u6237\uff0c\u89c2\u770b\u8be5\u5f71\u7247\u60a8\u4ec5\u9700\u652f\u4ed8\uff1a");
			tv_need.setText(String.valueOf(vipPayNum));
			if (vrCoinBalance < vipPayNum) {
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
				btn_pay.setTextColor(Color.parseColor("#df494a"));
				btn_pay.setText(getString(R.string.not_sufficient_funds));
			}else{
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_join_vip_btn));
				btn_pay.setText("\u7acb\u5373\u652f\u4ed8(\u5df2\u4f18\u60e0"+(vrCoinPrice-vipPayNum)+"VR\u5e01)");
				btn_pay.setTextColor(Color.parseColor("#ffffff"));
			}
		}
		else{
			// Unlike initData, this path also applies the normal pay style when the balance covers
			// the price, and it leaves vip_layout as initData set it.
			tv_vip_paynum.setText(vipPayNum + "");
			if (vrCoinBalance < vrCoinPrice) {
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pay_error));
				btn_pay.setTextColor(Color.parseColor("#df494a"));
				btn_pay.setText(getString(R.string.not_sufficient_funds));
			}else{
				btn_pay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_join_vip_btn));
				btn_pay.setText("\u7acb\u5373\u652f\u4ed8");
				btn_pay.setTextColor(Color.parseColor("#ffffff"));
			}
		}		
		
		
	}
	/**
	 * Sends a purchase request for the single item rel_id, along with the item type. Without a
	 * network it returns without any message. currentUser must be non-null because its id is read
	 * directly; widgetClick fetches it again just before calling.
	 */
	public void buyResource(int rel_id) {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			RequestParams params = createRequestParams("buyresource1");
			params.addFormDataPart("user_id", currentUser.getUser_id());
			params.addFormDataPart("rel_id",rel_id);
			params.addFormDataPart("type", itemType);
			HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/store/buy/buyresource1", params,
					new ResponseCallback<StringResponse>() {

						@Override
						public void onSuccess(StringResponse response) {
						    // UpdateUserInfoService is started on every success callback, before
						    // the response data is checked.
						    startService(new Intent(BuyOneActivity.this, UpdateUserInfoService.class));
							try {
								// A success callback with null data counts as a failed payment: it
								// shows the failure toast, sets no result code and closes the
								// screen.
								if (response.getData() != null) {
									ToastUtils.showShortToastOnActivity("\u652f\u4ed8\u6210\u529f\uff01");	
									MyMissionActivity.advanceTaskState("payvrcoin");					
									// Result code 2 tells the caller that the purchase succeeded;
									// neither failure path sets a result.
									setResult(2);
									finish();	
								} else {
									ToastUtils.showShortToastOnActivity("\u652f\u4ed8\u5931\u8d25\uff01");
									finish();
								}
							} catch (Exception e) {
								// Exceptions from the toast, the task update or finish are only
								// printed, and the screen may then stay open.
								e.printStackTrace();							
							}
						}

						@Override
				    	public void onStart() {
				    		super.onStart();
				    	}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							// On a request failure the failure toast is shown and the screen
							// closes.
							super.onFailure(errorNo, strMsg);
							ToastUtils.showShortToastOnActivity("\u652f\u4ed8\u5931\u8d25\uff01");
							finish();
						}
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}	
	}
	/**
	 * Buys a whole package by id; widgetClick passes itemId for type-3 items. Unlike buyResource,
	 * every success callback counts as paid without checking the response data, and onError also
	 * shows the failure toast and closes the screen.
	 */
	public void buyResPackage(int resPackageId) {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			RequestParams params = createRequestParams("buyrespackage");
			// Same precondition as buyResource: currentUser must be non-null.
			params.addFormDataPart("user_id", currentUser.getUser_id());
			params.addFormDataPart("res_package_id",resPackageId);
			HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/store/buy/buyrespackage", params,
					new ResponseCallback<StringResponse>() {

						@Override
						public void onSuccess(StringResponse response) {
							
							startService(new Intent(BuyOneActivity.this, UpdateUserInfoService.class));
							try {
								ToastUtils.showShortToastOnActivity("\u652f\u4ed8\u6210\u529f\uff01");	
								MyMissionActivity.advanceTaskState("payvrcoin");					
								setResult(2);
								finish();	
							} catch (Exception e) {
								e.printStackTrace();							
							}
						}

						@Override
				    	public void onStart() {
				    		super.onStart();
				    	}
						@Override
						public void onError(int errorNo, String strMsg) {
							ToastUtils.showShortToastOnActivity("\u652f\u4ed8\u5931\u8d25\uff01");
							finish();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							super.onFailure(errorNo, strMsg);
							ToastUtils.showShortToastOnActivity("\u652f\u4ed8\u5931\u8d25\uff01");
							finish();
						}
						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}	
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back:
			// Opens the wallet without finishing, so the user returns here and onResume refreshes
			// the balance.
			startActivity(new Intent(this, MyWalletActivity.class));
			break;
		case R.id.rl_cancel:
			finish();
			break;
		// A short balance opens the wallet instead of buying. VIP movie buyers are checked against
		// vipPayNum only at payType 2 and against the list price otherwise; packages go to
		// buyResPackage and everything else to buyResource. For example, a VIP buyer of a movie at
		// payType 1 with price 30 and balance 25 is sent to the wallet.
		case R.id.btn_pay:
			if(UserManager.isVip()&&itemType==2){
				if(payType==2){// VIP discount price
					if (vrCoinBalance < vipPayNum) {
						startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
					}else{
						// The user is fetched again right before the request, whose parameters
						// read the user id.
						currentUser = UserManager.getCurrentUser();
						buyResource(itemId);
					}
				}else{
					if (vrCoinBalance < vrCoinPrice) {
						startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
					}else{
						currentUser = UserManager.getCurrentUser();
						buyResource(itemId);
					}
				}
			}else if(itemType==3){
				if (vrCoinBalance < vrCoinPrice) {
					startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
				}else{
					currentUser = UserManager.getCurrentUser();
					buyResPackage(itemId);
				}
			}else{
				if (vrCoinBalance < vrCoinPrice) {
					startActivity(new Intent(BuyOneActivity.this, MyWalletActivity.class));
				}else{
					currentUser = UserManager.getCurrentUser();
					buyResource(itemId);
				}
			}
			break;
		// Opening the VIP screen also closes this one, so going back from it does not return here.
		case R.id.btn_vip:
			startActivity(new Intent(BuyOneActivity.this, MyVipActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
