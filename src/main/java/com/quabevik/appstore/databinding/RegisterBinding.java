// Data-binding class of layout frag_regist (in the original build the data-binding compiler made it from the layout's expressions).
package com.quabevik.appstore.databinding;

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
    /**
     * Nine ids whose views under getRoot() all get the listener's single onClick in setListener; a
     * clickable view left out of this array is not routed by this binding.
     */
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
    /**
     * Read by the text-change lambda at each event rather than captured, so text events go to the
     * listener set last and are dropped while it is null.
     */
    private RegisterActivity.RegisterListener mListener;

    /**
     * Resolves each view once from root; only cbShowPwd is checked for null before use here.
     */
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
        // Registered once for the three fields, before any listener exists; the null check makes
        // typing before setListener, or after it was given null, a no-op.
        FormListeners.afterTextChanged(s -> {
            if (mListener != null) {
                mListener.afterTextChanged(s);
            }
        }, etPhonenum, etAuthcode, etPwd);
    }

    /**
     * Stores the listener and binds its method references to the click ids, to focus changes of
     * the same three fields and to the show-password box; null passes null to each. Each call
     * rebinds all of them to the listener given.
     */
    public void setListener(RegisterActivity.RegisterListener listener) {
        mListener = listener;
        FormListeners.setOnClick(getRoot(), CLICK_IDS, listener == null ? null : listener::onClick);
        FormListeners.setOnFocusChange(listener == null ? null : listener::onFocusChange,
                etPhonenum, etAuthcode, etPwd);
        // Guarded because findViewById returns null when the layout has no view with that id.
        if (cbShowPwd != null) {
            cbShowPwd.setOnCheckedChangeListener(listener == null ? null : listener::onCheckedChanged);
        }
    }
}
