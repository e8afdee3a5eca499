/*
 * Shows the signed-in user's level header and three task lists (timed, daily and welfare), and
 * keeps per-user task progress in local preferences that the static methods update from elsewhere
 * in the app. On resume the lists load in a fixed chain: the timed request's onFinish starts the
 * daily request, whose onFinish starts the welfare request, whose onFinish hides the loading
 * overlay. The daily response fills oneDayMission and signMission, which the welfare list reads,
 * so the daily load must come first. Claiming a task posts to the server, plays a reward
 * animation, refreshes the user and restarts the chain. Progress lives in a per-user file that is
 * wiped when the date changes and a second per-user file that nothing here ever clears.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.domain.WelfareMission;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.response.UserResponse;
import com.quabevik.appstore.response.WelfareMissionResponse;
import com.quabevik.appstore.ui.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.util.DialogUtils;
import app.util.ImageDisplayHelper;
import app.util.Logger;
import app.util.NetworkUtils2;
import app.util.PackageChecker;
import app.util.PrefsHelper;
import app.util.ToastUtils;
import app.util.UserManager;

import adapter.BaseListAdapter;
import adapter.ViewHolder;
import callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Task states are ints handled by bindTaskButton: 1 gives a to-do button, 2 a claim button and 3 a
 * disabled finished button. The lists pass catId 10 (daily), 20 (welfare) or 30 (timed), and catId
 * 30 changes what the to-do button does.
 */
