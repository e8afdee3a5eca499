// Data-binding class of layout frag_logoff (in the original build the data-binding compiler made it from the layout's expressions).
package com.quabevik.appstore.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.activity.LogoffActivity;

/**
 * Binding of layout frag_logoff (root tagged "layout/frag_logoff_0"): its views, and the listener that gets their
 * clicks, text changes (after the change) and focus changes.
 */
public class FragLogoffBinding extends ViewDataBinding {
    /**
     * These are the ids whose clicks go to the listener; an id with no matching view in the layout
     * is skipped by setOnClick.
     */
    private static final int[] CLICK_IDS = {R.id.btn_regist, R.id.btn_getauthcode, R.id.iv_tel_delete,
            R.id.ll_rule_one, R.id.ll_rule_two, R.id.iv_back, R.id.ll_close, R.id.tv_login};

    public final EditText phoneInput;
    public final EditText authCodeInput;
    public final View registButton;
    public final TextView authCodeButton;
    public final View phoneClearButton;
    public final View phoneLine;
    public final View authCodeLine;
    public final TextView phoneHint;
    public final TextView authCodeHint;
    public final RelativeLayout phoneContainer;
    public final RelativeLayout authCodeContainer;
    public final View rootView;
    /**
     * This stays null until setListener is called, and text changes that come earlier are dropped
     * by the null check in the watcher.
     */
    private LogoffActivity.LogoffListener mListener;

    public FragLogoffBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each view is looked up once here; findViewById leaves a field null when the layout has
        // no view with that id.
        phoneInput = root.findViewById(R.id.et_phonenum);
        authCodeInput = root.findViewById(R.id.et_authcode);
        registButton = root.findViewById(R.id.btn_regist);
        authCodeButton = root.findViewById(R.id.btn_getauthcode);
        phoneClearButton = root.findViewById(R.id.iv_tel_delete);
        phoneLine = root.findViewById(R.id.phone_line);
        authCodeLine = root.findViewById(R.id.auth_code_line);
        phoneHint = root.findViewById(R.id.phone_hint);
        authCodeHint = root.findViewById(R.id.auth_code_hint);
        phoneContainer = root.findViewById(R.id.phone_container);
        authCodeContainer = root.findViewById(R.id.auth_code_container);
        rootView = root.findViewById(R.id.root_view);
        // The watcher reads mListener on every change instead of capturing it, so the one watcher
        // added here follows any later setListener call.
        FormListeners.afterTextChanged(s -> {
            if (mListener != null) {
                mListener.afterTextChanged(s);
            }
        }, phoneInput, authCodeInput);
    }

    public void setListener(LogoffActivity.LogoffListener listener) {
        mListener = listener;
        // Passing null clears the click and focus listeners on the same views, so
        // setListener(null) detaches the handler; the text watcher stays but then does nothing.
        FormListeners.setOnClick(getRoot(), CLICK_IDS, listener == null ? null : listener::onClick);
        FormListeners.setOnFocusChange(listener == null ? null : listener::onFocusChange, phoneInput, authCodeInput);
    }
}
