/*
 * Wraps each subclass layout inside a shared template screen with a title bar, a back button and
 * right-side controls. A subclass passes its own layout id to setContentView, and the override
 * installs the template instead, sets up the status bar, inflates the given layout into the
 * template body and then caches the header views in protected fields. Those fields stay null until
 * setContentView has run, so subclasses must call it before touching titleView or the other header
 * views.
 */
package com.quabevik.appstore.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.StatusBarHelper;

import base.BaseActivity3;

public abstract class TemplateBaseActivity extends BaseActivity3 {
    protected ViewGroup mainBody;
    protected TextView titleView;
    protected LinearLayout clearLayout;
    protected TextView rightTextView;
    protected RelativeLayout rightLayout;
    protected TextView backView;
    protected LinearLayout reportLayout;
    protected ImageView reportImage;

    protected <T extends View> T findView(int id) {
        return this.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The template becomes the window content; the requested layout is inflated below into the
        // template body instead.
        super.setContentView(R.layout.template);

        StatusBarHelper.setupStatusBar(this, this.findViewById(R.id.status_bar_fix), true);

        this.mainBody = (ViewGroup)this.findViewById(R.id.view_mainBody);
        // Empties the body first so that the inflated layout ends up as its only child.
        this.mainBody.removeAllViews();
        View view = this.getLayoutInflater().inflate(layoutResID, null);
        // The view is inflated without a parent, so the XML root's layout params are dropped;
        // these explicit MATCH_PARENT params make it fill the body.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.mainBody.addView(view);

        titleView = (TextView) findView(R.id.tv_title);
        clearLayout = (LinearLayout) findView(R.id.ll_clear);
        rightTextView = (TextView) findView(R.id.tv_right);
        rightLayout = (RelativeLayout) findView(R.id.rl_right);
        backView = (TextView) findView(R.id.tv_back);
        reportLayout = (LinearLayout)findView(R.id.ll_report);
        reportImage = (ImageView)findView(R.id.iv_report_mission);

        ImageView iv = (ImageView) findView(R.id.iv_right);

        // The back view closes the activity, whichever subclass layout is shown.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateBaseActivity.this.finish();
            }
        });

    }
}
