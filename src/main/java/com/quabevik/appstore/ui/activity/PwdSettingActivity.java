/*
 * Lets the signed-in user change their password from a form with old, new and confirm fields.
 * Tapping the right title text validates the input, sends the encrypted old and new passwords to
 * the server, and on success saves the new password into the stored user and closes the screen.
 * The user loaded in initData is shared by validation and the success handler, so it must be set
 * before any save tap. setRootView binds the form views, which validation reads.
 */
package com.quabevik.appstore.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;

import app.util.ApiParams;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;

/**
 * 个人资料密码设置
 */
public class PwdSettingActivity extends BaseActivity {

    @BindView(R.id.vgPwdSetting)
    LinearLayout vgPwdSetting;
    @BindView(R.id.etPwdOld)
    EditText etPwdOld;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;

    private User user;
    private ProgressDialog progressDialog;

    /**
     * Rules are checked in a fixed order, and only the first failure shows its toast: network, old
     * empty, new empty, confirm empty, old not matching the stored password, new length outside 6
     * to 18, confirm not matching new. For example, a new password of 5 characters fails with the
     * length hint, while 18 passes and 19 fails.
     */
    private boolean isInputValid() {
        String pwdOld = etPwdOld.getText().toString();
        String pwdNew = etPwd.getText().toString();
        String pwdConfirm = etPwd2.getText().toString();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            return false;
        } else if (StringUtils.isEmpty(pwdOld)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_origin_pwd_empty));
            return false;
        } else if (StringUtils.isEmpty(pwdNew)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_new_pwd_empty));
            return false;
        }
        if (StringUtils.isEmpty(pwdConfirm)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_confirm_pwd_empty));
            return false;
        }
        // The old password is compared with the plain value held on the local user, which
        // onSuccess updates after each change.
        if (!user.getPassword().equals(pwdOld)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_origin_pwd_wrong));
            return false;
        } else if (pwdNew.length() < 6 || pwdNew.length() > 18) {
            ToastUtils.showShortToastOnActivity(getString(R.string.password_limit_hint));
            return false;
        } else if (!pwdNew.equals(pwdConfirm)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_two_pwd_wrong));
            return false;
        }
        return true;
    }

    private void submitPasswordChange() {
        if (!isInputValid()) return;
        // Only the values sent to the server are encrypted; the plain new password is what gets
        // saved locally on success.
        String passwordNew = ApiParams.encrypt(etPwd.getText().toString());
        String passwordOld = ApiParams.encrypt(etPwdOld.getText().toString());
        RequestParams params = createRequestParams("updateuserpassword");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("password_old", passwordOld);
        params.addFormDataPart("password_new", passwordNew);
        // onStart lazily creates and shows the progress dialog, and onFinish dismisses it.
        callback.ResponseCallback<StringResponse> callback = new callback.ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                initProgressDialog();
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(StringResponse data) {
                // Reads the field again at success time and saves it, so the next validation
                // compares against the new password.
                user.setPassword(etPwd.getText().toString());
                UserManager.saveUser(user);
                ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_pwd_modified));
                PwdSettingActivity.this.finish();
            }

            // A failure shows only the generic connection toast and drops msg, while onError shows
            // the server's message as is.
            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShortToastOnActivity(msg);
            }
        };
        HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/member/updateuserpassword", params, callback);
    }

    /**
     * One dialog is created on first use and reused across later submissions.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
    }

    @Override
    public void initData() {
        super.initData();
        user = UserManager.getCurrentUser();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText(R.string.profile_aty_change_pwd);
        rightTextView.setText(R.string.saveButton);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_pwd_setting);
        ButterKnife.bind(this);
    }

    /**
     * Only the right title text, set up as the save button in initWidget, is handled.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            if (!isInputValid()) return;
            submitPasswordChange();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
