/*
 * A two-button confirmation dialog: the left button only closes it, while the right button closes
 * it and then notifies an optional ConfirmListener.
 */
package com.quabevik.appstore.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quabevik.appstore.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btLeft)
    TextView btLeft;
    @BindView(R.id.btRight)
    TextView btRight;

    /**
     * Stays null unless assigned, and onClick checks for null before calling it.
     */
    ConfirmListener listener;

    protected ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLeft:
                dismiss();
                break;
            case R.id.btRight:
                // The dialog is dismissed before the callback, so it is already closing when
                // onConfirm runs.
                dismiss();
                if (null != listener) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface ConfirmListener {
        public void onConfirm();
    }
}
