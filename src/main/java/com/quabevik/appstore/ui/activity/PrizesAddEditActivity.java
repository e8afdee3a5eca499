/*
 * Collects a shipping name, phone and address for a prize order and posts them to the server.
 * setRootView inflates the layout and binds the views, initWidget reads the current user and the
 * ordernum extra and installs the submit handler, and submitAddress sends the form. The click
 * handler and the request callbacks share the loading overlay and the submit button's clickable
 * state.
 */
package com.quabevik.appstore.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.VrGoodsResponse;

import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import callback.ResponseCallback;

public class PrizesAddEditActivity extends TemplateBaseActivity {
    @BindView(R.id.praze_name)
    EditText etName;
    @BindView(R.id.praze_phone)
    EditText etPhone;
    @BindView(R.id.praze_add)
    EditText etAdd;
    @BindView(R.id.loading_rl)
    RelativeLayout mLoadinLayout;

    private User user;
    /**
     * Order number from the ordernum intent extra, null when that extra is absent; sent as
     * order_number.
     */
    private String orderNumber;

    private void submitAddress() {
        RequestParams params = createRequestParams("addaddres");

        // Reads user as set in initWidget, so submitAddress must not run before that.
        params.addFormDataPart("user_id", user.getUser_id());
        params.addFormDataPart("order_number", orderNumber);
        params.addFormDataPart("name", etName.getText().toString().trim());
        params.addFormDataPart("tel", etPhone.getText().toString().trim());
        params.addFormDataPart("address", etAdd.getText().toString().trim());
        // The button made unclickable before this call is made clickable again only in onError and
        // onFailure; onSuccess finishes the activity instead.
        HttpRequest.post("https://api.vrstore.example/vrworldapi/api/v1/lottery/addaddres", params, new ResponseCallback<VrGoodsResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showShortToastOnActivity(msg);
                mLoadinLayout.setVisibility(View.GONE);
                rightTextView.setClickable(true);
            }

            @Override
            public void onSuccess(VrGoodsResponse response) {
                // Success does not inspect the response body; any onSuccess hides the overlay and
                // closes the screen.
                try {
                    mLoadinLayout.setVisibility(View.GONE);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mLoadinLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mLoadinLayout.setVisibility(View.GONE);
                rightTextView.setClickable(true);
                ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_prizes_addedit);
        // Binding right after setContentView makes the annotated fields point at views of this
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("填写收货地址");
        rightTextView.setText("提交");
        user = UserManager.getCurrentUser();
        orderNumber = getIntent().getStringExtra("ordernum");
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks completeness first: a phone shorter than 11 trimmed characters, or an
                // empty name or address, gives the incomplete-info toast; for example, a
                // 7-character phone fails here before the format check.
                if (etPhone.getText().toString().trim().length() < 11 || etName.getText().toString().trim().length() < 1 || etAdd.getText().toString().trim().length() < 1) {
                    ToastUtils.showShortToastOnActivity("信息填写不完整");
                } else if (!StringUtils.isPhoneNumber(etPhone.getText().toString().trim())) {
                    ToastUtils.showShortToastOnActivity("手机号错误");
                } else {
                    // Disabling the button blocks duplicate submissions while the request is in
                    // flight.
                    rightTextView.setClickable(false);
                    submitAddress();
                }
            }
        });
    }
}
