/*
 * Shows downloads under two tabs, each a MyDownloadFragment that differs only by its "isApk"
 * argument, swapped into one container by a radio group, plus an edit toggle. setRootView inflates
 * the layout, binds the views, creates both fragments and shows a tip dialog the first time.
 * initWidget relies on that, because it uses the bound views and both fragments. It installs the
 * tab listener and then selects a tab so a fragment is shown. isEditing is shared by the tab
 * listener, which resets it, and toggleEditMode, which flips it.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import config.AppConfig;

import com.quabevik.appstore.R;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.ui.fragment.MyDownloadFragment;

public class MyDownlodActivity extends BaseActivity {

    /**
     * 是否处于编辑状态
     */
    public boolean isEditing = false;

    @BindView(R.id.rgDownload)
    RadioGroup  rgDownload;
    @BindView(R.id.rbVideoDownload)
    RadioButton rbVideoDownload;
    @BindView(R.id.rbGameDownload)
    RadioButton rbGameDownload;
    @BindView(R.id.fragccontent)
    FrameLayout fragccontent;

    /**
     * Created in setRootView; this one gets isApk false and apkDownloadFragment gets isApk true.
     */
    private MyDownloadFragment downloadFragment; //视频下载列表 in fragment
    private MyDownloadFragment apkDownloadFragment;
    /**
     * Preferences file "isFistDownload", whose "flag" records whether the tip was shown.
     */
    private SharedPreferences prefs;
    private Dialog toastDialog;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When AppConfig.gameHideEnabled is false, the game tab is always visible. Otherwise "flag" in
     * "gameHideCode" decides: "1" shows it, while "0" or a missing value hides it.
     */
    public static boolean isGameDownloadVisible() {

        SharedPreferences prefs = AppContext.getInstance().getSharedPreferences(
                "gameHideCode", Context.MODE_PRIVATE);

        if (AppConfig.gameHideEnabled) {

            if (prefs.getString("flag", "").equals("") || prefs.getString("flag", "").equals("0")) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public void initWidget() {

        // 切换下载列表
        rgDownload.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isEditing = false;
                // Ids other than the two tabs are ignored, including the -1 passed when clearCheck
                // empties the group.
                switch (checkedId) {
                    case R.id.rbVideoDownload:
                        changeFragment(R.id.fragccontent, downloadFragment);
                        break;
                    case R.id.rbGameDownload:
                        changeFragment(R.id.fragccontent, apkDownloadFragment);
                        break;
                }
            }
        });

        // Clearing first makes the next check always change the selection, so the listener fires
        // and a fragment is placed.
        rgDownload.clearCheck();

        // 跳转直接选择下载游戏
        Intent intent = getIntent();
        boolean isApk = intent.getBooleanExtra("isApk", false);

        // With the game tab hidden, the isApk extra is overridden and the video tab opens.
        if (!isGameDownloadVisible()) {
            rbGameDownload.setVisibility(View.GONE);
            isApk = false;
        }

        if (isApk) {
            rgDownload.check(R.id.rbGameDownload);
        } else {
            rgDownload.check(R.id.rbVideoDownload);
        }


        // 编辑
        rightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_download);
        ButterKnife.bind(this);

        titleView.setText(R.string.my_download_aty_title);
        // The edit button starts hidden, although initWidget still attaches its click handler.
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText("编辑");
        downloadFragment = new MyDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isApk",false);
        downloadFragment.setArguments(bundle);

        apkDownloadFragment = new MyDownloadFragment();
        bundle = new Bundle();
        bundle.putBoolean("isApk",true);
        apkDownloadFragment.setArguments(bundle);

        prefs = getSharedPreferences("isFistDownload",Context.MODE_PRIVATE);
        String flag = prefs.getString("flag","");
        // An empty flag means the tip has never been shown.
        if(flag.equals("")){
            showFirstDownloadTip();
        }
    }

    /**
     * 第一次进入给用户一个提示
     */
    private void showFirstDownloadTip() {
        // The flag is committed before the dialog opens, so the tip shows once even if the dialog
        // is never dismissed.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("flag", "1");
        edit.commit();

        toastDialog = new Dialog(this, R.style.Dialog_Transparent);
        View dialogView = getLayoutInflater().inflate(
                R.layout.activity_delete_toast, null);
        toastDialog.setContentView(dialogView);

        LinearLayout toastll = (LinearLayout)dialogView.findViewById(R.id.item_ll);
        // Tapping the tip's item_ll area closes the dialog.
        toastll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toastDialog.dismiss();
            }
        });
        toastDialog.show();
    }

    // 编辑
    public void toggleEditMode() {
        // Leaving edit mode hides the delete layout in both fragments. Entering it shows the
        // layout only in the fragment that is not hidden, judged by downloadFragment.isHidden().
        // The flag is flipped before the try, so it changes even if a fragment call throws.
        if (isEditing) { // 编辑->取消
            isEditing = false;
            try {
                if (downloadFragment.isHidden()) {
                    downloadFragment.setDeleteLayoutVisible(false);
                    apkDownloadFragment.setDeleteLayoutVisible(false);
                } else {
                    downloadFragment.setDeleteLayoutVisible(false);
                    apkDownloadFragment.setDeleteLayoutVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // 取消->编辑
            isEditing = true;
            try {
                if (downloadFragment.isHidden()) {
                    downloadFragment.setDeleteLayoutVisible(false);
                    apkDownloadFragment.setDeleteLayoutVisible(true);

                } else {
                    downloadFragment.setDeleteLayoutVisible(true);
                    apkDownloadFragment.setDeleteLayoutVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }
}
