/*
 * Shows the app's version and contact details and reacts to taps on that screen. setRootView
 * inflates the layout, binds the annotated views, writes the version as "V" plus the package's
 * version name, and installs the listeners. Four presses on the icon show device information in a
 * toast, and each of the two rule views opens H5InviteWebActivity with its own URL. initWidget
 * runs the base setup and then strips underlines from the five contact texts, which relies on
 * those views already being bound.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quabevik.appstore.R;
import com.quabevik.appstore.ui.view.NoUnderlineSpan;

import device.DeviceInfo;
import app.util.ToastUtils;

/**
 * @Description: 系统信息
 */
 public class SystemInfoActivity extends TemplateBaseActivity {

    @BindView(R.id.textView_versioncode)
    TextView versioncode;
    private String appVersion;

    @BindView(R.id.tv_ourweb)
    TextView ourWebTV;

    @BindView(R.id.tv_weibo)
    TextView ourWeiboTV;

    @BindView(R.id.tv_forum)
    TextView forumTV;

    @BindView(R.id.tv_email)
    TextView emailTV;

    @BindView(R.id.tv_ourphone)
    TextView ourphoneTV;

    @BindView(R.id.quabevik_icon)
    ImageView mQuabevikIcon;

    /**
     * Counts ACTION_DOWN events on the icon and wraps back to 0 on the fourth, so presses 4, 8 and
     * 12 each show the toast.
     */
    private int clickCount = 0;

    @BindView(R.id.ll_rule_one)
    TextView llRuleOne;
    @BindView(R.id.ll_rule_two)
    TextView llRuleTwo;



    @Override
    public void setRootView() {
        setContentView(R.layout.aty_systeminfo);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        titleView.setText(getString(R.string.aty_my_settings_version_info));

        appVersion = getVersionName(this);
        Log.e("andly","---------"+versioncode);
        // With a version name of "2.3.1" the label reads "V2.3.1"; when no name is found
        // getVersionName gives "" and the label is just "V".
        versioncode.setText(String.format("V%s", appVersion));
        mQuabevikIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickCount++;

                    if (clickCount == 4) {
                        ToastUtils.showShortToastOnActivity("" + DeviceInfo.getInfo(SystemInfoActivity.this));
                        clickCount = 0;
                    }
                }

                // Returning true consumes every touch on the icon, including moves and releases
                // that do not count as presses.
                return true;
            }
        });

        llRuleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SystemInfoActivity.this, H5InviteWebActivity.class);
                // The two rule listeners differ only in the string resource passed as the URL
                // extra; the boolean extra is true in both.
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", getResources().getString(R.string.rule_url));
                intent.putExtra("user.rule", true);
                startActivity(intent);
            }
        });
        llRuleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SystemInfoActivity.this, H5InviteWebActivity.class);
                intent.putExtra("com.quabevik.appstore.BRANCH_URL", getResources().getString(R.string.rule_urlx));
                intent.putExtra("user.rule", true);
                startActivity(intent);
            }
        });
    }

    /**
     * 返回版本名称
     */
    public static String getVersionName(Context context) {
        // Starts empty so the result is never null: a missing package leaves it as "", and a null
        // or empty versionName also ends as "".
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            if (!TextUtils.isEmpty(versionName) && versionName.length() > 0) {
                return versionName;
            } else {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Applies one shared NoUnderlineSpan across the whole text of each contact view, but only
     * where the view already holds Spannable text; plain text is left as it is.
     * SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its
     * end.
     */
    public void applyNoUnderlineSpans() {
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        if (ourWebTV.getText() instanceof Spannable) {
            Spannable span = (Spannable) ourWebTV.getText();
            span.setSpan(noUnderlineSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (ourWeiboTV.getText() instanceof Spannable) {
            Spannable span = (Spannable) ourWeiboTV.getText();
            span.setSpan(noUnderlineSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (forumTV.getText() instanceof Spannable) {
            Spannable span = (Spannable) forumTV.getText();
            span.setSpan(noUnderlineSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (emailTV.getText() instanceof Spannable) {
            Spannable span = (Spannable) emailTV.getText();
            span.setSpan(noUnderlineSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (ourphoneTV.getText() instanceof Spannable) {
            Spannable span = (Spannable) ourphoneTV.getText();
            span.setSpan(noUnderlineSpan, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Runs after the base setup; the contact fields must already be bound by setRootView,
        // since getText is called on each of them.
        applyNoUnderlineSpans();
    }
}
