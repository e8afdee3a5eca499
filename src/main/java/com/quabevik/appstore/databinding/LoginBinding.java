// Data-binding class of layout frag_login (in the original build the data-binding compiler made it from the layout's expressions).
package com.quabevik.appstore.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.activity.LoginActivity;

/**
 * Binding of layout frag_login (root tagged "layout/frag_login_0"): its views, and the handler that gets their
 * clicks, text changes (after the change), focus changes and the password-visibility toggle.
 */
public class LoginBinding extends ViewDataBinding {
    private static final int[] CLICK_IDS = {R.id.ll_close, R.id.iv_tel_delete, R.id.iv_pwd_delete, R.id.btn_login,
            R.id.btn_regist, R.id.btn_forget_psw, R.id.iv_wechat, R.id.iv_weibo, R.id.iv_qq, R.id.ll_rule_one,
            R.id.ll_rule_two};

    public final CompoundButton cbAgreement;
    public final EditText etUsername;
    public final EditText etPwd;
    public final View btnLogin;
    public final View ivTelDelete;
    public final View ivPwdDelete;
    public final View usernameLine;
    public final View pwdLine;
    public final TextView tvUsernameLabel;
    public final TextView tvPwdLabel;
    public final RelativeLayout usernameLayout;
    public final RelativeLayout pwdLayout;
    public final View statusBarView;
    public final View qqLoginView;
    private final CompoundButton cbShowPwd;
    private LoginActivity.LoginHandler mHandler;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        cbAgreement = root.findViewById(R.id.cb_agreement);
        etUsername = root.findViewById(R.id.et_username);
        etPwd = root.findViewById(R.id.et_pwd);
        btnLogin = root.findViewById(R.id.btn_login);
        ivTelDelete = root.findViewById(R.id.iv_tel_delete);
        ivPwdDelete = root.findViewById(R.id.iv_pwd_delete);
        usernameLine = root.findViewById(R.id.username_line);
        pwdLine = root.findViewById(R.id.pwd_line);
        tvUsernameLabel = root.findViewById(R.id.tv_username_label);
        tvPwdLabel = root.findViewById(R.id.tv_pwd_label);
        usernameLayout = root.findViewById(R.id.username_layout);
        pwdLayout = root.findViewById(R.id.pwd_layout);
        statusBarView = root.findViewById(R.id.status_bar_view);
        qqLoginView = root.findViewById(R.id.qq_login_view);
        cbShowPwd = root.findViewById(R.id.cb_show_pwd);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mHandler != null) {
                    mHandler.onTextChanged(s);
                }
            }
        };
        etUsername.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
    }

    public void setHandler(final LoginActivity.LoginHandler handler) {
        mHandler = handler;
        View.OnClickListener click = handler == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.onClick(v);
            }
        };
        for (int id : CLICK_IDS) {
            View view = getRoot().findViewById(id);
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        View.OnFocusChangeListener focus = handler == null ? null : new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                handler.onFocusChange(v, hasFocus);
            }
        };
        etUsername.setOnFocusChangeListener(focus);
        etPwd.setOnFocusChangeListener(focus);
        if (cbShowPwd != null) {
            cbShowPwd.setOnCheckedChangeListener(handler == null ? null : new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    handler.onPasswordToggle(buttonView, isChecked);
                }
            });
        }
    }
}
