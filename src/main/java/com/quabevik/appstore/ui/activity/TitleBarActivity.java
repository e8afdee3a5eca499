package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.quabevik.appstore.R;

import base.BaseActivity3;

/**
 * A screen whose layout holds the title bar {@code titlebar_back_fl} / {@code titlebar_title_text}: they are
 * looked up when the layout is set; the back button's click goes to {@link #widgetClick(View)}.
 */
public class TitleBarActivity extends BaseActivity3 {

    protected TextView titleBarTitle;
    protected View titleBarBack;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both views are looked up each time a layout is set, so a layout without them leaves
        // these fields null.
        titleBarTitle = findViewById(R.id.titlebar_title_text);
        titleBarBack = findViewById(R.id.titlebar_back_fl);
        // The back click is wired only when the layout holds the back view; clicks go to this
        // activity's listener.
        if (titleBarBack != null) {
            titleBarBack.setOnClickListener(this);
        }
    }
}
