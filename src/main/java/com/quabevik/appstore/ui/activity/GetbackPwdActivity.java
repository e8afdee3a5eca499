/*
 * Drives a password-recovery screen where the user enters a phone number, requests an SMS code,
 * types a new password and submits. Clicks arrive through widgetClick: the get-code button checks
 * the number, starts a countdown and calls requestAuthCode, while the submit button runs submit,
 * then validateInput, a network check and resetPassword. On success that chains into
 * fetchUserInfo, which saves the returned user and closes the screen with RESULT_OK. The tel,
 * authCode, password and zone fields are written by the click and validation steps and read later
 * by the request builders. The bound EventHandler keeps labels, underlines, delete icons and
 * button colours in step with focus and text.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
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

import base.BaseActivity3;

import callback.ResponseCallback;

import com.quabevik.appstore.databinding.GetbackPwdBinding;

import app.util.ApiParams;
import app.util.NetworkUtils2;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.VerifyCodeTimer;

import analytics.EventTracker;

/**
 * Relies on the base class calling setRootView before initData and initWidget, since both use
 * binding and widgetClick uses the timer built in initData.
 */
public class GetbackPwdActivity extends BaseActivity3 {

    private GetbackPwdBinding binding;
    /**
     * Cleared at the start of each get-code click and set only after a request is actually sent;
     * while true, refreshViews stops recolouring the get-code button.
     */
    private boolean authCodeSent = false;
    /**
     * Written only by onFocusChange; refreshViews shows a delete icon only when its field both has
     * text and holds focus.
     */
    private boolean phoneFocused = false;
    private boolean passwordFocused = false;
    private Dialog loadingDialog;
    private VerifyCodeTimer authCodeTimer;

    /**
     * These four are filled by widgetClick or validateInput and read by the request methods, so
     * validateInput must run before resetPassword and fetchUserInfo.
     */
    private String tel;
    private String authCode;
    private String password;
    /**
     * Fixed to "86" in initData; the isPhoneNumber format check runs only for that zone.
     */
    private String zone;

    /**
     * Set on the binding in setRootView; the layout routes its text, focus, toggle and click
     * events to these methods.
     */
    public class EventHandler {
        /**
         * The argument is ignored; every call recomputes all view state from the current contents
         * of the three fields.
         */
        public void onTextChanged(Editable phone) {
            refreshViews();
        }

        public void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                binding.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                binding.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the caret back at the end of the text after the transformation method is
            // swapped.
            binding.etPwd.setSelection(binding.etPwd.getText().length());
        }

        public void onClick(View view) {
            widgetClick(view);
        }

