/*
 * Settings screen with two checkboxes that store the booleans "replay" and "limitsize" under the
 * "localvideo" preferences. initData copies the stored values into each box's checked state and
 * text color. A click writes the box's new checked state and then reads it back so the box shows
 * the stored value. Each time initWidget runs, it also stores "firstflag" as false.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.PrefsHelper;

import com.quabevik.appstore.R;
import com.quabevik.appstore.global.AppContext;

public class LocalVideoSettingsActivity extends TemplateBaseActivity
{
    @BindView(R.id.cb_wifi_play)
    CheckBox cbLimitSize;
    @BindView(R.id.cb_wifi_download)
    CheckBox tbRePlay;

    /**
     * Reads "limitsize" (false if absent). A true value checks the box and uses color_333333;
     * otherwise it unchecks it and uses color_999999. The text is cleared either way.
     */
    private void refreshLimitSizeCheckBox()
    {
        boolean isLimitedSize = PrefsHelper.getBooleanWithDefault(AppContext.getContext(), "localvideo", "limitsize", false);
        if (isLimitedSize)
        {
            cbLimitSize.setText("");
            cbLimitSize.setChecked(true);
            cbLimitSize.setTextColor(getResources().getColor(R.color.color_333333));
        }
        else
        {
            cbLimitSize.setText("");
            cbLimitSize.setChecked(false);
            cbLimitSize.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
    /**
     * Same pattern for "replay", which drives tbRePlay: checked means color_333333, unchecked
     * means color_999999.
     */
    private void refreshReplayCheckBox()
    {
        boolean isReplay = PrefsHelper.getBooleanWithDefault(AppContext.getContext(), "localvideo", "replay", false);
        if (isReplay)
        {
            tbRePlay.setText("");
            tbRePlay.setChecked(true);
            tbRePlay.setTextColor(getResources().getColor(R.color.color_333333));
        }
        else
        {
            tbRePlay.setText("");
            tbRePlay.setChecked(false);
            tbRePlay.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
    @Override
    public void initData()
    {
        super.initData();
        // Makes both boxes match the stored preferences when the screen opens.
        refreshReplayCheckBox();
        refreshLimitSizeCheckBox();
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        cbLimitSize.setText("");
        tbRePlay.setText("");
        tbRePlay.setOnClickListener(this);
        cbLimitSize.setOnClickListener(this);
        // "firstflag" is written as false on every initWidget call, not only on the first visit.
        PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "firstflag", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.cb_wifi_play:
                // A CheckBox toggles itself before its click listener runs, so isChecked() here is
                // already the new state, and that state is what gets stored.
                if (cbLimitSize.isChecked())
                {
                    cbLimitSize.setText("");
                    PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "limitsize", true);
                }
                else
                {
                    cbLimitSize.setText("");
                    PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "limitsize", false);
                }
                // Reading back after the write keeps the check mark and color tied to the stored
                // value.
                refreshLimitSizeCheckBox();
                break;
            case R.id.cb_wifi_download:
                if (tbRePlay.isChecked())
                {
                    tbRePlay.setText("");
                    PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "replay", true);
                }
                else
                {
                    tbRePlay.setText("");
                    PrefsHelper.putBoolean(AppContext.getContext(), "localvideo", "replay", false);
                }
                refreshReplayCheckBox();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void setRootView()
    {
        setContentView(R.layout.aty_localvideo_settings);
        // Binds the views right after the layout is set, because the annotated fields stay null
        // until then.
        ButterKnife.bind(this);
        // The screen's title comes from a string resource.
        titleView.setText(R.string.localvideosetting_aty_title);
    }

}
