// Data-binding class of layout frag_login (in the original build the data-binding compiler made it from the layout's expressions).
package com.quabevik.appstore.databinding;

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
    /**
     * All eleven ids, including the three social icons and both rule links, are routed by
     * setHandler to the one onClick method; a view whose id is absent here gets no click routing
     * from this binding.
     */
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
    /**
     * Read by the text-change lambda at each event, so text events go to the latest handler and
     * are skipped while it is null.
     */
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
        // Registered once for the two fields before any handler exists; the null check makes
        // typing before setHandler, or after it was given null, a no-op.
        FormListeners.afterTextChanged(s -> {
            if (mHandler != null) {
                mHandler.onTextChanged(s);
            }
        }, etUsername, etPwd);
    }

    /**
     * Stores the handler and binds its method references to the click ids, to focus changes of
     * both fields and to the show-password box; null passes null to each. Calling it again
     * replaces all of them with the new handler's references.
     */
    public void setHandler(LoginActivity.LoginHandler handler) {
        mHandler = handler;
        FormListeners.setOnClick(getRoot(), CLICK_IDS, handler == null ? null : handler::onClick);
        FormListeners.setOnFocusChange(handler == null ? null : handler::onFocusChange, etUsername, etPwd);
        // Guarded because findViewById returns null when the layout lacks that id.
        if (cbShowPwd != null) {
            cbShowPwd.setOnCheckedChangeListener(handler == null ? null : handler::onPasswordToggle);
        }
    }
}
