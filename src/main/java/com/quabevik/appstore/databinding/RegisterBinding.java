// Data-binding class of layout frag_regist (in the original build the data-binding compiler made it from the layout's expressions).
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
import com.quabevik.appstore.ui.activity.RegisterActivity;

/**
 * Binding of layout frag_regist (root tagged "layout/frag_regist_0"): its views, and the listener that gets their
 * clicks, text changes (after the change), focus changes and the password-visibility toggle.
 */
public class RegisterBinding extends ViewDataBinding {
    private static final int[] CLICK_IDS = {R.id.btn_getauthcode, R.id.btn_regist, R.id.tv_login, R.id.ll_close,
            R.id.iv_back, R.id.iv_tel_delete, R.id.iv_pwd_delete, R.id.ll_rule_one, R.id.ll_rule_two};

    public final EditText etPhonenum;
    public final EditText etAuthcode;
    public final EditText etPwd;
    public final CompoundButton cbRule;
    public final View btnRegist;
    public final TextView btnGetauthcode;
    public final View ivTelDelete;
    public final View ivPwdDelete;
    public final View phoneLine;
    public final View authcodeLine;
    public final View pwdLine;
    public final TextView phoneLabel;
    public final TextView authcodeLabel;
    public final TextView pwdLabel;
    public final RelativeLayout phoneLayout;
    public final RelativeLayout authcodeLayout;
    public final RelativeLayout pwdLayout;
    public final View titleBar;
    private final CompoundButton cbShowPwd;
    private RegisterActivity.RegisterListener mListener;

    public RegisterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        etPhonenum = root.findViewById(R.id.et_phonenum);
        etAuthcode = root.findViewById(R.id.et_authcode);
        etPwd = root.findViewById(R.id.et_pwd);
        cbRule = root.findViewById(R.id.cb_rule);
        btnRegist = root.findViewById(R.id.btn_regist);
        btnGetauthcode = root.findViewById(R.id.btn_getauthcode);
        ivTelDelete = root.findViewById(R.id.iv_tel_delete);
        ivPwdDelete = root.findViewById(R.id.iv_pwd_delete);
        phoneLine = root.findViewById(R.id.phone_line);
        authcodeLine = root.findViewById(R.id.authcode_line);
        pwdLine = root.findViewById(R.id.pwd_line);
        phoneLabel = root.findViewById(R.id.phone_label);
        authcodeLabel = root.findViewById(R.id.authcode_label);
        pwdLabel = root.findViewById(R.id.pwd_label);
        phoneLayout = root.findViewById(R.id.phone_layout);
        authcodeLayout = root.findViewById(R.id.authcode_layout);
        pwdLayout = root.findViewById(R.id.pwd_layout);
        titleBar = root.findViewById(R.id.title_bar);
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
                if (mListener != null) {
                    mListener.afterTextChanged(s);
                }
            }
        };
        etPhonenum.addTextChangedListener(watcher);
        etAuthcode.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
    }

    public void setListener(final RegisterActivity.RegisterListener listener) {
        mListener = listener;
        View.OnClickListener click = listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        for (int id : CLICK_IDS) {
            View view = getRoot().findViewById(id);
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        View.OnFocusChangeListener focus = listener == null ? null : new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onFocusChange(v, hasFocus);
            }
        };
        etPhonenum.setOnFocusChangeListener(focus);
        etAuthcode.setOnFocusChangeListener(focus);
        etPwd.setOnFocusChangeListener(focus);
        if (cbShowPwd != null) {
            cbShowPwd.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
    }
}
