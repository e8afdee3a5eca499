/*
 * Lets the signed-in user attach a phone number and set a new password in one request. Tapping the
 * code button checks the number, requests a verification code with a fixed zone of 86 and starts a
 * countdown on that button. Tapping the right title-bar text validates every input and posts the
 * number, code and encrypted password. validateInput fills tel, authCode and newPwd, and
 * submitBindTel and its callback read them; user is taken from UserManager in initData. On success
 * the stored user gets the new number and the screen closes.
 */
package com.quabevik.appstore.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;

import callback.ResponseCallback;

import app.util.ApiParams;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.util.VerifyCodeTimer;

/**
 * 绑定手机界面
 */
public class BoundPhoneActivity extends TemplateBaseActivity {

    @BindView(R.id.et_phonenum)
    EditText mPhoneNumEt;


    @BindView(R.id.et_authcode)
    EditText mAuthCodeEt;

    /**
     * Countdown bound to getAuthcodeBtn; it is created in initData and started only when a code
     * request is sent.
     */
    private VerifyCodeTimer authCodeTimer;

    @BindView(R.id.et_newpwd)
    EditText mNewPwdEt;

    @BindView(R.id.et_confirm_pwd)
    EditText newConfirmPwdEt;
    @BindView(R.id.tv_getauthcode)
    TextView getAuthcodeBtn;

    /**
     * Filled by validateInput, and for tel also by the code-button click; read later by
     * submitBindTel and its success callback.
     */
    private String tel;
    private String authCode;
    private String newPwd;
    /**
     * Created lazily by the first bind request and reused after that.
     */
    private ProgressDialog progressDialog;
    private User user;


    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Reads every input before any check, so these fields hold the latest text even when
        // validation fails.
        tel = mPhoneNumEt.getText().toString();
        authCode = mAuthCodeEt.getText().toString();
        newPwd = mNewPwdEt.getText().toString();
        String newConfirmPwd = newConfirmPwdEt.getText().toString();

        // Checks run in a fixed order and stop at the first failure, so only one toast shows:
        // network, phone, new password, confirmation, code, length, then match.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            return false;
        }
        if (StringUtils.isEmpty(tel)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
            return false;
        }
        if (StringUtils.isEmpty(newPwd)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_new_pwd_empty));
            return false;
        }
        if (StringUtils.isEmpty(newConfirmPwd)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_confirm_pwd_empty));
            return false;
        }
        if (StringUtils.isEmpty(authCode)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.auth_code_empty));
            return false;
        }
        // Length bounds are inclusive: a 5-character password is rejected, 6 and 18 characters
        // pass, and 19 is rejected.
        if (newPwd.length() < 6 || newPwd.length() > 18) {
            ToastUtils.showShortToastOnActivity(getString(R.string.password_limit_hint));
            return false;
        }
        // The two passwords are compared only after both are known to be non-empty and the new one
        // is in range.
        if (!newPwd.equals(newConfirmPwd)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_two_pwd_wrong));
            return false;
        }
        return true;
    }

    private void submitBindTel() {
        // Validates on its own, so this method does not depend on the click handler having checked
        // first.
        if (!validateInput()) {
            return;
        }

        RequestParams params = createRequestParams("bindtel");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("tel", tel);
        params.addFormDataPart("code", authCode);
        // Only the password goes through ApiParams.encrypt; the phone number and code are sent as
        // typed.
        params.addFormDataPart("password", ApiParams.encrypt(newPwd));
        HttpRequest.post("https://api.vrstore.example/vrworldapi/api/v1/member/bindtel", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport-level failure gets the generic connection toast, while onError below
                // shows the server's own message.
                ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onSuccess(StringResponse response) {
                // Updates the cached user with the bound number and saves it through UserManager
                // before the screen finishes.
                user.setTel(tel);
                UserManager.saveUser(user);
                ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_bind_tell));
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog that onStart showed; onStart makes sure it exists.
                progressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog may not exist yet on the first request, so it is created before show.
                ensureProgressDialog();
                progressDialog.show();
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShortToastOnActivity(msg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param tel 手机号码
     */
    private void requestAuthCode(String tel) {

        // Sends the number with zone 86; the response body is not used, and only failures are
        // acted on.
        RequestParams params = createRequestParams("getauthcode");
        params.addFormDataPart("tel", tel);
        params.addFormDataPart("zone", "86");
        HttpRequest.get("https://api.vrstore.example/vrworldapi/api/v1/member/getauthcode", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                // Stops the countdown that onClick started with this request and runs the timer's
                // own onFinish at once, instead of waiting for the full period to run out.
                authCodeTimer.cancel();
                authCodeTimer.onFinish();
            }

            @Override
            public void onSuccess(StringResponse response) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShortToastOnActivity(msg);
            }
        });
    }


    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
    }


    @Override
    public void initData() {
        super.initData();
        user = UserManager.getCurrentUser();
        // Runs for 90000 ms in total with a 1000 ms step, which gives 90 ticks.
        authCodeTimer = new VerifyCodeTimer(getAuthcodeBtn, 90000, 1000);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // titleView and rightTextView come from the base class; the right text is made visible and
        // acts as the submit button.
        titleView.setText(R.string.profile_aty_bound_phone);
        rightTextView.setText(R.string.profile_aty_bound);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        getAuthcodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // The countdown starts as soon as the request is sent, without waiting for its
            // response; a failed request undoes it in onFailure.
            case R.id.tv_getauthcode:
                tel = mPhoneNumEt.getText().toString();
                // The empty check comes first, so an empty number gets its own message instead of
                // the format message.
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_must_not_empty));
                } else if (!StringUtils.isPhoneNumber(tel)) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.tel_number_illegal));
                } else {
                    requestAuthCode(tel);
                    authCodeTimer.start();
                }
                break;
            case R.id.tv_right:
                // validateInput runs here and again inside submitBindTel; when it fails here,
                // nothing is sent.
                if (validateInput())
                    submitBindTel();
                break;
        }
    }

    @Override
    public void setRootView() {
        // The layout must be set before ButterKnife.bind, because binding looks up the ids in that
        // layout.
        setContentView(R.layout.aty_bound_phone);
        ButterKnife.bind(this);
    }
}
