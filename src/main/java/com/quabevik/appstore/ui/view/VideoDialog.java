/*
 * Shows a small dialog in which the signed-in user types a short remark and posts it as a comment
 * on one video. The constructor builds the whole layout in code: a text field and a send label in
 * one rounded, dark row. Tapping the label runs send, which checks the text and the login, then
 * posts it. The label stays disabled until the reply's onFinish, and a success clears the field
 * and closes the dialog.
 */
package com.quabevik.appstore.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.appstore.response.StringResponse;

import app.util.ApiParams;
import app.util.ToastUtils;
import app.util.UserManager;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * The player's "roast" box: the user types a remark on the video being played and sends it as a comment on
 * that video (comment/addcomment, type 2).
 */
public class VideoDialog extends Dialog {

    /**
     * The endpoint is fixed here, so the post always goes to this address.
     */
    private static final String ADD_COMMENT_URL = "https://api.videostore.example/vrworldapi/api/v1/comment/addcomment";

    /**
     * Kept for the toasts in send and for the display metrics that dp reads.
     */
    private final Activity activity;
    /**
     * Sent as the comment's "mid", so every comment from this dialog belongs to this one video.
     */
    private final int videoId;
    private final EditText input;
    private final TextView sendButton;

    public VideoDialog(Activity activity, int videoId) {
        super(activity);
        this.activity = activity;
        this.videoId = videoId;
        // A window feature must be requested before setContentView adds content, so this call has
        // to come before the layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(dp(12), dp(8), dp(12), dp(8));
        GradientDrawable background = new GradientDrawable();
        // ARGB color with alpha 0xE6 (230 of 255), so the dark row is nearly opaque.
        background.setColor(0xE6222222);
        background.setCornerRadius(dp(6));
        content.setBackground(background);
        input = new EditText(activity);
        input.setHint("说点什么吧...");
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(0xFF999999);
        input.setSingleLine();
        // Width 0 with weight 1 lets the field take all the width the send label leaves free.
        content.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new TextView(activity);
        sendButton.setText("发送");
        sendButton.setTextColor(0xFFDF5B5B);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendButton.setPadding(dp(12), dp(8), dp(4), dp(8));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        content.addView(sendButton);
        // The row is 360dp wide and only as tall as its children.
        setContentView(content, new android.view.ViewGroup.LayoutParams(dp(360),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background makes the rounded GradientDrawable the only visible
            // frame; without it the dialog's default background would show behind the corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to pixels for the activity's screen and truncates the result; for example, at
     * density 1.5, dp(6) gives 9 and dp(12) gives 18.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private void send() {
        String text = input.getText().toString().trim();
        // The empty check runs before the login check, so a blank send asks for text even when
        // nobody is logged in.
        if (text.isEmpty()) {
            ToastUtils.showShortToast(activity, "请输入内容");
            return;
        }
        if (!UserManager.isLogin()) {
            ToastUtils.showShortToast(activity, "请先登录");
            return;
        }
        // Longer text is cut rather than refused; for example, 300 chars are sent as their first
        // 255.
        if (text.length() > 255) {
            text = text.substring(0, 255);
        }
        RequestParams params = ApiParams.createParams("addcomment");
        params.addFormDataPart("uid", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("type", 2);
        params.addFormDataPart("mid", videoId);
        params.addFormDataPart("contents", text);
        // Disabled before the post so a second tap cannot send the same comment again while this
        // one is in flight.
        sendButton.setEnabled(false);
        HttpRequest.post(ADD_COMMENT_URL, params, new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                ToastUtils.showShortToast(activity, "吐槽成功");
                input.setText("");
                dismiss();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShortToast(activity, msg == null ? "发送失败" : msg);
            }

            @Override
            public void onFinish() {
                // The label is enabled again here, after the reply and whatever its success or
                // failure handler did.
                sendButton.setEnabled(true);
            }
        });
    }
}
