/*
 * Drives a sign-in screen with two routes: a phone-and-password form sent by HTTP GET, and
 * third-party authorization through UMShareAPI whose profile data is posted to a login endpoint.
 * Both routes share one loading dialog, the login button's enabled state and countryCode. Both end
 * the same way: status 0 or 2 only shows a toast, and any other status saves the user, tracks an
 * event, stores the zone in preferences and finishes with RESULT_OK. The data-binding LoginHandler
 * routes text, focus, toggle and click events back into refreshViews and widgetClick. setRootView
 * must create binding, and initData must set countryCode and fill platforms, before any input is
 * handled.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ThreeLoginParamsBean;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.UserResponse;
import com.quabevik.appstore.ui.view.FlyAnimationHelper;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.Logger;
import app.util.NetworkUtils;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.quabevik.appstore.databinding.LoginBinding;
import callback.ResponseCallback;
import base.BaseActivity3;
import analytics.EventTracker;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity3 {

  /**
   * Created in setRootView, and every view access in this class goes through it, so it must exist
   * before initData or any handler runs.
   */
  private LoginBinding binding;
  /**
   * Built by showLoading on the first request and reused afterwards, so it stays null until then.
   */
  private Dialog loadingDialog;

  /**
   * Filled by initPlatforms in shareMedias order, so index 0, 1 and 2 hold WEIXIN, SINA and QQ;
   * widgetClick reads those fixed indices.
   */
  public ArrayList<SnsPlatform> platforms = new ArrayList<>();
  /**
   * 第三方登录授权 平台选择，这里组合勾选
   */
  private SHARE_MEDIA[] shareMedias =
      new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};


  /**
   * 登录类型（第三方）
   */
  private String loginType;
  /**
   * Zone sent with the password login and saved to preferences on success; it is assigned only in
   * initData, where it is set to "86".
   */
  private String countryCode;

  /**
   * The null check is needed because the dialog does not exist until showLoading has run once;
   * both onFinish callbacks and onDestroy call this.
   */
  private void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * The caller has already disabled the button, so each early return re-enables it; once
   * loginWithPassword starts, its onFinish callback does that instead.
   */
  private void attemptLogin() {
    if (!checkInput()) {
      setLoginEnabled(true);
      return;
    }
    if (!NetworkUtils2.isConnected()) {
      ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
      setLoginEnabled(true);
      return;
    }

    loginWithPassword();
  }

  /**
   * Rebuilds the list from scratch so repeated calls don't duplicate entries. GENERIC is compared
   * by its string form and skipped, and since none of the three configured media is GENERIC, all
   * three are kept.
   */
  private void initPlatforms() {
    platforms.clear();
    for (SHARE_MEDIA e : shareMedias) {
      if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
        platforms.add(e.toSnsPlatform());
      }
    }

  }

  /**
   * 检查登录的输入
   *
   * @return
   */
  private boolean checkInput() {

    // Checks stop at the first failure and show one toast each, in this order: agreement box,
    // empty account, empty password, then phone format.
    if (!binding.cbAgreement.isChecked()) {
      ToastUtils
          .showShortToastOnActivity(getString(R.string.login_check_tis));
      return false;
    }
    if (StringUtils.isEmpty(binding.etUsername.getText().toString().trim())) {
      ToastUtils.showShortToastOnActivity(getString(R.string.account_not_empty));
      return false;
    }

    if (StringUtils.isEmpty(binding.etPwd.getText().toString().trim())) {
      ToastUtils.showShortToastOnActivity(getString(R.string.password_not_empty));
      return false;
    }
    // Phone-number format is enforced only for zone "86"; with any other countryCode, any
    // non-empty account passes.
    if (countryCode.equals("86")
        && !StringUtils.isPhoneNumber(binding.etUsername.getText().toString().trim())) {
      ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
      return false;
    }
    return true;
  }

  /**
   * Code 1003 reuses the no-network text, and 2021 shows a fixed frozen-account message; any other
   * code shows the server's message as given.
   */
  private void showError(int errorCode, String message) {

    switch (errorCode) {
      case 1003:
        ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
        break;
      case 2021:
        ToastUtils.showLongToastOnActivity("账户已被冻结");
        break;
      default:
        ToastUtils.showLongToastOnActivity(message);
        break;
    }

  }

  /**
   * Sends tel, the password passed through ApiParams.encrypt, and zone as form parts of a GET
   * request. The callback's onStart shows the dialog, and onFinish hides it and re-enables the
   * button, whatever the outcome.
   */
  private void loginWithPassword() {
    final String password = binding.etPwd.getText().toString().trim();
    String tel = binding.etUsername.getText().toString().trim();
    RequestParams params = createRequestParams("getuserinfo");

    String encodedPassword = ApiParams.encrypt(password);
    params.addFormDataPart("tel", tel);
    params.addFormDataPart("password", encodedPassword);
    params.addFormDataPart("zone", countryCode);

    HttpRequest.get("https://api.store.example/vrworldapi/api/v1/member/getuserinfo",
        params, new ResponseCallback<UserResponse>() {


          @Override
          public void onFailure(int errorCode, String msg) {
            showError(errorCode, msg);
          }

          @Override
          public void onSuccess(UserResponse resp) {

            try {
              User user = resp.getData();
              // The trimmed password as typed, not the encrypted form, is set on the User before
              // it is saved.
              user.setPassword(password);
              // Status 0 and 2 leave the screen open with a toast; any other status value is
              // handled as a successful login.
              if (user.getStatus() ==0){
                ToastUtils.showShortToast(LoginActivity.this,"账户信息异常请稍后再试");
              }else if (user.getStatus() ==2){
                ToastUtils.showShortToast(LoginActivity.this,"账户已被冻结");
              }else {
                UserManager.saveUser(user);
                EventTracker.track("login", user.getUser_id(),
                    "tel", user.getUser_id());
                // Stores the zone under key "zone" in the "user" preferences file.
                PrefsHelper.putString(getApplicationContext(), "user", "zone",countryCode);

                setResult(Activity.RESULT_OK);
                LoginActivity.this.finish();
              }

            } catch (Exception e) {
              // A null payload or any other exception here is only printed. The screen stays open,
              // and onFinish still re-enables the button.
              e.printStackTrace();

            }

          }


          @Override
          public void onFinish() {

            super.onFinish();
            dismissLoading();
            setLoginEnabled(true);
          }

          @Override
          public void onStart() {

            super.onStart();
            showLoading();
          }
        });
  }


  /**
   * Both flags are set together so the button ignores taps while a login is in flight;
   * refreshViews changes only its background, not this state.
   */
  private void setLoginEnabled(boolean enable) {
    binding.btnLogin.setClickable(enable);
    binding.btnLogin.setEnabled(enable);
  }

  private void showLoading() {
    if (loadingDialog == null) {
      LoadingDialog.LoadingDialogBuilder builder =
          new LoadingDialog.LoadingDialogBuilder(this);
      loadingDialog = builder.setMessage("登录中...")
          .setCancelable(true).create();
    }

    // Showing a dialog for an activity that is finishing would fail, so the show is skipped in
    // that case.
    if (!isFinishing()) {
      loadingDialog.show();
    }
  }


  /**
   * Receives the results of the getPlatformInfo calls made in widgetClick; onActivityResult
   * forwards to UMShareAPI so that these callbacks can fire.
   */
  UMAuthListener authListener = new UMAuthListener() {
    /**
     * @desc 授权开始的回调
     * @param platform 平台名称
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * @desc 授权成功的回调
     * @param platform 平台名称
     * @param action 行为序号，开发者用不上
     * @param data 用户资料返回
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Type codes follow the per-platform comments below; a platform outside the three cases
        // leaves the bean's type unset.
        ThreeLoginParamsBean threeLoginParamsBean = new ThreeLoginParamsBean();
        switch (platform.name()) {
          case "WEIXIN":
            threeLoginParamsBean.setType(1);//微信登录
            break;
          case "SINA":
            threeLoginParamsBean.setType(2);//微博登录
            break;
          case "QQ":
            threeLoginParamsBean.setType(3);//qq登陆
            break;
        }
        // Each profile key is copied into the bean field it maps to, and a log line of all keys is
        // built at the same time. With a null map, nothing is logged and no login request is sent.
        if (data != null) {
          String data_string = "type : " + platform.name() + "\n";
          for (String key : data.keySet()) {
            // token values are masked so they never reach the log
            boolean isToken = key.toLowerCase().contains("token");
            data_string = data_string + key + " : " + (isToken ? "***" : data.get(key)) + "\n";
            switch (key) {
              case "unionid":
              case "openid":
              case "uid":
                // Null or empty values are skipped. When several aliases carry a value, the one
                // the loop reaches last wins, which depends on the map's iteration order.
                if (data.get(key) != null && !data.get(key).isEmpty()) {
                  threeLoginParamsBean.setUid(data.get(key));
                }
                break;
              case "access_token":
              case "accessToken":
                if (data.get(key) != null && !data.get(key).isEmpty()) {
                  threeLoginParamsBean.setAccesstoken(data.get(key));
                }
                break;
              case "refresh_token":
              case "refreshtoken":
                if (data.get(key) != null && !data.get(key).isEmpty()) {
                  threeLoginParamsBean.setRefreshtoken(data.get(key));
                }
                break;
              case "expires_in":
              case "expiration":
                if (data.get(key) != null && !data.get(key).isEmpty()) {
                  threeLoginParamsBean.setExpiration(data.get(key));
                }
                break;
              case "name":
              case "screen_name":
                if (data.get(key) != null && !data.get(key).isEmpty()) {
                  threeLoginParamsBean.setName(data.get(key));
                }
                break;
              case "gender":
                // Only "男", "m" or "1" give gender 1; any other value, such as "f" or "0", gives
                // 2.
                if(data.get(key).equals("男")||data.get(key).equals("m")||data.get(key).equals("1")) {
                  threeLoginParamsBean.setGender(1);
                } else {
                  threeLoginParamsBean.setGender(2);
                }
                break;
              case "profile_image_url":
              case "iconurl":
                if (data.get(key) != null && !data.get(key).isEmpty()) {
                  threeLoginParamsBean.setIconurl(data.get(key));
                }
                break;
            }

          }
          // The log holds every key, with token values masked by the check above.
          Logger.errorTag("quabevik", data_string );
          loginWithThirdParty(threeLoginParamsBean);
        }

    }

    /**
     * @desc 授权失败的回调
     * @param platform 平台名称
     * @param action 行为序号，开发者用不上
     * @param t 错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
      // If t.getMessage() returns null, string concatenation makes the toast read "失败：null".
      Toast.makeText(getContext(), "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * @desc 授权取消的回调
     * @param platform 平台名称
     * @param action 行为序号，开发者用不上
     */
    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
      // Cancelling only shows a toast; no request is sent and the button state is untouched.
      Toast.makeText(getContext(), "取消了", Toast.LENGTH_LONG).show();
    }
  };

  /**
   * 处理登录事件
   */
  public class LoginHandler {

    /**
     * Runs on each edit of either field so the delete icons and the button background follow the
     * text.
     */
    public void onTextChanged(Editable s) {
      refreshViews();
    }

    /**
     * Checked shows the password as plain text, and unchecked masks it. The selection is then
     * moved to the end so the cursor is not left at the start after the swap.
     */
    public void onPasswordToggle(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
        binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      } else {
        binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      binding.etPwd.setSelection(binding.etPwd.getText().length());
    }

    public void onClick(View view) {
      widgetClick(view);
    }


    /**
     * Moves the floating label and the underline color with focus, and records focus in
     * usernameFocused and passwordFocused, which refreshViews needs to decide on the delete icons.
     */
    public void onFocusChange(View view, boolean hasFocus) {
      switch (view.getId()) {
        case R.id.et_pwd:
          if (hasFocus) {
            if (binding.etPwd.getText().length() > 0) {
              binding.ivPwdDelete
                  .setVisibility(View.VISIBLE);
            } else {
              binding.ivPwdDelete
                  .setVisibility(View.GONE);
            }
            binding.pwdLine
                .setBackgroundColor(Color.parseColor("#333333"));
            binding.etPwd.setHint("");
            // The label flies up only while it is still INVISIBLE; for the password this happens
            // even with text present, unlike the username branch below.
            if (binding.tvPwdLabel
                .getVisibility() == View.INVISIBLE) {
              FlyAnimationHelper.animateTextFly(binding.pwdLayout,
                  binding.etPwd, binding.tvPwdLabel, "密码");
            }
            passwordFocused = true;
          } else {
            // On blur, the label drops back to the hint only if the field is empty and the label
            // is showing.
            if (binding.etPwd.getText()
                .toString().trim().length() == 0
                && binding.tvPwdLabel
                .getVisibility() == View.VISIBLE) {
              binding.tvPwdLabel.setVisibility(View.INVISIBLE);
              FlyAnimationHelper.animateHintFly(binding.pwdLayout,
                  binding.etPwd, binding.tvPwdLabel, "密码");
            }
            binding.pwdLine
                .setBackgroundColor(Color.parseColor("#cccccc"));
            binding.ivPwdDelete
                .setVisibility(View.GONE);
            passwordFocused = false;
          }
          break;
        case R.id.et_username:
          if (hasFocus) {
            if (binding.etUsername.getText().length() > 0) {
              binding.ivTelDelete
                  .setVisibility(View.VISIBLE);
            } else {
              binding.ivTelDelete
                  .setVisibility(View.GONE);
            }
            binding.usernameLine
                .setBackgroundColor(Color.parseColor("#333333"));
            binding.etUsername.setHint("");
            // This also requires an empty field, so a username prefilled by initData, whose label
            // is already VISIBLE, does not animate again.
            if (binding.etUsername.getText().toString()
                .trim().length() == 0 && binding.tvUsernameLabel
                .getVisibility() == View.INVISIBLE) {
              FlyAnimationHelper.animateTextFly(binding.usernameLayout,
                  binding.etUsername, binding.tvUsernameLabel, "手机号");
            }
            usernameFocused = true;
          } else {
            if (binding.etUsername.getText().toString()
                .trim().length() == 0 && binding.tvUsernameLabel
                .getVisibility() == View.VISIBLE) {
              binding.tvUsernameLabel.setVisibility(View.INVISIBLE);
              FlyAnimationHelper.animateHintFly(binding.usernameLayout,
                  binding.etUsername, binding.tvUsernameLabel, "手机号");
            }
            binding.usernameLine
                .setBackgroundColor(Color.parseColor("#cccccc"));
            binding.ivTelDelete
                .setVisibility(View.GONE);
            usernameFocused = false;
          }
          break;
      }
    }
  }

  /**
   * Posts every bean field as a form part and sets loginType from the numeric type for the
   * analytics event; a type outside 1 to 3 leaves loginType as it was.
   */
  public void loginWithThirdParty(ThreeLoginParamsBean bean) {
    RequestParams params = createRequestParams("threepartyloginopen");

    params.addFormDataPart("uid", bean.getUid());
    params.addFormDataPart("type", bean.getType());
    params.addFormDataPart("accesstoken", bean.getAccesstoken());
    params.addFormDataPart("refreshtoken", bean.getRefreshtoken());
    params.addFormDataPart("expiration", bean.getExpiration());
    params.addFormDataPart("name", bean.getName());
    params.addFormDataPart("gender", bean.getGender());
    params.addFormDataPart("iconurl", bean.getIconurl());
    switch (bean.getType()){
      case 1:
        loginType = "wechat";
        break;
      case 2:
        loginType = "weibo";
        break;
      case 3:
        loginType = "qq";
        break;
    }

    HttpRequest.post("https://api.store.example/vrworldapi/api/v1/member/threepartyloginopen",
        params, new ResponseCallback<UserResponse>() {

          @Override
          public void onFailure(int errorCode, String msg) {
          showError(errorCode, msg);
          }

          @Override
          public void onSuccess(UserResponse resp) {
            try {
              User user = resp.getData();
              // A fixed value is stored as the password for users who log in through a third
              // party, because no password is typed on this route.
              user.setPassword("123456");
              if (user.getStatus() ==0){
                ToastUtils.showShortToast(LoginActivity.this,"账户信息异常请稍后再试");
              }else if (user.getStatus() ==2){
                ToastUtils.showShortToast(LoginActivity.this,"账户已被冻结");
              }else {
                UserManager.saveUser(user);
                EventTracker.track("login", user.getUser_id(),
                    loginType, user.getUser_id());
                PrefsHelper.putString(getApplicationContext(), "user", "zone",countryCode);

                setResult(Activity.RESULT_OK);
                // A user reported as new is also sent to MainActivity before this screen finishes
                // with RESULT_OK.
                if(user.is_newuser()){
                  Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                  startActivity(intent);
                }
                setResult(Activity.RESULT_OK);
                LoginActivity.this.finish();

              }
            } catch (Exception e) {
              // Failures while handling the response are only printed; onFinish still hides the
              // dialog and re-enables the button.
              e.printStackTrace();

            }
          }

          @Override
          public void onFinish() {

            super.onFinish();
            dismissLoading();
            setLoginEnabled(true);
          }

          @Override
          public void onStart() {

            super.onStart();
            showLoading();
          }
        });
  }

  //帐户信息输入
  private boolean usernameFocused = false;
  //密码信息输入
  private boolean passwordFocused = false;
  /**
   * Each delete icon needs both text and focus. The button switches to its pressed background once
   * the account has at least 11 characters and the password at least 6; for example, 11 and 5 keep
   * the normal one. Tapping stays possible either way.
   */
  public void refreshViews() {
    if (binding.etUsername.getText().length() > 0
        && usernameFocused) {
      binding.ivTelDelete.setVisibility(View.VISIBLE);
    } else {
      binding.ivTelDelete.setVisibility(View.GONE);
    }
    if (binding.etPwd.getText().length() > 0
        && passwordFocused) {
      binding.ivPwdDelete.setVisibility(View.VISIBLE);
    } else {
      binding.ivPwdDelete.setVisibility(View.GONE);
    }
    if (binding.etUsername.getText().length() >= 11 &&
        binding.etPwd.getText().length() >= 6) {
      binding.btnLogin.setBackgroundResource(R.drawable.bg_login_btn_pressed);
    } else {
      binding.btnLogin.setBackgroundResource(R.drawable.bg_login_btn_normal);
    }
  }

  @Override
  public void initData() {
    super.initData();
    // Must run before checkInput, which compares this value with "86".
    countryCode = "86";

    initPlatforms();

    // Prefills the account from the stored user when the trimmed phone number has 11 or more
    // characters. It also shows the label, so the label sits above the text from the start.
    User user = UserManager.getCurrentUser();
    if (user != null) {
      if (user.getTel() != null
          && user.getTel().trim().length() >= 11) {
        binding.etUsername.setText(user.getTel());
        binding.tvUsernameLabel
            .setVisibility(View.VISIBLE);
      }
      binding.etUsername.setFocusable(true);
    }
  }

  @Override
  public void initWidget() {
    super.initWidget();

  }

  @Override
  public void setRootView() {
    binding = DataBindingUtil.setContentView(this, R.layout.frag_login);
    View statusBarView = binding.statusBarView;
    StatusBarHelper.setupStatusBar(this, statusBarView, true);
    binding.setHandler(new LoginHandler());
    // Hidden first, then shown only if NetworkUtils.hasQqLogin returns true.
    binding.qqLoginView.setVisibility(View.GONE);

    if(NetworkUtils.hasQqLogin(this)){
      binding.qqLoginView.setVisibility(View.VISIBLE);
    } else {
      binding.qqLoginView.setVisibility(View.GONE);
    }

  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {


    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding lets UMShareAPI deliver authorization results to authListener.
    UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches the register and forgot-password screens started in widgetClick; a
    // RESULT_OK from either closes this screen with the same result.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
      setResult(resultCode);
      finish();
    }
  }


  @Override
  public void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.ll_close:
        finish();
        break;
      case R.id.iv_tel_delete: // 删除帐户登录输入
        binding.etUsername.setText("");
        break;
      case R.id.iv_pwd_delete: // 删除密码输入
        binding.etPwd.setText("");
        break;
      case R.id.btn_login: // 账号登录
        // Disabled before validation so that repeated taps cannot start a second request;
        // attemptLogin or the request callback re-enables it.
        setLoginEnabled(false);
        attemptLogin();

        break;
      case R.id.btn_regist: //注册
        AppNavigator.navigateForResult(this, RegisterActivity.class, 1);
        break;
      case R.id.btn_forget_psw:
        AppNavigator.navigateForResult(this,  GetbackPwdActivity.class, 1);
        break;
      case R.id.iv_wechat: // 微信登录
        // initPlatforms must have run first, since on an empty list get throws
        // IndexOutOfBoundsException.
        UMShareAPI.get(getContext()).getPlatformInfo(this, platforms.get(0).mPlatform, authListener);
        break;
      case R.id.iv_weibo: //微博登录
        UMShareAPI.get(getContext()).getPlatformInfo(this, platforms.get(1).mPlatform, authListener);
        break;
      case R.id.iv_qq: //qq登录
        UMShareAPI.get(getContext()).getPlatformInfo(this, platforms.get(2).mPlatform, authListener);
        break;
      case R.id.ll_rule_one:

            // Both rule links open the same web activity, each with a different URL resource and
            // with the user.rule flag set.
            Intent intent = new Intent();
            intent.setClass(this, H5InviteWebActivity.class);
            intent.putExtra("com.quabevik.appstore.BRANCH_URL",getResources().getString(R.string.rule_url));
            intent.putExtra("user.rule",true);
            startActivity(intent);
            break;
      case R.id.ll_rule_two:

        Intent intents = new Intent();
        intents.setClass(this, H5InviteWebActivity.class);
        intents.putExtra("com.quabevik.appstore.BRANCH_URL",getResources().getString(R.string.rule_urlx));
        intents.putExtra("user.rule",true);
        startActivity(intents);
        break;


    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses the dialog in case a request is still running when the activity is destroyed.
    dismissLoading();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

}
