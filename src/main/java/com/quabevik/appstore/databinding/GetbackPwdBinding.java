// Data-binding class of layout frag_getbackpwd (in the original build the data-binding compiler made it from the layout's expressions).
package com.quabevik.appstore.databinding;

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
    /**
     * Ids whose views are looked up under getRoot() and given the handler's onClick in
     * setEventHandler; a view whose id is not in this array gets no click routing from this
     * binding, so a new clickable view needs its id added here.
     */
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
    /**
     * Read by the text-change lambda at each event rather than captured once, so text events reach
     * whichever handler was set last, and are dropped while it is null.
     */
    private GetbackPwdActivity.EventHandler mEventHandler;

    /**
     * Resolves each view once from root; cbShowPwd is the only one of them checked for null before
     * use in this class.
     */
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
        // Registered once for all four fields, before any handler exists; the null check lets
        // typing before setEventHandler, or after it was given null, pass without a call.
        FormListeners.afterTextChanged(s -> {
            if (mEventHandler != null) {
                mEventHandler.onTextChanged(s);
            }
        }, etPhonenum, etAuthcode, etPwd, etPwd2);
    }

    /**
     * Stores the handler, then binds its method references to the click ids, to focus changes of
     * etPhonenum, etAuthcode and etPwd (etPwd2 is not among them), and to the show-password box; a
     * null handler passes null to each instead. The references are bound to the handler given
     * here, so calling again swaps them all.
     */
    public void setEventHandler(GetbackPwdActivity.EventHandler eventHandler) {
        mEventHandler = eventHandler;
        FormListeners.setOnClick(getRoot(), CLICK_IDS, eventHandler == null ? null : eventHandler::onClick);
        FormListeners.setOnFocusChange(eventHandler == null ? null : eventHandler::onFocusChange,
                etPhonenum, etAuthcode, etPwd);
        // Guarded because findViewById returns null when the layout has no view with that id.
        if (cbShowPwd != null) {
            cbShowPwd.setOnCheckedChangeListener(
                    eventHandler == null ? null : eventHandler::onPasswordVisibilityChanged);
        }
    }
}
