/*
 * Screen where a logged-in user enters an optional invite code or skips the step. widgetClick
 * checks the network, login state, and the code's content, then shows a loading dialog and posts
 * the code with the user's id. The request callbacks dismiss the dialog and show the server's
 * message. On success the screen clears the field, starts UpdateUserInfoService and closes. Views
 * are bound through annotations, and setRootView supplies the layout.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.quabevik.appstore.R;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.view.LoadingDialog;

import callback.ResponseCallback;

public class InviteNumActivity extends TemplateBaseActivity
{
    @BindView(R.id.btn_tocrashing) Button mToCrashing;
    @BindView(R.id.et_crashingVIP) EditText mETCrashingNum;
    @BindView(R.id.status_bar_fix) View status_bar_fix;
    @BindView(R.id.tv_invite) View tv_invite;
    @BindView(R.id.btn_jup) Button btn_jup;

    /**
     * Built on first use and then reused. The callbacks in submitInviteCode dismiss it without a
     * null check, so showLoadingDialog must run before a submit, as widgetClick does.
     */
    private Dialog loadingDialog;
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage("Loading...")
                    .setCancelable(true)
                    .create();
        }
        loadingDialog.show();
    }
    public void submitInviteCode()
    {
        RequestParams params = createRequestParams("useinvitecode");
        // Needs a current user; widgetClick only calls this after UserManager.isLogin() is true.
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        // The trimmed text is read again here, so it matches what widgetClick checked as long as
        // the field did not change in between.
        params.addFormDataPart("invite_code", mETCrashingNum.getText().toString().trim());
        HttpRequest.post("http://api.appstore.example/vrworldapi/api/v1/activity/useinvitecode", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int code, String message)
            {
                // An error response hides the dialog and shows the server's message as a toast.
                loadingDialog.dismiss();
                ToastUtils.showShortToastOnActivity(message);
            }

            @Override
            public void onSuccess(StringResponse response)
            {
                // On success the message shown is the response's data. The field is cleared, the
                // user-info service is started, and the screen closes.
                loadingDialog.dismiss();
                mETCrashingNum.setText("");
                ToastUtils.showShortToastOnActivity(response.getData());
                startService(new Intent(InviteNumActivity.this, UpdateUserInfoService.class));
                finish();
            }

            @Override
            public void onFailure(int i, String s)
            {
                super.onFailure(i, s);
                loadingDialog.dismiss();
                ToastUtils.showShortToastOnActivity(s);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Dismisses the dialog whatever outcome came before. Dialog.dismiss on a dialog
                // that is not showing does nothing, so dismissing it twice is harmless.
                loadingDialog.dismiss();
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }
        });
    }
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The title, hint and button label are set in code, and the tv_invite view is hidden.
        titleView.setText("填写邀请码(选填)");
        mETCrashingNum.setHint("请输入邀请码:");
        mToCrashing.setText("确认");
        tv_invite.setVisibility(View.GONE);
        // The activity itself listens for clicks on these views. Only btn_tocrashing and btn_jup
        // have cases in widgetClick; other ids fall to default after super.widgetClick.
        mETCrashingNum.setOnClickListener(this);
        mToCrashing.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        btn_jup.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setRootView() {
        // The layout is chosen here, and the annotated fields refer to views in it.
        setContentView(R.layout.aty_invitenum_layout);
    }

    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch(v.getId())
        {
            case R.id.btn_tocrashing:
                String inviteNum = mETCrashingNum.getText().toString().trim();
                // The checks run in order: network, then login, then the code. With no network,
                // only a toast appears and nothing is sent.
                if(!NetworkUtils.isNetworkAvailable(getApplicationContext()))
                {
                    ToastUtils.showShortToastOnActivity(getString(R.string.no_network));
                }
                else
                {
                    if (!UserManager.isLogin())
                    {
                        // A user who is not logged in is sent out of the screen with no message.
                        finish();
                        return;
                    }
                    else
                    {
                        // Worked examples: "" shows the empty-code toast; "  AB12C3 " trims to 6
                        // characters and is submitted; "12345" has 5 characters and shows the
                        // invalid-code toast.
                        if (inviteNum.equals(""))
                        {
                            ToastUtils.showShortToastOnActivity("邀请码为空");
                        }
                        else if (inviteNum.length() == 6)
                        {
                            showLoadingDialog();
                            submitInviteCode();
                        }
                        else
                        {
                            ToastUtils.showShortToastOnActivity("邀请码错误");
                        }
                    }
                }
                break;
            case R.id.btn_jup:
                // The skip button closes the screen without sending anything.
                finish();
                break;
            default:
                break;
        }
    }
}
