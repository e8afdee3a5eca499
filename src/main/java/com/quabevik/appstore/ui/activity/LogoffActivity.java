/*
 * Screen for deleting the signed-in account after the user enters a phone number and an SMS
 * verification code. Taps reach widgetClick through the LogoffListener bound in setRootView. The
 * code button checks the phone, sends a getauthcode GET and starts a 90-second countdown. The
 * delete button disables itself, validates the inputs and connectivity, then POSTs deluser with
 * the current user id. Text and focus callbacks drive the clear button, underline colours,
 * floating labels and button styling. On a 2000 reply the stored user's password and id are
 * blanked and saved.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.FlyAnimationHelper;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import com.quabevik.appstore.databinding.FragLogoffBinding;

import callback.ResponseCallback;

import base.BaseActivity3;

import app.util.AppNavigator;
import app.util.NetworkUtils2;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.VerifyCodeTimer;

/**
 * 注销账号界面
 */
public class LogoffActivity extends BaseActivity3 {

    /**
     * Drives authCodeButton, built in initData with a 90000 ms total and 1000 ms tick; a failed
     * code request cancels it early.
     */
    private VerifyCodeTimer countDownTimer;
    /**
     * True once a code request has been sent; while true, updateViewState stops recolouring the
     * code button. Each tap on the code button resets it to false before validating.
     */
    private boolean authCodeRequested = false;
    /**
     * Mirrors whether the phone field has focus, so updateViewState shows the clear button only
     * for a focused, non-empty field.
     */
    private boolean phoneFocused = false;
    /**
     * Country code, set to "86" in initData; the phone-format check applies only for that value,
     * and zone.equals needs initData to have run first.
     */
    private String zone;
    /**
     * Trimmed phone text, refreshed by validateInputs and by each tap on the code button.
     */
    private String phone;
    private FragLogoffBinding binding;
    private String authCode;
    /**
     * Replaced by every showLoading call, so dismissLoading closes only the most recent dialog.
     */
    private Dialog loadingDialog;
    /**
     * Writes msg.obj into the code field for what 0 or 1; onDestroy clears its queue and nulls it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Leaves a code the user already typed untouched.
            if (!binding.authCodeInput.getText().toString().isEmpty()) {
                return;
            }

            if (msg.what == 0) {
                binding.authCodeInput.setText((String) msg.obj);
            } else if (msg.what == 1) {
                binding.authCodeInput.setText((String) msg.obj);
            }
        }
    };

    /**
     * Null check needed because the dialog exists only after a deluser request has started.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The caller has already disabled the delete button, so each early return re-enables it;
     * otherwise the request's onFinish does.
     */
    private void attemptLogoff() {
        if (!validateInputs()) {
            setRegisterEnabled(true);
            return;
        }

        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
            setRegisterEnabled(true);
            return;
        }
        requestLogoff();
    }

    /**
     * 获取验证码接口
     */
    private void requestAuthCode(String zone, String phone) {
        RequestParams requestParams = createRequestParams("getauthcode");
        requestParams.addFormDataPart("tel", phone);
        requestParams.addFormDataPart("zone", zone);
        HttpRequest.get("https://api.vrworld.example/vrworldapi/api/v1/member/getauthcode", requestParams, new ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            // Nothing is done on success; the countdown keeps running.
            @Override
            public void onSuccess(StringResponse response) {
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Shows the error, then cancels the countdown and runs its finishing step at once
                // instead of after 90 s.
                showRequestError(errorCode, msg);
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        });
    }

    /**
     * Checks in order: empty phone, empty code, then format for zone 86 only. Each failure shows
     * one toast and stops. The trimmed values are stored in the fields even when a check fails,
     * e.g. " 13800000000 " becomes "13800000000".
     */
    private boolean validateInputs() {
        phone = binding.phoneInput.getText().toString().trim();
        authCode = binding.authCodeInput.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
            return false;
        }

        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.auth_code_empty));
            return false;
        }
        if (zone.equals("86")) {
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
                return false;
            }
        }

        return true;
    }

    /**
     * Error code 1003 is reported as no network; any other code shows the server's message.
     */
    private void showRequestError(int errorCode, String msg) {
        if (errorCode == 1003) {
            ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
        } else {
            ToastUtils.showLongToastOnActivity(msg);
        }
    }


    private void requestLogoff() {
        // When no user is signed in, user_id is sent as an empty string.
        RequestParams rp = createRequestParams("deluser");
        if (UserManager.getCurrentUser() != null)
            rp.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        else
            rp.addFormDataPart("user_id", "");
        HttpRequest.post("https://api.vrworld.example/vrworldapi/api/v1/member/deluser", rp, new ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, removing the dialog and re-enabling the delete
                // button.
                super.onFinish();
                dismissLoading();
                setRegisterEnabled(true);
            }

            @Override
            public void onSuccess(StringResponse response) {
                // The screen closes whatever code the server returns.
                finish();
                // 2000 counts as deleted: password and user id are blanked on the stored user and
                // saved. Any other code shows the failure text plus the server message.
                if (response.getCode() == 2000) {
                    ToastUtils.showLongToastOnActivity(getString(R.string.logoff_s));
                    User u = UserManager.getCurrentUser();
                    u.setPassword("");
                    u.setUser_id("");
                    UserManager.saveUser(u);

                } else {
                    ToastUtils.showLongToastOnActivity(getString(R.string.logoff_f) + " " + response.getMsg());

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure also closes the screen, then the default failure handling
                // runs.
                finish();
                super.onFailure(errorCode, msg);
            }
        });

    }

    /**
     * Sets both clickable and enabled so the button ignores taps while a request is in flight.
     */
    private void setRegisterEnabled(boolean enabled) {
        binding.registButton.setClickable(enabled);
        binding.registButton.setEnabled(enabled);
    }

    /**
     * Builds a fresh dialog each call; the back key does not cancel it.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(getContext())
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setMessage("Loading...")
                .create();
        loadingDialog.show();
    }

    /**
     * Set as the layout's listener in setRootView; the layout's click, text and focus handlers
     * call these methods.
     */
    public class LogoffListener {

        public void onClick(View view) {
            widgetClick(view);
        }

        public void afterTextChanged(Editable s) {
            updateViewState();
        }

        /**
         * On gaining focus a field darkens its underline, clears its placeholder and flies its
         * label up if hidden. On losing focus an empty field flies the label back and lightens the
         * underline.
         */
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.et_phonenum:
                    if (hasFocus) {
                        if (binding.phoneInput.getText().length() > 0) {
                            binding.phoneClearButton.setVisibility(View.VISIBLE);
                        } else {
                            binding.phoneClearButton.setVisibility(View.GONE);
                        }
                        binding.phoneLine.setBackgroundColor(Color.parseColor("#333333"));
                        binding.phoneInput.setHint("");
                        if (binding.phoneHint.getVisibility() == View.INVISIBLE) {
                            FlyAnimationHelper.animateTextFly(binding.phoneContainer, binding.phoneInput, binding.phoneHint, "手机号");
                        }
                        phoneFocused = true;
                    } else {
                        // Only an empty field with a visible label reverts, so a filled field
                        // keeps its label in place.
                        if (binding.phoneInput.getText().toString().trim().length() == 0 && binding.phoneHint.getVisibility() == View.VISIBLE) {
                            binding.phoneHint.setVisibility(View.INVISIBLE);
                            FlyAnimationHelper.animateHintFly(binding.phoneContainer, binding.phoneInput, binding.phoneHint, "手机号");
                        }
                        binding.phoneLine.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.phoneClearButton.setVisibility(View.GONE);
                        phoneFocused = false;
                    }
                    break;
                case R.id.et_authcode:
                    if (hasFocus) {
                        binding.authCodeLine.setBackgroundColor(Color.parseColor("#333333"));
                        binding.authCodeInput.setHint("");
                        if (binding.authCodeHint.getVisibility() == View.INVISIBLE) {
                            FlyAnimationHelper.animateTextFly(binding.authCodeContainer, binding.authCodeInput, binding.authCodeHint, "验证码");
                        }
                    } else {
                        if (binding.authCodeInput.getText().toString().trim().length() == 0 && binding.authCodeHint.getVisibility() == View.VISIBLE) {
                            binding.authCodeHint.setVisibility(View.INVISIBLE);
                            FlyAnimationHelper.animateHintFly(binding.authCodeContainer, binding.authCodeInput, binding.authCodeHint, "验证码");
                        }
                        binding.authCodeLine.setBackgroundColor(Color.parseColor("#cccccc"));
                    }
                    break;
            }
        }
    }

    /**
     * Recomputed on every text change. Example: an 11-digit phone with a 4-character code gets the
     * pressed background, while 10 digits stays normal.
     */
    public void updateViewState() {
        if (binding.phoneInput.getText().length() > 0 && phoneFocused) {
            binding.phoneClearButton.setVisibility(View.VISIBLE);
        } else {
            binding.phoneClearButton.setVisibility(View.GONE);
        }
        if (binding.phoneInput.getText().length() < 11 || binding.authCodeInput.getText().length() < 4) {
            binding.registButton.setBackgroundResource(R.drawable.bg_login_btn_normal);
        } else {
            binding.registButton.setBackgroundResource(R.drawable.bg_login_btn_pressed);
        }

        // Before a code is requested, the code button turns red at 11 or more phone characters and
        // grey below that.
        if (!authCodeRequested) {
            if (binding.phoneInput.getText().length() >= 11) {
                binding.authCodeButton.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_f85959));
            } else {
                binding.authCodeButton.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_cccccc));
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        setupInitialState();
        // 90 * 1000 = 90000 ms countdown with one tick per second.
        countDownTimer = new VerifyCodeTimer(binding.authCodeButton, 90 * 1000, 1000);
        zone = "86";
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    /**
     * 初始状态
     */
    private void setupInitialState() {

    }

    @Override
    public void onActivityResult(int arg0, int resultCode, Intent data) {
        // Request code 1 matches the login launch from tv_login; on RESULT_OK the result is passed
        // back and this screen closes.
        if (arg0 == 1 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending messages so none run against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        dismissLoading();
    }

    @Override
    public void setRootView() {
        // Binding is created here and must exist before any listener or updateViewState call
        // touches it.
        binding = DataBindingUtil.setContentView(this, R.layout.frag_logoff);
        binding.setListener(new LogoffListener());
        StatusBarHelper.setupStatusBar(this, binding.rootView, true);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_regist:
                // Disabled before validating so repeated taps cannot start a second request.
                setRegisterEnabled(false);
                attemptLogoff();
                break;

            case R.id.btn_getauthcode:
                String phoneStr = binding.phoneInput.getText().toString().trim();
                // Reset first, so a failed validation leaves the code button free to recolour.
                authCodeRequested = false;
                phone = phoneStr;
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
                    break;
                }
                if (zone.equals("86")) {
                    if (!StringUtils.isPhoneNumber(phone)) {
                        ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
                        break;
                    }
                }
                requestAuthCode(zone, phone);
                // The countdown starts as soon as the request is sent, without waiting for the
                // reply; onError stops it.
                countDownTimer.start();
                authCodeRequested = true;
                break;
            case R.id.iv_tel_delete:
                binding.phoneInput.setText("");
                break;
            // Both rule entries open the same web screen, each with a different URL resource.
            case R.id.ll_rule_one:
                Intent one = new Intent();
                one.setClass(this, H5InviteWebActivity.class);
                one.putExtra("com.quabevik.appstore.BRANCH_URL", getResources().getString(R.string.rule_url));
                startActivity(one);
                break;
            case R.id.ll_rule_two:
                Intent two = new Intent();
                two.setClass(this, H5InviteWebActivity.class);
                two.putExtra("com.quabevik.appstore.BRANCH_URL", getResources().getString(R.string.rule_urlx));
                startActivity(two);
                break;
            // Back and close both just end the screen.
            case R.id.iv_back:
            case R.id.ll_close:
                finish();
                break;
            case R.id.tv_login:
                AppNavigator.navigateForResult(this, LoginActivity.class, 1);
                break;
        }
    }
}
