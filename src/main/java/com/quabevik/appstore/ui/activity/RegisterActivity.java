/*
 * Runs the phone registration screen: the user enters a number, requests a verification code,
 * types the code and a password, ticks the agreement and submits. A tap on the register button
 * disables it, then attemptRegister validates the trimmed fields and checks the network before
 * handing off to doRegister. doRegister's request callbacks show and dismiss a loading dialog and
 * re-enable the button. The get-code button goes through widgetClick, which checks the number,
 * sends the code request and starts a countdown on that button. Text, checkbox and focus events
 * arrive through RegisterListener and keep delete icons, underlines, floating labels and button
 * colours in step with the fields.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import analytics.EventTracker;

import base.BaseActivity3;

import callback.ResponseCallback;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.UserResponse;
import com.quabevik.appstore.ui.view.FlyAnimationHelper;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import com.quabevik.appstore.databinding.RegisterBinding;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.NetworkUtils2;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.VerifyCodeTimer;

public class RegisterActivity extends BaseActivity3 {

    /**
     * Set false on each get-code tap and true once a request has gone out. While it is true,
     * refreshViewState stops changing the get-code button's text colour.
     */
    private boolean authCodeSent   = false;
    /**
     * Mirror the focus of the phone and password fields. They are written in onFocusChange and
     * read by refreshViewState, so a delete icon shows only for a focused field that has text.
     */
    private boolean phoneFocused   = false;
    private boolean passwordFocused  = false;

    private RegisterBinding binding;

    private VerifyCodeTimer authCodeTimer;

    /**
     * Filled from trimmed input by validateInput (telephone also by the get-code tap) and read
     * later by doRegister and its callbacks.
     */
    private String telephone;
    private String authCode;
    private String password;
    /**
     * Set to "86" in initData and must be set before any tap, because validateInput and
     * widgetClick both call zone.equals on it.
     */
    private String zone;
    private Dialog progressDialog; //加载时显示

    /**
     * Copies msg.obj into the code field for what 0 or 1 and ignores other values. It returns
     * early when the field already has text, so a code the user typed is never overwritten.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!binding.etAuthcode.getText().toString().isEmpty()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    binding.etAuthcode.setText((String) msg.obj);
                    break;
                case 1:
                    binding.etAuthcode.setText((String) msg.obj);
                    break;
                default:
                    break;

            }
        }
    };

    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped before the handler is nulled, so nothing queued runs
        // against a finished screen. The loading dialog is also closed along with the screen.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        dismissLoading();
    }

    /**
     * 尝试注册
     * 如果格式错误会提示错误提示并中断操作
     */
    private void attemptRegister() {
        // widgetClick disabled the button before calling here, so every early return must
        // re-enable it. On the path into doRegister, the request's onFinish re-enables it instead.
        boolean cancel = !validateInput();
        if (cancel) {
            setRegisterEnabled(true);
            return;
        }

        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
            setRegisterEnabled(true);
            return;
        }

        doRegister();
    }

    /**
     * 请求获取手机验证码
     */
    private void requestAuthCode(String zone, String tel) {
        RequestParams params;
        params = createRequestParams("getauthcode");
        params.addFormDataPart("tel", tel);
        params.addFormDataPart("zone", zone);
        // Sends tel and zone as a GET. Success does nothing, so the countdown keeps running. On
        // failure, the error toast is shown, cancel stops the countdown, and the explicit onFinish
        // runs the timer's end handling at once.
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/member/getauthcode", params,
                new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                handleError(code, msg);
                authCodeTimer.cancel();
                authCodeTimer.onFinish();
            }

            @Override
            public void onSuccess(StringResponse data) {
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
     * 对注册的手机号, 密码等信息进行格式验证
     * @return 返回是否验证通过
     */
    private boolean validateInput() {
        // Reads, trims and stores the fields so that doRegister sends exactly what was checked.
        // Checks run in a fixed order: agreement, phone, code, empty password, password length,
        // then number format. The first failure shows one toast and returns false.
        telephone = binding.etPhonenum.getText().toString().trim();
        authCode = binding.etAuthcode.getText().toString().trim();
        password = binding.etPwd.getText().toString().trim();
        if (!binding.cbRule.isChecked()) {
            ToastUtils.showShortToastOnActivity("请阅读并勾选产品注册服务协议");
            return false;
        }
        if (StringUtils.isEmpty(telephone)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
            return false;
        }

        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.auth_code_empty));
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.password_not_empty));
            return false;
        }

        // Measured on the trimmed password, 6 to 18 inclusive: "abcde" (5) fails, 18 characters
        // pass, 19 fail, and "  abcdef  " trims to 6 and passes.
        if (password.length() >= 6 && password.length() <= 18) {
        } else {
            ToastUtils.showShortToastOnActivity(getString(R.string.password_limit_hint));
            return false;
        }

        // Number format is checked only when zone is "86"; for any other zone a non-empty number
        // is enough.
        if (zone.equals("86") && !StringUtils.isPhoneNumber(telephone)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
            return false;
        }

        return true;
    }

    /**
     * Code 1003 is replaced with the localised no-network text; any other code shows the
     * callback's msg as given.
     */
    private void handleError(int code, String msg) {
        switch (code) {
            case 1003://没有网络连接的错误提示
                ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
                break;
            default:
                ToastUtils.showLongToastOnActivity(msg);
                break;
        }
    }

    /**
     * 提交注册信息到服务器进行请求处理
     * 处理成功后登录用户并退出注册页面;服务器返回错误时给出错误提示
      */
    private void doRegister() {
        // Only the encrypted form goes into the request. The plain trimmed password stays in the
        // field and is later stored on the User.
        String encodePassword = ApiParams.encrypt(password);
        RequestParams params;
        params = createRequestParams("userreg");
        params.addFormDataPart("tel", telephone);
        params.addFormDataPart("password", encodePassword);
        params.addFormDataPart("code", authCode);
        params.addFormDataPart("zone", zone);
        // invite_code is always sent, as an empty string.
        params.addFormDataPart("invite_code", "");
        HttpRequest.post("https://api.vrstore.example/vrworldapi/api/v1/member/userreg", params,
                new ResponseCallback<UserResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                handleError(code, msg);
            }

            @Override
            public void onSuccess(UserResponse data) {
                // On success, the returned User gets the plain password, is saved through
                // UserManager, and a login event is tracked with its id. RESULT_OK is then set for
                // the caller, MainActivity is started and this screen finishes. If anything here
                // throws, such as a response with no user data, the stack trace is printed and the
                // screen stays open.
                try {
                    User user = data.getData();
                    user.setPassword(password);
                    UserManager.saveUser(user);
                    //event
                    EventTracker.track("login", user.getUser_id(), "tel", user.getUser_id());
                    setResult(Activity.RESULT_OK);
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart and re-enables the button that widgetClick
                // disabled.
                dismissLoading();
                setRegisterEnabled(true);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
        });
    }

    /**
     * 设置注册按钮的点击事件是否可用
     * 请求前将其设置为false, 请求结束后将其设置为true, 可以防止用戶重复点击
     * @param enabled 是否可用
     */
    private void setRegisterEnabled(boolean enabled) {
        // Both flags are set so the button neither takes taps nor looks enabled while a request
        // runs.
        binding.btnRegist.setClickable(enabled);
        binding.btnRegist.setEnabled(enabled);
    }

    private void showLoading() {
        // Builds a fresh dialog on each call and replaces the reference, so dismissLoading closes
        // the latest one. It is not cancelable, so the user cannot hide it while the request is
        // running.
        progressDialog = new LoadingDialog
                .LoadingDialogBuilder(getContext())
                .setCancelable(false)
                .setShowMessage(true)
                .setMessage("Loading...")
                .create();
        progressDialog.show();
    }

    public void refreshViewState() {
        //设置tel右边的删除图标
        if (binding.etPhonenum.getText().length() > 0 && phoneFocused) {
            binding.ivTelDelete.setVisibility(View.VISIBLE);
        } else {
            binding.ivTelDelete.setVisibility(View.GONE);
        }

        //设置密码右边的删除图标
        if (binding.etPwd.getText().length() > 0 && passwordFocused) {
            binding.ivPwdDelete.setVisibility(View.VISIBLE);
        } else {
            binding.ivPwdDelete.setVisibility(View.GONE);
        }

        //设置注册按钮颜色
        if (binding.etPhonenum.getText().length() >= 11 && binding.etPwd.getText().length() >= 6 && binding.etAuthcode.getText().length() >= 4) {
            binding.btnRegist.setBackgroundResource(R.drawable.bg_login_btn_pressed);
        } else {
            binding.btnRegist.setBackgroundResource(R.drawable.bg_login_btn_normal);
        }

        //设置获取验证码颜色
        if (!authCodeSent) {
            if (binding.etPhonenum.getText().length() >= 11) {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_f85959));
            } else {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_cccccc));
            }
        }
    }

    @Override
    public void setRootView() {
        // Inflates through data binding and registers RegisterListener as the binding's listener,
        // which is how text, focus and click events reach this class. Every other method depends
        // on binding set here.
        binding = DataBindingUtil.setContentView(this, R.layout.frag_regist);
        binding.setListener(new RegisterListener());
        StatusBarHelper.setupStatusBar(this, binding.titleBar, true);
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void initData() {
        super.initData();
        initUnused();
        // The countdown is tied to the get-code button, with the values 90000L and 1000L.
        authCodeTimer = new VerifyCodeTimer(binding.btnGetauthcode, 90000L, 1000L);
        zone = "86";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the LoginActivity launch in widgetClick. A successful login there
        // passes RESULT_OK on to this screen's caller and closes registration as well.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getauthcode:
                telephone = binding.etPhonenum.getText().toString().trim();
                // Reset before checking, so a rejected number leaves the flag false and
                // refreshViewState resumes colouring the button.
                authCodeSent = false;

                // 检查手机号
                if (TextUtils.isEmpty(telephone)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
                } else if (zone.equals("86") && !StringUtils.isPhoneNumber(telephone)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
                } else {
                    requestAuthCode(zone, telephone);
                    // The countdown starts as soon as the request is sent, not on server success;
                    // requestAuthCode's failure callback stops it.
                    authCodeTimer.start();
                    authCodeSent = true;
                }
                break;
            case R.id.btn_regist:
                // Disabled before validation to block repeated taps; attemptRegister or the
                // request's onFinish turns it back on.
                setRegisterEnabled(false);
                attemptRegister();
                break;
            case R.id.tv_login:
                AppNavigator.navigateForResult(RegisterActivity.this, LoginActivity.class, 1);
                break;
            case R.id.ll_close:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_tel_delete:
                binding.etPhonenum.setText("");
                break;
            case R.id.iv_pwd_delete:
                binding.etPwd.setText("");
                break;
            // Both rule links open H5InviteWebActivity, differing only in the URL string resource,
            // and set "user.rule" to true.
            case R.id.ll_rule_one: {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", getResources().getString(R.string.rule_url));
                intent.putExtra("user.rule", true);
                startActivity(intent);
                break;
            }
            case R.id.ll_rule_two: {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", getResources().getString(R.string.rule_urlx));
                intent.putExtra("user.rule", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void initUnused() {
    }

    public class RegisterListener {
        /**
         * Every text change in a bound field re-evaluates icons and button colours.
         */
        public void afterTextChanged(Editable s) {
              refreshViewState();
        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Checked shows the password as plain text; unchecked masks it again.
            if (isChecked) {
                binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation is swapped.
            binding.etPwd.setSelection(binding.etPwd.getText().length());
        }

        public void onClick(View v) {
            widgetClick(v);
        }

        /**
         * Each of the three fields follows one pattern. Gaining focus darkens the underline,
         * clears the hint and flies the label in if it is invisible. Losing focus with blank text
         * and a visible label hides the label, flies the hint back and lightens the underline. The
         * phone and password cases also toggle their delete icons and focus flags; the code field
         * has neither.
         */
        public void onFocusChange(View v, boolean hasFocus) {
              switch (v.getId()) {
              case R.id.et_phonenum:
                  if(hasFocus) {
                      if (binding.etPhonenum.getText().length() > 0) {
                          binding.ivTelDelete.setVisibility(View.VISIBLE);
                      } else {
                          binding.ivTelDelete.setVisibility(View.GONE);
                      }
                      binding.phoneLine.setBackgroundColor(Color.parseColor("#333333"));
                      binding.etPhonenum.setHint("");
                      if (binding.phoneLabel.getVisibility() == View.INVISIBLE) {
                          FlyAnimationHelper.animateTextFly(binding.phoneLayout, binding.etPhonenum, binding.phoneLabel, "手机号");
                      }
                      phoneFocused = true;
                  } else {
                      // Text is trimmed first, so a field holding only spaces counts as empty and
                      // gets its hint back.
                      if (("").equals(binding.etPhonenum.getText().toString().trim()) && binding.phoneLabel.getVisibility() == View.VISIBLE){
                          binding.phoneLabel.setVisibility(View.INVISIBLE);
                          FlyAnimationHelper.animateHintFly(binding.phoneLayout, binding.etPhonenum, binding.phoneLabel, "手机号");
                      }
                      binding.phoneLine.setBackgroundColor(Color.parseColor("#cccccc"));
                      binding.ivTelDelete.setVisibility(View.GONE);
                      phoneFocused = false;
                  }
                  break;
              case R.id.et_authcode:
                  if(hasFocus) {
                      binding.authcodeLine.setBackgroundColor(Color.parseColor("#333333"));
                      binding.etAuthcode.setHint("");
                      if (binding.authcodeLabel.getVisibility() == View.INVISIBLE) {
                          FlyAnimationHelper.animateTextFly(binding.authcodeLayout, binding.etAuthcode, binding.authcodeLabel, "验证码");
                      }
                  } else {
                      if (("").equals(binding.etAuthcode.getText().toString().trim()) && binding.authcodeLabel.getVisibility() == View.VISIBLE){
                          binding.authcodeLabel.setVisibility(View.INVISIBLE);
                          FlyAnimationHelper.animateHintFly(binding.authcodeLayout, binding.etAuthcode, binding.authcodeLabel, "验证码");
                      }
                      binding.authcodeLine.setBackgroundColor(Color.parseColor("#cccccc"));
                  }
                  break;
              case R.id.et_pwd:
                  if(hasFocus) {
                      if (binding.etPwd.getText().length() > 0) {
                          binding.ivPwdDelete.setVisibility(View.VISIBLE);
                      } else {
                          binding.ivPwdDelete.setVisibility(View.GONE);
                      }
                      binding.pwdLine.setBackgroundColor(Color.parseColor("#333333"));
                      binding.etPwd.setHint("");
                      if (binding.pwdLabel.getVisibility() == View.INVISIBLE) {
                          FlyAnimationHelper.animateTextFly(binding.pwdLayout, binding.etPwd, binding.pwdLabel, "密码");
                      }
                      passwordFocused = true;
                  } else {
                      if (("").equals(binding.etPwd.getText().toString().trim()) && binding.pwdLabel.getVisibility() == View.VISIBLE){
                          binding.pwdLabel.setVisibility(View.INVISIBLE);
                          FlyAnimationHelper.animateHintFly(binding.pwdLayout, binding.etPwd, binding.pwdLabel, "密码");
                      }
                      binding.pwdLine.setBackgroundColor(Color.parseColor("#cccccc"));
                      binding.ivPwdDelete.setVisibility(View.GONE);
                      passwordFocused = false;
                  }
                  break;
              }
        }
    }
}
