/*
 * Builds its whole view in code: a 280dp-wide message, a 1px divider and a row of two equal-width
 * 48dp buttons on a white rounded panel, inside a window with a transparent background. The
 * protected constructor lets a subclass supply its own message and reuse messageView, context and
 * dp, while the public one passes the default low-balance text. Cancel only dismisses; the other
 * button dismisses and then opens the wallet screen with the stored context.
 */
package com.quabevik.appstore.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.appstore.ui.activity.MyWalletActivity;

/**
 * Tells the user the VR-coin balance is too low for this purchase and offers the wallet (recharge).
 */
public class InsufficientCoinDialog extends Dialog {

    /**
     * Used by dp(), button() and the wallet intent; it is assigned before any view is built,
     * because those helpers read it.
     */
    protected final Context context;
    protected final TextView messageView;

    public InsufficientCoinDialog(Context context) {
        this(context, "您的VR币余额不足，请先充值");
    }

    protected InsufficientCoinDialog(Context context, String message) {
        super(context);
        this.context = context;
        // Must come before setContentView, since a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        content.setBackground(background);
        messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(dp(20), dp(24), dp(20), dp(24));
        content.addView(messageView, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        // Height 1 is in pixels, not dp.
        content.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", 0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView recharge = button("去充值", 0xFFDF5B5B);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                InsufficientCoinDialog.this.context.startActivity(
                        new Intent(InsufficientCoinDialog.this.context, MyWalletActivity.class));
            }
        });
        // Width 0 with weight 1 splits the row evenly between the two buttons.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttons.addView(recharge, new LinearLayout.LayoutParams(0, dp(48), 1f));
        content.addView(buttons);
        setContentView(content);
        if (getWindow() != null) {
            // The transparent window background lets the panel's rounded corners show instead of
            // the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
    }

    private TextView button(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
