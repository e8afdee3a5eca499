// Data-binding class of layout frag_getbackpwd (in the original build the data-binding compiler made it from the layout's expressions).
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
import com.quabevik.appstore.ui.activity.GetbackPwdActivity;

/**
 * Binding of layout frag_getbackpwd (root tagged "layout/frag_getbackpwd_0"): its views, and the event handler
 * that gets their clicks, text changes (after the change), focus changes and the password-visibility toggle.
 */
public class GetbackPwdBinding extends ViewDataBinding {
    private static final int[] CLICK_IDS = {R.id.iv_tel_delete, R.id.iv_pwd_delete, R.id.iv_pwd2_delete,
            R.id.btn_submit, R.id.btn_getauthcode, R.id.ll_close, R.id.iv_back};

    public final EditText etPhonenum;
    public final EditText etAuthcode;
    public final EditText etPwd;
    public final EditText etPwd2;
    public final View btnSubmit;
    public final TextView btnGetauthcode;
    public final View ivTelDelete;
    public final View ivPwdDelete;
    public final View linePhonenum;
    public final View linePwd;
    public final View lineAuthcode;
    public final TextView tvPhonenumLabel;
    public final TextView tvPwdLabel;
    public final TextView tvAuthcodeLabel;
    public final RelativeLayout layoutPhonenum;
    public final RelativeLayout layoutPwd;
    public final RelativeLayout layoutAuthcode;
    public final View titleBar;
    private final CompoundButton cbShowPwd;
    private GetbackPwdActivity.EventHandler mEventHandler;

    public GetbackPwdBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        etPhonenum = root.findViewById(R.id.et_phonenum);
        etAuthcode = root.findViewById(R.id.et_authcode);
        etPwd = root.findViewById(R.id.et_pwd);
        etPwd2 = root.findViewById(R.id.et_pwd2);
        btnSubmit = root.findViewById(R.id.btn_submit);
        btnGetauthcode = root.findViewById(R.id.btn_getauthcode);
        ivTelDelete = root.findViewById(R.id.iv_tel_delete);
        ivPwdDelete = root.findViewById(R.id.iv_pwd_delete);
        linePhonenum = root.findViewById(R.id.line_phonenum);
        linePwd = root.findViewById(R.id.line_pwd);
        lineAuthcode = root.findViewById(R.id.line_authcode);
        tvPhonenumLabel = root.findViewById(R.id.tv_phonenum_label);
        tvPwdLabel = root.findViewById(R.id.tv_pwd_label);
        tvAuthcodeLabel = root.findViewById(R.id.tv_authcode_label);
        layoutPhonenum = root.findViewById(R.id.layout_phonenum);
        layoutPwd = root.findViewById(R.id.layout_pwd);
        layoutAuthcode = root.findViewById(R.id.layout_authcode);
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
                if (mEventHandler != null) {
                    mEventHandler.onTextChanged(s);
                }
            }
        };
        etPhonenum.addTextChangedListener(watcher);
        etAuthcode.addTextChangedListener(watcher);
        etPwd.addTextChangedListener(watcher);
        etPwd2.addTextChangedListener(watcher);
    }

    public void setEventHandler(final GetbackPwdActivity.EventHandler eventHandler) {
        mEventHandler = eventHandler;
        View.OnClickListener click = eventHandler == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHandler.onClick(v);
            }
        };
        for (int id : CLICK_IDS) {
            View view = getRoot().findViewById(id);
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        View.OnFocusChangeListener focus = eventHandler == null ? null : new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                eventHandler.onFocusChange(v, hasFocus);
            }
        };
        etPhonenum.setOnFocusChangeListener(focus);
        etAuthcode.setOnFocusChangeListener(focus);
        etPwd.setOnFocusChangeListener(focus);
        if (cbShowPwd != null) {
            cbShowPwd.setOnCheckedChangeListener(eventHandler == null ? null : new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    eventHandler.onPasswordVisibilityChanged(buttonView, isChecked);
                }
            });
        }
    }
}
