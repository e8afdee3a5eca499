/*
 * Lets the signed-in user change their nickname. setRootView loads the current User from
 * UserManager and binds the layout, and initData fills the title bar and the edit field. A text
 * watcher then enables or disables the title bar's right button as the field empties or fills.
 * Tapping that button validates the text and posts it together with the user's other profile
 * fields. On success the updated User is saved and the new nickname goes back to the caller as the
 * activity result.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.view.LoadingDialog;

import app.util.ApiParams;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import callback.ResponseCallback;

public class EditNicknameActivity extends BaseActivity {

    /**
     * Read once in setRootView; its other profile fields are resent unchanged with each update, so
     * the request needs this snapshot alongside the new nickname.
     */
    private User user;

    @BindView(R.id.etModify)
    EditText etModify;

    /**
     * Built lazily by showLoadingDialog on the first request and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    private TextWatcher nickTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // Runs after every edit: an empty field sets the confirm button to #666666 and disables
        // it, while any text sets #333333 and enables it.
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                rightTextView.setTextColor(Color.parseColor("#666666"));
                rightTextView.setEnabled(false);
            } else {
                rightTextView.setTextColor(Color.parseColor("#333333"));
                rightTextView.setEnabled(true);
            }
        }
    };

    private void submitNickname() {
        // The form repeats every profile field from the stored user, with the password passed
        // through ApiParams.encrypt; only nick_name comes from the edit field.
        RequestParams params = createRequestParams("updateuserinfo1");
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("nick_name", etModify.getText().toString());
        params.addFormDataPart("signature", user.getSignature());
        params.addFormDataPart("birthday", user.getBirthday());
        params.addFormDataPart("sex", user.getSex());
        params.addFormDataPart("tel",  user.getTel());
        params.addFormDataPart("password", ApiParams.encrypt(user.getPassword()));
        HttpRequest.post("http://api.appstore.example/vrworldapi/api/v1/member/updateuserinfo1", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // showLoadingDialog builds the dialog only when none exists, so the message is set
                // again before each show.
                showLoadingDialog();
                loadingDialog.setMessage(getString(R.string.common_head_img_modifying));
                loadingDialog.show();
            }

            // onError shows the message supplied with the error code, while onFailure below shows
            // a fixed connection-failure string instead.
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShortToastOnActivity(msg);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            }

            @Override
            public void onSuccess(StringResponse response) {
                // The nickname is written into the cached user before saving so that later reads
                // through UserManager see the new value.
                if (user != null) {
                    user.setNick_name(etModify.getText().toString());
                    UserManager.saveUser(user);
                }
                UserManager.saveUser(user);
                ToastUtils.showShortToastOnActivity(getString(R.string.modify_success));
                Intent intent = new Intent();
                // The caller receives the new nickname under the "StringContent" extra with
                // RESULT_OK.
                intent.putExtra("StringContent", etModify.getText().toString());
                setResult(RESULT_OK, intent);
                EditNicknameActivity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog that onStart showed.
                loadingDialog.dismiss();

            }
        });
    }

    private void showLoadingDialog() {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).setMessage(getString(R.string.common_head_img_modifying)).setCancelable(true).create();
    }

    private boolean validateNickname() {
        // Empty text stops the tap here with a toast, so no request is sent.
        if (StringUtils.isEmpty(etModify.getText().toString())) {
            ToastUtils.showShortToastOnActivity(getString(R.string.toast_nick_not_isnull));
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        String title = getString(R.string.profile_aty_change_nick);

        //设置标题, 右边按钮
        titleView.setText(title);
        rightTextView.setText(R.string.aty_edit_nickname_sure);
        rightTextView.setVisibility(View.VISIBLE);

        // The watcher is attached only after setText below, so the initial button colour has to be
        // set by hand here.
        if (user != null) {
            if (user.getNick_name().isEmpty()) {
                rightTextView.setTextColor(Color.parseColor("#666666"));
            } else {
                rightTextView.setTextColor(Color.parseColor("#333333"));
            }
            etModify.setText(user.getNick_name());
        }
        // The stored nickname is set before this filter is installed, so a 12-character nickname
        // still appears whole; the limit of 10 characters applies only to later edits.
        InputFilter filter = new InputFilter.LengthFilter(10);
        etModify.setFilters(new InputFilter[]{filter});
        etModify.setHint(R.string.editnicknameactivity_nickname_rull);
        etModify.addTextChangedListener(nickTextWatcher);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Registers the activity as the click listener, so taps on the right title button reach
        // widgetClick.
        rightTextView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        // The user is loaded first so that initData and the request handlers find it ready, and
        // ButterKnife.bind must run before anything touches etModify.
        user = UserManager.getCurrentUser();
        setContentView(R.layout.activity_edit_nickname);
        ButterKnife.bind(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            // tv_right is the confirm button that initData labels and shows.
            case R.id.tv_right:
                 if ( validateNickname()) {
                    submitNickname();
                }
                break;
        }
    }
}