public class MyMissionActivity extends TemplateBaseActivity {
    /**
     * Name of the per-user file that is wiped daily. It is assigned only as a side effect of
     * resetDailyPrefsIfNeeded or isMissionSeenToday, so it is null until one of them has run, and
     * every static writer calls the reset first.
     */
    public static String missionPrefsName;
    /**
     * Name of the per-user file that the daily reset never touches. It holds the started flags and
     * package names of timed tasks, keyed by task code. It is also assigned only in
     * resetDailyPrefsIfNeeded.
     */
    public static String noClearPrefsName;
    /**
     * Stored watch time, read in initData and again on every resume. The day list treats it as
     * seconds: it divides by 60 to show minutes and compares it against 3600 to decide completion.
     */
    private int watchTime;
    @BindView(R.id.iv_head)
    ImageView mHeadIv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_user_title)
    TextView mUserTitle;
    @BindView(R.id.tv_level)
    TextView mLevelTv;
    @BindView(R.id.tv_icon_level)
    TextView mIconLevelTv;
    @BindView(R.id.vip_level_icon)
    ImageView mVipLevelIcon;
    @BindView(R.id.tv_experience)
    TextView mExperienceTv;
    @BindView(R.id.pb_experience)
    ProgressBar mExperiencePb;
    @BindView(R.id.time_mission_lv)
    MyListView mTimeMissionLv;
    @BindView(R.id.day_mission_lv)
    MyListView mDayMissionLv;
    @BindView(R.id.lv_welfare_mission)
    MyListView mWelfareMissionLv;
    @BindView(R.id.title_time_mission_rl)
    RelativeLayout mTimeMissionTitle;

    @BindView(R.id.rl_anim)
    RelativeLayout mAnimRl;
    @BindView(R.id.tv_anim)
    TextView mAnimTv;
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;
    @BindView(R.id.load_fail_ll)
    LinearLayout mLoadFailLl;

    /**
     * Level-up dialog. It is kept in a field so its own button and onDestroy can dismiss it.
     */
    private Dialog levelDialog;
    private User user;
    /**
     * Level last shown in the header. A dialog appears only when the refreshed level is higher, so
     * seeding this with the current level in initData stops a dialog for a level the user already
     * had.
     */
    private int lastLevel = 0;
    /**
     * The "onedaytask" item, taken out of the daily response so that the welfare list can show it
     * first.
     */
    private WelfareMission oneDayMission;
    /**
     * Last daily item whose code contains "sign". Its status tells the weekly sign row whether
     * today's sign-in is done.
     */
    private WelfareMission signMission;
    /**
     * Parsed from the sign task code when the daily list binds that row, not when the data
     * arrives. The welfare list reads whatever value the last bind left here.
     */
    private int signDay;

    private void refreshUserInfo() {
        // Fetches the user from the server, saves it, and then redraws the level views if the
        // screen is still open.
        UserManager.requestUserInfo(new ResponseCallback<UserResponse>() {
            @Override
            public void onError(int code, String msg) {
                Logger.errorTag("更新用户信息", "code = " + code + "," + msg);
            }

            @Override
            public void onSuccess(UserResponse response) {
                User u = response.getData();
                // The fetched user gets the stored password copied onto it before saving. Saving
                // replaces the current user, so this keeps the locally held password.
                String m = UserManager.getCurrentUser().getPassword();
                u.setPassword(m);
                UserManager.saveUser(u);
                // The callback can arrive after the activity is closing. Skipping the view update
                // then avoids touching views that are being torn down, while the saved user is
                // still updated.
                if (isFinishing()) {
                    return;
                }
                refreshLevelViews();
            }
        });
    }

    /**
     * 检测任务是否已查看过
     */
    public static boolean isMissionSeenToday() {
        // True only when a user is logged in and the daily file holds both today's date and a true
        // "hassee" flag. initData sets that flag each time the screen opens.
        boolean ret = false;
        if (UserManager.isLogin()) {
            // Side effect: this sets the shared static file name even when the check returns
            // false.
            missionPrefsName = "my_mission_" + UserManager.getCurrentUser().getUser_id();
            // The "yyyy-MM-dd" date string is the day key. Two calls on the same calendar day give
            // equal strings, and anything else counts as a new day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
            String currentDate = simpleDateFormat.format(new Date());
            String lastSaveDate = PrefsHelper.getString2(AppContext.getContext(), missionPrefsName, "date", "");
            boolean hasSee = PrefsHelper.getBooleanWithDefault(AppContext.getContext(), missionPrefsName, "hassee", false);
            if (lastSaveDate.equals(currentDate) && hasSee) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Three chained animation sets for the reward banner. They are built once in initAnimations
     * and replayed on each successful claim.
     */
    private AnimationSet rewardAnim;
    private AnimationSet slideOutAnim;
    private AnimationSet fadeOutAnim;

    /**
     * 初始化动画
     */
    private void initAnimations() {

        // The reward set pairs a 200 ms fade-in with a translation of zero, so the banner appears
        // in place without moving.
        Animation inAnim = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation outAnim = new TranslateAnimation(0, 0, 0, 0);
        inAnim.setDuration(200);
        rewardAnim = new AnimationSet(true);
        rewardAnim.addAnimation(outAnim);
        rewardAnim.addAnimation(inAnim);
        rewardAnim.setFillAfter(true);
        rewardAnim.setFillEnabled(true);

        // Slides the banner up by 260 pixels over 300 ms, speeding up as it goes.
        Animation slideOut = new TranslateAnimation(0, 0, 0, -260);
        slideOut.setInterpolator(new AccelerateInterpolator());
        slideOut.setDuration(300);
        slideOutAnim = new AnimationSet(true);
        slideOutAnim.addAnimation(slideOut);
        slideOutAnim.setFillAfter(true);
        slideOutAnim.setFillEnabled(true);

        // Fades the banner out over one second.
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(1000);
        fadeOutAnim = new AnimationSet(true);
        fadeOutAnim.addAnimation(fadeOut);
        slideOutAnim.setFillAfter(true);
        slideOutAnim.setFillEnabled(true);

        // The listeners chain the stages: the fade-in ends and starts the slide, the slide ends
        // and starts the fade-out, and the fade-out ends and hides the banner. The full run takes
        // about 1.5 s.
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // startNow restarts the set from time zero, so a banner already running starts
                // again from the beginning.
                mAnimRl.setAnimation(slideOutAnim);
                slideOutAnim.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimRl.setAnimation(fadeOutAnim);
                fadeOutAnim.startNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the banner at the end means the next claim starts from an invisible
                // banner that completeTask makes visible again.
                mAnimRl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * 检测有有效期的任务记录是否是今天的
     */
    private static void resetDailyPrefsIfNeeded() {
        // Assigns both shared file names for the current user. It needs a logged-in user, because
        // getCurrentUser is dereferenced directly.
        missionPrefsName = "my_mission_" + UserManager.getCurrentUser().getUser_id();
        noClearPrefsName = "my_mission_noclear_" + UserManager.getCurrentUser().getUser_id();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String currentDate = simpleDateFormat.format(new Date());
        String lastSaveDate = PrefsHelper.getString2(AppContext.getContext(), missionPrefsName, "date", "");
        // On the first run the stored date is the empty default, which never equals today. The
        // file is then wiped and stamped, so a new user starts with an empty day.
        if (!lastSaveDate.equals(currentDate)) {
            // The file is cleared before the new date is written, so the fresh "date" key survives
            // the wipe. The other file is left alone, so timed-task flags persist across days.
            PrefsHelper.clearPrefs(AppContext.getContext(), missionPrefsName);
            PrefsHelper.putString(AppContext.getContext(), missionPrefsName, "date", currentDate);
        }
    }

    /**
     * 读取观看时间
     */
    public static int getWatchTimeToday() {
        // Returns 0 when nobody is logged in. The reset runs first, so a stored time from an
        // earlier day is wiped and also reads as 0.
        if (UserManager.isLogin()) {
            //判断是否是有效期内,否则清空任务记录
            resetDailyPrefsIfNeeded();
            return PrefsHelper.getInt2(AppContext.getContext(), missionPrefsName, "watchtime", 0);
        }
        return 0;
    }

    /**
     * 刷新等级和等级对应的经验
     */
    private void refreshLevelViews() {
        // Reloads the user on every call, so values saved by refreshUserInfo show up here.
        user = UserManager.getCurrentUser();
        if (user.getAccount() != null) {
            int level = user.getAccount().getLevel();
            // Example: level 3 with 120 experience shows "120/300" and a progress bar with max 300
            // and progress 120.
            int maxExp = getLevelExperience(level);
            String levelString = String.format(getContext().getString(R.string.level), String.valueOf(level));
            mLevelTv.setText(levelString);
            mIconLevelTv.setText(String.valueOf(level));
            mUserTitle.setText(getLevelTitle(level));
            mExperienceTv.setText(user.getAccount().getExperience() + "/" + maxExp);
            mExperiencePb.setMax(maxExp);
            mExperiencePb.setProgress(user.getAccount().getExperience());
            //升级
            if (level > lastLevel) {
                /* 创建升级提示 */
                String msgStr = String.format(getContext().getString(R.string.up_level_success), String.valueOf(level));
                levelDialog = DialogUtils.showSingleButtonWhiteDialog(this, msgStr,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                levelDialog.dismiss();
                            }
                        }, true);
                levelDialog.show();
                loadWelfareTasks();
            }
            // Recorded after the dialog check, so each new level shows the dialog only once.
            lastLevel = level;
        }
    }

    /**
     * 刷新vip图标
     */
    private void refreshVipIcon() {
        // Shows the VIP badge only for VIP users, and hides it otherwise so an earlier state is
        // not left on screen.
        if (UserManager.isVip()) {
            mVipLevelIcon.setVisibility(View.VISIBLE);
        } else {
            mVipLevelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新头部信息
     */
    private void refreshHeader() {
        // Must run first: it assigns the user field that the name and avatar lines read.
        refreshLevelViews();
        refreshVipIcon();
        mNameTv.setText(user.getNick_name());
        ImageDisplayHelper.displayLogo(user.getFace(), mHeadIv);
    }

    /**
     * 存储任务状态
     */
    public static void saveTaskFlag(String taskCode, boolean isStart) {
        // Writes to the file that is never cleared, so a started flag survives day changes.
        // Nothing is stored when nobody is logged in.
        if (UserManager.isLogin()) {
            //判断是否是有效期内,否则清空任务记录
            resetDailyPrefsIfNeeded();
            // The timed list looks this key up as String.valueOf(rel_id), so it only matches when
            // the caller passes the task's rel_id string as taskCode.
            PrefsHelper.putBoolean(AppContext.getContext(), MyMissionActivity.noClearPrefsName, taskCode, isStart);
        }
    }

    /**
     * 标记任务页面读取的应用包名
     */
    public static void saveTaskPackage(String taskCode, String packageName) {
        if (UserManager.isLogin()) {
            //判断是否是有效期内,否则清空任务记录
            resetDailyPrefsIfNeeded();
            // Stored under taskCode + "_pn". The timed list then marks the task claimable if this
            // package is installed.
            PrefsHelper.putString(AppContext.getContext(), MyMissionActivity.noClearPrefsName, taskCode + "_pn", packageName);
        }
    }

    /**
     * 推进任务完成状态
     */
    public static void advanceTaskState(String taskCode) {
        // Moves a daily task from state 1 to state 2 only. A missing key reads as 1 and advances,
        // while 2 or 3 stay as they are, so repeat calls do nothing.
        if (UserManager.isLogin()) {
            resetDailyPrefsIfNeeded();
            // The daily list reads these same keys for the sharevideo, download, payvrcoin and
            // comment codes, which turns a local 2 into a claim button.
            int taskFlag = PrefsHelper.getInt2(AppContext.getContext(), MyMissionActivity.missionPrefsName, taskCode, 1);
            if (taskFlag == 1) {
                PrefsHelper.putInt(AppContext.getContext(), MyMissionActivity.missionPrefsName, taskCode, 2);
            }
        }
    }

    /**
     * 设置观看时间
     */
    public static void saveWatchTime(int time) {
        if (UserManager.isLogin()) {
            resetDailyPrefsIfNeeded();
            // Overwrites rather than adds, so callers pass the running total for the day.
            PrefsHelper.putInt(AppContext.getContext(), MyMissionActivity.missionPrefsName, "watchtime", time);
        }
    }

    /**
     * 用户任务完成后，向服务端发送请求
     */
    public void completeTask(final Button tv, final String taskCode, final int taskType) {
        // Posts the claim. On success it parses the reward text into the banner, refreshes the
        // user and reloads all lists. Errors either lock the button or show a toast.
        RequestParams params = createRequestParams("completetask");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("task_code", taskCode);
        HttpRequest.post("http://api.vrstore.example/vrworldapi/api/v1/task/completetask", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Code 7101 is handled like state 3: the flag is written to the daily file and the
                // button is disabled in place, with no reload.
                if (code == 7101) {
                    PrefsHelper.putInt(MyMissionActivity.this, missionPrefsName, taskCode, 3);
                    bindTaskButton(tv, 3, taskCode, taskType);
                } else if (code == 1003) {
                    // Code 1003 shows the app's no-network string. Any other code shows the server
                    // message.
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                } else {
                    ToastUtils.showShortToastOnActivity(msg);
                }
            }

            @Override
            public void onSuccess(StringResponse response) {
                // A transport success still carries an app code, and only 2000 counts as a
                // successful claim.
                if (response.getCode() == 2000) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.getData());
                        // The reward text is split on its last known marker character. Example:
                        // "经验20" splits on "验" into ["经","20"], and the banner shows "经验+20". A
                        // marker with nothing after it leaves no index 1, and that exception lands
                        // in the catch below.
                        String reward = jsonObj.getString("reward");
                        if (reward.contains("验")) {
                            mAnimTv.setText("经验+" + reward.split("验")[1]);
                        } else if (reward.contains("币")) {
                            mAnimTv.setText("VR币+" + reward.split("币")[1]);
                        } else {
                            mAnimTv.setText(reward);
                        }
                        // The banner is made visible before the animation starts. The fade-out
                        // listener hides it again at the end.
                        mAnimRl.setVisibility(View.VISIBLE);
                        mAnimRl.setAnimation(rewardAnim);
                        rewardAnim.startNow();
                        // Refreshing the user can show the level-up dialog. Reloading the timed
                        // tasks restarts the whole timed, daily, welfare chain.
                        refreshUserInfo();
                        loadTimedTasks();
                    } catch (Exception e) {
                        ToastUtils.showShortToastOnActivity("领取失败");
                    }

                } else {
                    ToastUtils.showShortToastOnActivity(response.getMsg());
                }

            }
        });
    }

    /**
     * 加载每日签到
     */
    public void loadDayMissions() {
        // Loads the daily list. It also captures oneDayMission and signMission for the welfare
        // list, then starts the welfare load in onFinish.
        RequestParams params = createRequestParams("getdaytasklist");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/task/getdaytasklist", params, new ResponseCallback<WelfareMissionResponse>() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 1003) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                } else {
                    ToastUtils.showShortToastOnActivity(msg);
                }
            }

            @Override
            public void onSuccess(WelfareMissionResponse response) {
                List<WelfareMission> tmpList = response.getData();
                List<WelfareMission> validList = new ArrayList<>();
                for (WelfareMission wm : tmpList) {
                    // Both checks below run for every item, so a sign item is recorded here and
                    // still kept in the daily list.
                    if (wm.getCode().contains("sign")) {
                        signMission = wm;
                    }

                    // "onedaytask" is left out of the daily list and held for the welfare list
                    // instead.
                    if (wm.getCode().equals("onedaytask")) {
                        wm.setTitle(wm.getTitle());
                        oneDayMission = wm;
                    } else {
                        validList.add(wm);
                    }
                }
                mDayMissionLv.setAdapter(new BaseListAdapter<WelfareMission>(MyMissionActivity.this, R.layout.item_welfare_mission, validList) {

                    @Override
                    public void onViewCreated(ViewHolder vh, View convertView) {
                        super.onViewCreated(vh, convertView);
                    }

                    @Override
                    public void convert(ViewHolder vh, WelfareMission obj, int position) {
                        ImageView iconIv = (ImageView) vh.getView(R.id.iv_icon);
                        final Button tv = (Button) vh.getView(R.id.btn_getaward);
                        // Award type 1 shows an experience label, and any other type shows a VR
                        // coin label. A sign row replaces this label below.
                        if (obj.getAward_type() == 1) {
                            vh.setText(R.id.tv_vrcoin, "+" + obj.getAward_num() + "经验");
                        } else {
                            vh.setText(R.id.tv_vrcoin, "+" + obj.getAward_num() + "VR币");
                        }
                        // For sign codes the day number follows the first four characters: "sign3"
                        // gives signDay 3. A code with no valid number there falls back to 1.
                        if (obj.getCode().contains("sign")) {
                            obj.setTitle("每日签到");
                            try {
                                signDay = Integer.parseInt(obj.getCode().substring(4));
                            } catch (Exception e) {
                                signDay = 1;
                            }
                            String tips;
                            // Once today is signed (state 3), the count includes today. Example:
                            // signDay 3 shows 3 days, today's award getSignAward(2) = 7 and the
                            // next award getSignAward(3) = 9. If today is not signed, the count
                            // shows 2.
                            if (obj.getTask_status() == 3) {
                                tips = String.format(getString(R.string.tips_sign), signDay,
                                        getSignAward(signDay - 1),
                                        getSignAward(signDay));
                            } else {
                                tips = String.format(getString(R.string.tips_sign), signDay - 1,
                                        getSignAward(signDay - 1),
                                        getSignAward(signDay));
                            }
                            vh.setText(R.id.tv_vrcoin, tips);
                        }
                        if (obj.getCode().equals("watchvideo")) {
                            // Example: a watchTime of 4000 shows "已观看66分钟" (watched 66 minutes),
                            // using integer division.
                            vh.setText(R.id.tv_title, obj.getTitle() + "(" + "已观看" + watchTime / 60 + "分钟" + ")");
                        } else {
                            vh.setText(R.id.tv_title, obj.getTitle());
                        }
                        // 未完成的任务按本地记录的进度更新状态
                        if (obj.getTask_status() == 1) {
                            int taskFlag = obj.getTask_status();
                            switch (obj.getCode()) {
                                case "watchvideo":
                                    // 60 * 60 = 3600, so 3600 or more of the stored time makes the
                                    // video task claimable.
                                    if (watchTime >= 60 * 60) {
                                        taskFlag = 2;
                                    }
                                    break;
                                case "sharevideo":
                                    // These four codes take their state from the daily file
                                    // written by advanceTaskState or completeTask, defaulting to
                                    // 1. Other codes keep the server's 1.
                                    taskFlag = PrefsHelper.getInt2(MyMissionActivity.this, missionPrefsName, "sharevideo", 1);
                                    break;
                                case "download":
                                    taskFlag = PrefsHelper.getInt2(MyMissionActivity.this, missionPrefsName, "download", 1);
                                    break;
                                case "payvrcoin":
                                    taskFlag = PrefsHelper.getInt2(MyMissionActivity.this, missionPrefsName, "payvrcoin", 1);
                                    break;
                                case "comment":
                                    taskFlag = PrefsHelper.getInt2(MyMissionActivity.this, missionPrefsName, "comment", 1);
                                    break;
                            }
                            // The item itself is changed, so later rebinds of a recycled row start
                            // from the adjusted state.
                            obj.setTask_status(taskFlag);
                        }
                        bindTaskButton(tv, obj.getTask_status(), obj.getCode(), 10);
                        ImageDisplayHelper.displayCornerWithListener(obj.getIcon(), iconIv);
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or error, so the welfare list loads even when the daily
                // request fails. In that case the one-day and sign fields hold whatever earlier
                // loads left.
                loadWelfareTasks();
            }
        });
    }

    /**
     * 加载时间任务列表
     */
    public void loadTimedTasks() {

        RequestParams params = createRequestParams("gettimedtasklist");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("task_type", 3);
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/task/gettimedtasklist", params, new ResponseCallback<WelfareMissionResponse>() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 1003) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                } else {
                    ToastUtils.showShortToastOnActivity(msg);
                }
            }

            @Override
            public void onSuccess(WelfareMissionResponse response) {
                List<WelfareMission> dataList = response.getData();
                // An empty or null list leaves the section title and the list unchanged and shows
                // nothing new.
                if (dataList != null && dataList.size() > 0) {
                    mTimeMissionTitle.setVisibility(View.VISIBLE);
                    int maxSize = 3;
                    List<WelfareMission> validList = dataList;
                    // At most three timed tasks are shown. subList is a view of the first three
                    // items of the response list.
                    if (dataList.size() > maxSize) {
                        validList = dataList.subList(0, maxSize);
                    }
                    mTimeMissionLv.setAdapter(new BaseListAdapter<WelfareMission>(MyMissionActivity.this, R.layout.item_timing_mission, validList) {
                        @Override
                        public void onViewCreated(ViewHolder vh, View convertView) {
                            super.onViewCreated(vh, convertView);
                        }

                        @Override
                        public void convert(ViewHolder vh, WelfareMission obj, int position) {

                            final Button tv = (Button) vh.getView(R.id.btn_getaward);
                            if (obj.getAward_type() == 1) {
                                vh.setText(R.id.tv_vrcoin, "+" + obj.getAward_num() + "经验");
                            } else {
                                vh.setText(R.id.tv_vrcoin, "+" + obj.getAward_num() + "VR币");
                            }
                            ImageView iconIv = (ImageView) vh.getView(R.id.iv_icon);
                            ImageDisplayHelper.displayCornerWithListener(obj.getIcon(), iconIv);
                            vh.setText(R.id.tv_title, obj.getTitle());
                            // The started flag is read from the file that is never cleared, keyed
                            // by the task's rel_id.
                            boolean isStart = PrefsHelper.getBooleanWithDefault(AppContext.getContext(), noClearPrefsName
                                    , String.valueOf(obj.getRel_id()), false);
                            // The rel_id goes on the button as a tag. The to-do click handler in
                            // bindTaskButton parses it as the game id to open.
                            tv.setTag(String.valueOf(obj.getRel_id()));
                            // Priority: a server state of 3 first, then a local started flag, then
                            // an installed package that was recorded for this task. If none of
                            // these apply, the button stays a to-do button.
                            if (obj.getTask_status() == 3) {
                                bindTaskButton(tv, 3, obj.getCode(), 30);
                            } else if (isStart) {
                                bindTaskButton(tv, 2, obj.getCode(), 30);
                            } else {
                                String istStartPN = PrefsHelper.getString2(AppContext.getContext(), noClearPrefsName, obj.getRel_id() + "_pn", "");
                                // An empty package string skips the install check. A recorded
                                // package that has since been uninstalled falls back to state 1.
                                if (!istStartPN.isEmpty() && PackageChecker.isPackageInstalled(getApplicationContext(), istStartPN)) {
                                    bindTaskButton(tv, 2, obj.getCode(), 30);
                                } else {
                                    bindTaskButton(tv, 1, obj.getCode(), 30);
                                }

                            }

                        }
                    });
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Chains to the daily load whether this request succeeded or failed.
                loadDayMissions();

            }

        });
    }

    /**
     * 加载福利任务列表
     */
    public void loadWelfareTasks() {
        RequestParams params = createRequestParams("getwelfaretasklist");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        HttpRequest.get("http://api.vrstore.example/vrworldapi/api/v1/task/getwelfaretasklist", params, new ResponseCallback<WelfareMissionResponse>() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 1003) {
                    ToastUtils.showShortToastOnActivity(getString(R.string.common_no_network));
                } else {
                    ToastUtils.showShortToastOnActivity(msg);
                }
            }

            @Override
            public void onSuccess(WelfareMissionResponse response) {
                List<WelfareMission> tmpList = response.getData();
                // This counter starts at 1 and gains one for each "promote" task in state 3.
                // Example: promote1 and promote2 both finished gives 3, so promote3 is the only
                // promote task kept below.
                int phoneBoundTaskIndex = 1;
                for (WelfareMission wm : tmpList) {
                    if (wm.getCode().contains("promote") && wm.getTask_status() == 3) {
                        phoneBoundTaskIndex++;
                    }
                }
                List<WelfareMission> validList = new ArrayList<>();
                // The one-day task from the daily response goes first in the welfare list when
                // there is one.
                if (oneDayMission != null) {
                    validList.add(oneDayMission);
                }
                for (WelfareMission wm : tmpList) {
                    // Every non-promote task is kept, but only the single promote task whose
                    // number matches the counter.
                    if (wm.getCode().equals("promote" + phoneBoundTaskIndex) || !wm.getCode().contains("promote")) {
                        validList.add(wm);
                    }
                }
                mWelfareMissionLv.setAdapter(new BaseListAdapter<WelfareMission>(MyMissionActivity.this, R.layout.item_welfare_mission, validList) {

                    @Override
                    public void onViewCreated(ViewHolder vh, View convertView) {
                        super.onViewCreated(vh, convertView);
                    }

                    @Override
                    public void convert(ViewHolder vh, WelfareMission obj, int position) {
                        final Button tv = (Button) vh.getView(R.id.btn_getaward);
                        if (obj.getAward_type() == 1) {
                            vh.setText(R.id.tv_vrcoin, "+" + obj.getAward_num() + "经验");
                        } else {
                            vh.setText(R.id.tv_vrcoin, "+" + obj.getAward_num() + "VR币");
                        }
                        ImageView iconIv = (ImageView) vh.getView(R.id.iv_icon);
                        ImageLoader.getInstance().displayImage(obj.getIcon(), iconIv);
                        if (obj.getCode().equals("onedaytask")) {
                            if (obj.getTask_status() == 3) {
                                vh.setText(R.id.tv_title, obj.getTitle() + getString(R.string.tips_sign_week_done));
                            } else {
                                // The status info is parsed as "done/goal". Example: "3/3" gives
                                // state 2 and "2/3" gives 1. "0/0" also gives 1 because done must
                                // be above zero. A malformed string keeps the server state.
                                vh.setText(R.id.tv_title, obj.getTitle() + "(" + obj.getTask_status_info() + ")");
                                try {
                                    int ng = Integer.valueOf(obj.getTask_status_info().split("/")[0]);
                                    int g = Integer.valueOf(obj.getTask_status_info().split("/")[1]);
                                    if (ng > 0 && ng == g) {
                                        obj.setTask_status(2);
                                    } else {
                                        obj.setTask_status(1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            bindTaskButton(tv, obj.getTask_status(), obj.getCode(), 20);
                        } else if (obj.getCode().equals("signaweek")) {//每周签到任务
                            if (obj.getTask_status() == 3) {
                                vh.setText(R.id.tv_title, obj.getTitle() + getString(R.string.tips_sign_week_done));
                                bindTaskButton(tv, 3, obj.getCode(), 20);
                            } else {
                                String st;
                                // The weekly sign row depends on today's daily sign state and on
                                // signDay left by the daily list. Once today is signed it shows
                                // signDay, and it becomes claimable only when signDay is 7.
                                // Otherwise it shows signDay - 1 with a to-do button.
                                if (signMission != null && signMission.getTask_status() == 3) {
                                    st = String.format(getString(R.string.tips_sign_week), signDay);
                                    if (signDay == 7) {
                                        bindTaskButton(tv, 2, obj.getCode(), 20);
                                    } else {
                                        bindTaskButton(tv, 1, obj.getCode(), 20);
                                    }
                                } else {
                                    st = String.format(getString(R.string.tips_sign_week), signDay - 1);
                                    bindTaskButton(tv, 1, obj.getCode(), 20);
                                }
                                vh.setText(R.id.tv_title, obj.getTitle() + st);
                            }

                        } else {
                            vh.setText(R.id.tv_title, obj.getTitle());
                            bindTaskButton(tv, obj.getTask_status(), obj.getCode(), 20);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading overlay shown in initWidget. This is the last step of the
                // chain and runs on success or error.
                mLoadinLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 将button绑定到不同状态
     */
    public void bindTaskButton(final Button tv, int status, final String code, final int catId) {
        // Sets label, enabled state, colors and click action for one task button. States other
        // than 1, 2 and 3 leave the button as it was.
        switch (status) {
            case 3:
                // Sign codes show a signed label, except the weekly sign task, which uses the
                // claimed label like every other task.
                if (code.contains("sign") && !code.equals("signaweek")) {
                    tv.setText("已签到");
                } else {
                    tv.setText("已领取");
                }

                tv.setEnabled(false);
                tv.setBackgroundResource(R.drawable.bg_corners_gray);
                tv.setTextColor(ContextCompat.getColor(this, R.color.color_cccccc));
                break;
            case 2:
                tv.setEnabled(true);
                tv.setText("领奖励");
                ColorStateList csl;
                if (catId == 30) {//定时任务
                    tv.setBackgroundResource(R.drawable.selector_red_white);
                    csl = ContextCompat.getColorStateList(this, R.color.selector_white_red);
                } else {
                    tv.setBackgroundResource(R.drawable.selector_red_white);
                    csl = ContextCompat.getColorStateList(this, R.color.selector_white_red);
                }
                tv.setTextColor(csl);
                // A claim click posts completeTask with the row's catId, which a 7101 error passes
                // back into this method.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completeTask(tv, code, catId);
                    }
                });
                break;
            case 1:
                // The timed to-do button opens the game detail screen using the rel_id tag. It
                // also passes a flag to record the package name, which the timed list checks on
                // the next load.
                if (catId == 30) {//时间
                    tv.setBackgroundResource(R.drawable.selector_red_white);
                    tv.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_white_red));
                    tv.setText("去完成");
                    tv.setEnabled(true);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent(MyMissionActivity.this, GameDetailInfoActivity.class);
                            it.putExtra("com.quabevik.appstore.GAME_ID", Integer.valueOf(tv.getTag().toString()));
                            it.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
                            it.putExtra("record_package_name", true);
                            startActivity(it);
                        }
                    });
                } else {
                    // A daily sign task in state 1 can be claimed directly, so its to-do button
                    // posts the claim right away.
                    if (code.contains("sign") && !code.equals("signaweek")) {
                        tv.setBackgroundResource(R.drawable.selector_red_white);
                        tv.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_white_red));
                        tv.setText("签到");
                        tv.setEnabled(true);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                completeTask(tv, code, 10);
                            }
                        });
                    } else {
                        // The phone-binding task opens the binding screen. The lists reload on
                        // return because onResume restarts the chain.
                        if (code.equals("bindtel")) {
                            tv.setBackgroundResource(R.drawable.selector_red_white);
                            tv.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_white_red));
                            tv.setText("去绑定");
                            tv.setEnabled(true);
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent it = new Intent(MyMissionActivity.this, BoundPhoneActivity.class);
                                    startActivity(it);
                                }
                            });
                        } else {
                            // Any other unfinished task shows a disabled in-progress label,
                            // because progress is made outside this screen.
                            tv.setText("进行中");
                            tv.setBackgroundResource(R.drawable.bg_bgwhite_bkred);
                            tv.setTextColor(ContextCompat.getColor(this, R.color.color_f85959));
                            tv.setEnabled(false);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // When offline, the failure layout is shown, but setup still continues and the requests
        // still run.
        if (!NetworkUtils2.isConnected()) {
            mLoadFailLl.setVisibility(View.VISIBLE);
        }
        user = UserManager.getCurrentUser();
        if (user.getAccount() != null) {
            lastLevel = user.getAccount().getLevel();
        }
        //判断计数是否是有效期内,否则清空任务记录
        resetDailyPrefsIfNeeded();
        // Marks the mission screen as seen for today. The flag is written after the reset, so the
        // daily wipe cannot erase it.
        PrefsHelper.putBoolean(MyMissionActivity.this, missionPrefsName, "hassee", true);
        // Reads the stored watch time after the reset, so a stored value from an earlier day reads
        // as 0.
        watchTime = PrefsHelper.getInt2(MyMissionActivity.this, missionPrefsName, "watchtime", 0);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Sends taps on the header's right area to widgetClick, which opens the level instructions
        // screen.
        rightLayout.setOnClickListener(this);
        // The three lists are made non-focusable, so none of them takes focus on its own.
        mTimeMissionLv.setFocusable(false);
        mDayMissionLv.setFocusable(false);
        mWelfareMissionLv.setFocusable(false);
        // The loading overlay stays up until the welfare request in the load chain finishes.
        mLoadinLayout.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.frag_my_mission));
        rightLayout.setVisibility(View.VISIBLE);
        // Fills the header from the stored user before any network response arrives. The
        // animations are then built once for reuse.
        refreshHeader();
        initAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (levelDialog != null) {
            levelDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the watch time each time the screen returns, then restarts the load chain. This
        // picks up progress made on other screens.
        watchTime = PrefsHelper.getInt2(MyMissionActivity.this, missionPrefsName, "watchtime", 0);
        loadTimedTasks();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_mission);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.rl_right) {
            Intent it = new Intent(this, MissionLevelInstructionsActivity.class);
            startActivity(it);
        }

    }

    /**
     * Sign-in award per day index: 0→5, 1→6, 2→7, 3→9, 4→11, 5→12. Any other value, including 6
     * and above or a negative one, gives 15.
     */
    private int getSignAward(int day) {
        switch (day) {
            case 0:
                return 5;
            case 1:
                return 6;
            case 2:
                return 7;
            case 3:
                return 9;
            case 4:
                return 11;
            case 5:
                return 12;
        }
        return 15;
    }

    /**
     * Experience needed per level, used as the progress bar max. Levels 0 to 9 use the table, and
     * any other level uses 50000.
     */
    private int getLevelExperience(int level) {
        if (level == 0) {
            return 25;
        } else if (level == 1) {
            return 50;
        } else if (level == 2) {
            return 140;
        } else if (level == 3) {
            return 300;
        } else if (level == 4) {
            return 600;
        } else if (level == 5) {
            return 1050;
        } else if (level == 6) {
            return 1650;
        } else if (level == 7) {
            return 2700;
        } else if (level == 8) {
            return 5400;
        } else if (level == 9) {
            return 10950;
        }
        return 50000;
    }

    /**
     * Title shown for each level. Levels 0 to 9 have their own text, and any other value gets the
     * final fallback title.
     */
    private String getLevelTitle(int level) {
        String title;
        if (level == 0) {
            title = "无证驾驶";
        } else if (level == 1) {
            title = "理论考试";
        } else if (level == 2) {
            title = "模拟驾驶";
        } else if (level == 3) {
            title = "场地考试";
        } else if (level == 4) {
            title = "路面考试";
        } else if (level == 5) {
            title = "新手上路";
        } else if (level == 6) {
            title = "驾轻就熟";
        } else if (level == 7) {
            title = "稳如泰山";
        } else if (level == 8) {
            title = "极速飞车";
        } else if (level == 9) {
            title = "老司机";
        } else {
            title = "车身";
        }
        return title;
    }
}