        /**
         * On focus gain the underline darkens, the hint clears and the hint flies up into the
         * label if the label is hidden; on loss an empty field with a visible label flies the text
         * back down into the hint and the underline turns light.
         */
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_phonenum:
                    if (hasFocus) {
                        if (binding.etPhonenum.getText().length() > 0) {
                            binding.ivTelDelete.setVisibility(View.VISIBLE);
                        } else {
                            binding.ivTelDelete.setVisibility(View.GONE);
                        }
                        binding.linePhonenum.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPhonenum.setHint("");
                        // Unlike the password and code fields, the phone label flies up only if
                        // the field is also empty, since a prefilled number already shows its
                        // label.
                        if (binding.etPhonenum.getText().toString().trim().length() == 0 && binding.tvPhonenumLabel.getVisibility() == View.INVISIBLE) {
                            FlyAnimationHelper.animateTextFly(binding.layoutPhonenum, binding.etPhonenum, binding.tvPhonenumLabel, "手机号");
                        }
                        phoneFocused = true;
                    } else {
                        if (binding.etPhonenum.getText().toString().trim().length() == 0 && binding.tvPhonenumLabel.getVisibility() == View.VISIBLE) {
                            // The label is made INVISIBLE before the animation so the next focus
                            // gain finds it INVISIBLE and flies the hint up again.
                            binding.tvPhonenumLabel.setVisibility(View.INVISIBLE);
                            FlyAnimationHelper.animateHintFly(binding.layoutPhonenum, binding.etPhonenum, binding.tvPhonenumLabel, "手机号");
                        }
                        binding.linePhonenum.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivTelDelete.setVisibility(View.GONE);
                        phoneFocused = false;
                    }
                    break;
                case R.id.et_pwd:
                    if (hasFocus) {
                        if (binding.etPwd.getText().length() > 0) {
                            binding.ivPwdDelete.setVisibility(View.VISIBLE);
                        } else {
                            binding.ivPwdDelete.setVisibility(View.GONE);
                        }
                        binding.linePwd.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etPwd.setHint("");
                        if (binding.tvPwdLabel.getVisibility() == View.INVISIBLE) {
                            FlyAnimationHelper.animateTextFly(binding.layoutPwd, binding.etPwd, binding.tvPwdLabel, "新密码");
                        }
                        passwordFocused = true;
                    } else {
                        if (binding.etPwd.getText().toString().trim().length() == 0 && binding.tvPwdLabel.getVisibility() == View.VISIBLE) {
                            binding.tvPwdLabel.setVisibility(View.INVISIBLE);
                            FlyAnimationHelper.animateHintFly(binding.layoutPwd, binding.etPwd, binding.tvPwdLabel, "新密码");
                        }
                        binding.linePwd.setBackgroundColor(Color.parseColor("#cccccc"));
                        binding.ivPwdDelete.setVisibility(View.GONE);
                        passwordFocused = false;
                    }
                    break;
                // The code field has no delete icon and no focus flag, so refreshViews never
                // touches its state.
                case R.id.et_authcode:
                    if (hasFocus) {
                        binding.lineAuthcode.setBackgroundColor(Color.parseColor("#333333"));
                        binding.etAuthcode.setHint("");
                        if (binding.tvAuthcodeLabel.getVisibility() == View.INVISIBLE) {
                            FlyAnimationHelper.animateTextFly(binding.layoutAuthcode, binding.etAuthcode, binding.tvAuthcodeLabel, "验证码");
                        }
                    } else {
                        if (binding.etAuthcode.getText().toString().trim().length() == 0 && binding.tvAuthcodeLabel.getVisibility() == View.VISIBLE) {
                            binding.tvAuthcodeLabel.setVisibility(View.INVISIBLE);
                            FlyAnimationHelper.animateHintFly(binding.layoutAuthcode, binding.etAuthcode, binding.tvAuthcodeLabel, "验证码");
                        }
                        binding.lineAuthcode.setBackgroundColor(Color.parseColor("#cccccc"));
                    }
                    break;
            }
        }
    }

    /**
     * Ignores messages whenever the code field already has text, so a code the user typed is never
     * overwritten; what values 0 and 1 both write msg.obj into the field.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!binding.etAuthcode.getText().toString().isEmpty()) {
                return;
            }
            int what = msg.what;
            switch (what) {
                case 0:
                case 1:
                    binding.etAuthcode.setText((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void setRootView() {
        // Inflates frag_getbackpwd and binds it; every later method reaches the views only through
        // this binding.
        binding = (GetbackPwdBinding) DataBindingUtil.setContentView(this, R.layout.frag_getbackpwd);
        binding.setEventHandler(new EventHandler());
        StatusBarHelper.setupStatusBar(this, binding.titleBar, true);
    }


    @Override
    public void initData() {
        super.initData();

        // Counts down 90000 ms in 1000 ms steps, giving 90 ticks, on the get-code button.
        authCodeTimer = new VerifyCodeTimer(binding.btnGetauthcode, 90000L, 1000L);
        zone = "86";
        initEvents();
    }


    @Override
    public void initWidget() {
        super.initWidget();

        // Prefills the phone field from the saved user when the trimmed number has at least 11
        // characters and shows the label, since the field now has text.
        User user = UserManager.getCurrentUser();
        if (user != null) {
            if (user.getTel() != null && user.getTel().trim().length() >= 11) {
                binding.etPhonenum.setText(user.getTel());

                binding.tvPhonenumLabel.setVisibility(View.VISIBLE);
            }

            // Colours the get-code button only when a user exists; without one the layout's own
            // colour stays until refreshViews runs.
            if (binding.etPhonenum.getText().length() >= 11) {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_f85959));
            } else {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_cccccc));
            }
        }
    }

    private void initEvents() {
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tel_delete:
                binding.etPhonenum.setText("");
                break;
            case R.id.iv_pwd_delete:
                binding.etPwd.setText("");
                break;
            case R.id.iv_pwd2_delete:
                binding.etPwd2.setText("");
                break;
            case R.id.btn_submit:
                // Disabled before submitting to block repeat taps; each early return in submit
                // re-enables it, and the request callbacks re-enable it in onFinish.
                setSubmitEnabled(false);
                submit();

                break;
            case R.id.btn_getauthcode:
                tel = binding.etPhonenum.getText().toString().trim();
                // Reset before validation so a rejected number leaves the flag false and
                // refreshViews keeps recolouring the button.
                authCodeSent = false;
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
                    return;
                }
                if (zone.equals("86") && !StringUtils.isPhoneNumber(tel)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
                    return;
                }

                // The countdown starts before the asynchronous request, and the flag is set as
                // soon as it is sent; a failure is undone in requestAuthCode's onError.
                authCodeTimer.start();
                requestAuthCode(zone, tel);
                authCodeSent = true;
                break;
            case R.id.ll_close:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * The submit background is only a visual cue: for example, an 11-digit phone, a 5-character
     * password and a 4-digit code still give the normal drawable. The button stays enabled either
     * way, and validateInput does the real checks. These lengths are untrimmed, so padded input
     * can highlight the button yet still fail validation.
     */
    public void refreshViews() {
        if (binding.etPhonenum.getText().length() > 0 && phoneFocused) {
            binding.ivTelDelete.setVisibility(View.VISIBLE);
        } else {
            binding.ivTelDelete.setVisibility(View.GONE);
        }
        if (binding.etPwd.getText().length() > 0 && passwordFocused) {
            binding.ivPwdDelete.setVisibility(View.VISIBLE);
        } else {
            binding.ivPwdDelete.setVisibility(View.GONE);
        }
        if (binding.etPhonenum.getText().length() >= 11 && binding.etPwd.getText().length() >= 6 && binding.etAuthcode.getText().length() >= 4) {
            binding.btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_pressed);
        } else {
            binding.btnSubmit.setBackgroundResource(R.drawable.bg_login_btn_normal);
        }
        if (!authCodeSent) {
            if (binding.etPhonenum.getText().length() >= 11) {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_f85959));
            } else {
                binding.btnGetauthcode.setTextColor(AppContext.getInstance().getResources().getColor(R.color.color_cccccc));
            }
        }
    }

    /**
     * Sends a GET with tel and zone; a successful response is ignored because the code arrives by
     * SMS.
     */
    private void requestAuthCode(String zone, String tel) {
        RequestParams params = createRequestParams("getauthcode");
        params.addFormDataPart("tel", tel);
        params.addFormDataPart("zone", zone);
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/member/getauthcode", params, new ResponseCallback<StringResponse>() {

            @Override
            public void onSuccess(StringResponse response) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                showError(errorCode, msg);
                // Stops the ticks and calls onFinish directly so the timer runs its
                // end-of-countdown handling at once and the user can request again.
                authCodeTimer.cancel();
                authCodeTimer.onFinish();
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
     * Each rejection re-enables submit itself, because no request, and so no onFinish callback,
     * will follow.
     */
    private void submit() {
        if (!validateInput()) {
            setSubmitEnabled(true);
            return;
        }
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
            setSubmitEnabled(true);
            return;
        }
        resetPassword();
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns false: empty phone,
     * empty code, empty password, password length outside 6 to 18 inclusive, then phone format.
     * Lengths are taken after trimming, so "  abcde  " counts as 5 and is rejected.
     */
    private boolean validateInput() {
        tel = binding.etPhonenum.getText().toString().trim();
        authCode = binding.etAuthcode.getText().toString().trim();
        password = binding.etPwd.getText().toString().trim();
        if (StringUtils.isEmpty(tel)) {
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
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.showShortToastOnActivity(getString(R.string.password_limit_hint));
            return false;
        }
        //判断输入的是不是手机号
        if (zone.equals("86") && !StringUtils.isPhoneNumber(tel)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
            return false;
        }
        return true;
    }

    private void resetPassword() {
        RequestParams params = createRequestParams("findpassword");
        // Only the password goes through ApiParams.encrypt; tel and the code are sent as entered.
        String codedPwd = ApiParams.encrypt(password);
        params.addFormDataPart("tel", tel);
        params.addFormDataPart("password", codedPwd);
        params.addFormDataPart("code", authCode);

        HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/member/findpassword", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                try {
                    // A successful reset logs in straight away by fetching the account with the
                    // same phone and new password.
                    fetchUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

                showError(errorCode, msg);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the shared loading dialog, which onFinish dismisses before re-enabling
                // submit.
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                setSubmitEnabled(true);
            }
        });
    }

    private void fetchUserInfo() {
        RequestParams params = createRequestParams("getuserinfo");
        // Encrypts the same stored password again, so the login matches what resetPassword just
        // set.
        String codedPwd = ApiParams.encrypt(password);
        params.addFormDataPart("tel", tel);
        params.addFormDataPart("password", codedPwd);
        params.addFormDataPart("zone", zone);
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/member/getuserinfo", params, new ResponseCallback<UserResponse>() {
            @Override
            public void onError(int errorCode, String msg) {

                showError(errorCode, msg);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                setSubmitEnabled(true);
            }

            @Override
            public void onSuccess(UserResponse response) {
                try {
                    User user = response.getData();
                    // Puts the entered, trimmed password on the returned user before any status
                    // check; if getData returns null the call throws, the catch prints it and the
                    // screen stays open.
                    user.setPassword(password);
                    // Status 0 and 2 only show a toast and keep the screen open; any other status
                    // saves the user, records a login event keyed by user id, and returns
                    // RESULT_OK to the caller.
                    if (user.getStatus() == 0) {
                        ToastUtils.showShortToast(getContext(), "账户信息异常请稍后再试");
                    } else if (user.getStatus() == 2) {
                        ToastUtils.showShortToast(getContext(), "账户已被冻结");
                    } else {
                        UserManager.saveUser(user);

                        EventTracker.track("login", user.getUser_id(), "tel", user.getUser_id());

                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Code 1003 maps to the no-network string and 2021 to a frozen-account message; any other code
     * shows the server's msg as is.
     */
    private void showError(int errorCode, String msg) {
        switch (errorCode) {
            case 1003:
                ToastUtils.showLongToastOnActivity(getString(R.string.common_no_network));
                break;
            case 2021:
                ToastUtils.showLongToastOnActivity("账户已被冻结");
                break;
            default:
                ToastUtils.showLongToastOnActivity(msg);
                break;
        }
    }

    /**
     * Sets both clickable and enabled so the button ignores taps and also shows its disabled
     * state.
     */
    private void setSubmitEnabled(boolean b) {
        binding.btnSubmit.setClickable(b);
        binding.btnSubmit.setEnabled(b);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Built on first use and reused; it cannot be cancelled, so the user cannot dismiss it
            // while a request is running.
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(getContext())
                    .setCancelable(false)
                    .setShowMessage(true)
                    .setMessage("Loading...").create();
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dismissing the dialog here avoids leaking its window after the activity is gone, and
     * clearing the handler stops queued messages from touching the binding afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        handler.removeCallbacksAndMessages(null);
    }


}
