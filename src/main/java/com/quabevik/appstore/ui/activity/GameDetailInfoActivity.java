/*
 * Shows one game's details, chosen by the id in the launching intent, in a screen with a fading
 * title bar and two tabs for introduction and comments. initData reads the id and a
 * package-recording flag and starts loadGameDetail. Its success callback fills the header views,
 * the VIP tag, the purchase link and the control-mode text, and builds the tab pager. The loading
 * overlay shown in initWidget is hidden in onFinish. gameInfo, tabTitles and pagerAdapter stay
 * null until that response arrives, so sharing, the share getters and updateCommentTab depend on
 * it.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.adapter.TitledFragmentPagerAdapter;
import com.quabevik.appstore.domain.GameInfo;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.GameInfoResponse;
import com.quabevik.appstore.ui.fragment.GameCommentFragment;
import com.quabevik.appstore.ui.fragment.GameDetailInfoFragment;
import com.quabevik.appstore.ui.view.DownloadButton;
import com.quabevik.appstore.ui.view.GaussPager;
import com.quabevik.appstore.ui.view.PagerSlidingTabStrip;
import com.quabevik.appstore.ui.view.StatusBarHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import callback.ResponseCallback;
import base.ActivityStackManager;
import com.quabevik.appstore.ui.activity.BaseActivity;
import app.util.ImageDisplayHelper;
import app.util.InputMethodUtil;
import app.util.StatusBarUtil;
import app.util.TextUtil;
import app.util.UserManager;

/**
 * 游戏详情界面,含游戏描述和评论子页面,vip标识和购买vip引导内容,轻游戏下载安装内容
 */
public class GameDetailInfoActivity extends BaseActivity {
    /**
     * Loading overlay, made visible in initWidget and hidden when the detail request finishes.
     */
    @BindView(R.id.loading_rl)
    LinearLayout mLoadinLayout;

    /**
     * Status bar spacer whose height initWidget sets to the device status bar height.
     */
    @BindView(R.id.game_detail_statubar)
    View mStatubarView;


    /**
     * 顶栏返回按键
     */
    @BindView(R.id.titlebar_back_img)
    ImageView mTitlebarBackImg;

    @BindView(R.id.titlebar_back_fl)
    RelativeLayout mTitlebarBackFl;

    @BindView(R.id.titlebar_share_rl)
    RelativeLayout mTitlebarShareRl;

    @BindView(R.id.titlebar_share_img)
    ImageView mTitlebarShareImg;

    @BindView(R.id.titlebar_title_text)
    TextView mTitleTv;

    @BindView(R.id.titlebar_bg)
    View mTitlebarBg;

    @BindView(R.id.divline)
    View mTitleDivline;

    /**
     * 游戏信息
     */
    @BindView(R.id.game_gausspager)
    GaussPager mGaussPager;
    @BindView(R.id.game_cover_img)
    ImageView mGameCoverImg;
    @BindView(R.id.tv_game_vip)
    TextView mGameVipTag;
    @BindView(R.id.game_name_tv)
    TextView mGameNameTv;
    @BindView(R.id.tv_game_type)
    TextView mGameTypeTv;
    @BindView(R.id.game_ratingbar)
    RatingBar mGameRatingbar;
    @BindView(R.id.game_touchname)
    TextView game_touchname;
    @BindView(R.id.game_install_btn)
    public DownloadButton mGameInstallBtn;

    @BindView(R.id.tv_buy_vip)
    TextView mBuyVipTv;

    /**
     * 游戏介绍和评论切换子页面
     */
    @BindView(R.id.label_tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.label_pager)
    ViewPager viewpager;

    private TitledFragmentPagerAdapter pagerAdapter;
    private List<String> tabTitles;   //tab 标题 列表
    /**
     * Null until the first successful detail response; the share click returns early while it is
     * null.
     */
    private GameInfo gameInfo;
    /**
     * Current user, re-read in initData and onResume; a null user or account counts as non-VIP, so
     * the purchase link is shown for VIP games.
     */
    private User user;
    @BindView(R.id.status_bar_fix)
    View status_bar_fix;

    /**
     * 游戏id
     */
    private int gameId;

    /**
     * 部分需要记录游戏包名的标志
     */
    private boolean recordPackageName = false;

    /**
     * Stays true below KITKAT; from KITKAT on it is true only if setStatusBarDarkMode returned
     * nonzero. When true, status_bar_fix is kept opaque and the game name fades as the page
     * scrolls.
     */
    private boolean showStatusBarFix=true;
    public @Override
    
    void setRootView() {
        setContentView(R.layout.aty_game_detailinfo);
    }

    public @Override
    
    void initWidget() {
        super.initWidget();
        StatusBarHelper.setupStatusBar(this, status_bar_fix, true);

        // Sizes the spacer view to the status bar height so the content below it starts under the
        // bar rather than behind it.
        ViewGroup.LayoutParams lp = mStatubarView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        mStatubarView.setLayoutParams(lp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            showStatusBarFix=StatusBarUtil.setStatusBarDarkMode(this) != 0;
        }

        // All three listeners are this activity, so these clicks arrive in widgetClick.
        mTitlebarBackFl.setOnClickListener(this);
        mTitlebarShareRl.setOnClickListener(this);
        mBuyVipTv.setOnClickListener(this);

        mLoadinLayout.setVisibility(View.VISIBLE);
        mTitlebarShareImg.setImageResource(R.drawable.btn_title_share_blue);
        mTitlebarBackImg.setImageResource(R.drawable.btn_title_back_blue);
        // The title bar starts fully transparent with its title hidden, and the scroll listener
        // below fades it in.
        mTitlebarBg.setAlpha(0F);

        if(showStatusBarFix){
            status_bar_fix.setAlpha(1F);
        }
        mTitleTv.setVisibility(View.GONE);

        //双模糊效果滚动更换标题栏透明度
        mGaussPager.setGaussPagerScrollChangeListener(new GaussPager.ScrollChangeListener() {
            @Override
            public void onScroll(int scrollY, int scrollRange) {
                GameDetailInfoActivity.this.scrollY = scrollY;
                GameDetailInfoActivity.this.scrollRange = scrollRange;
                // The bar reaches full opacity at two thirds of the scroll range. With scrollRange
                // 300, scrollY 100 gives f 0.5, a half-opaque bar and half-faded name. scrollY 200
                // gives f 1.0, which also shows the title text and divider.
                float f = scrollY * 1.5F / scrollRange;
                mTitlebarBg.setAlpha(f);

                if(showStatusBarFix) {
                    status_bar_fix.setAlpha(1F);
                    mGameNameTv.setAlpha(1.0F - f);
                }

                if (f >= 1F) {
                    mTitleTv.setVisibility(View.VISIBLE);
                    mTitleDivline.setVisibility(View.VISIBLE);
                } else {
                    mTitleTv.setVisibility(View.GONE);
                    mTitleDivline.setVisibility(View.GONE);
                }
            }
        });
    }

    //点击事件
    public @Override
    
    void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.titlebar_back_fl://返回
                InputMethodUtil.hideKeyboard(this, view);
                onBackPressed();
                break;

            case R.id.titlebar_share_rl://分享
                // The share getters below read gameInfo, so sharing is skipped until the details
                // have loaded.
                if (gameInfo == null) {
                    return;
                }

                shareContent(gameId, 1);
                break;

            case R.id.tv_buy_vip://购买vip
                Intent intent = new Intent(this, MyVipActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //获取游戏详情的请求
    public void loadGameDetail() {
        // A GET with the common parameters from createRequestParams plus the game id.
        RequestParams params = createRequestParams("getgamedetail");
        params.addFormDataPart("id", gameId);
        HttpRequest.get("https://api.appstore.example/vrworldapi/api/v1/content/getgamedetail", params,
                new ResponseCallback<GameInfoResponse>() {

            @Override
            public void onFailure(int i, String message) {
                super.onFailure(i, message);
            }

            @Override
            public void onSuccess(GameInfoResponse response) {
                // Stored first because the share getters, onResume and getGameInfo all read this
                // field.
                gameInfo = response.getData();
                ImageDisplayHelper.displayCornerWithListener(gameInfo.getIcon(), mGameCoverImg);

                String packageName = gameInfo.getPackage_name();
                //存储游戏下载包名到本地
                if (recordPackageName) {
                    // The package name is saved under the game id as a string, and only when the
                    // launching intent asked for it.
                    MyMissionActivity.saveTaskPackage(String.valueOf(gameId), packageName);
                }

                //显示vip游戏以及根据用户id判断的购买vip引导按键是否显示
                if (gameInfo.getIs_vip() == 1) {
                    mGameVipTag.setVisibility(View.VISIBLE);
                    // The purchase link is hidden when the user's account is VIP and shown
                    // otherwise, including when no user or account is available; non-VIP games
                    // leave both views untouched.
                    if (user != null && user.getAccount() != null && user.getAccount().is_vip()) {
                        mBuyVipTv.setVisibility(View.GONE);
                    } else {
                        mBuyVipTv.setVisibility(View.VISIBLE);
                    }
                }

                List<String> list = gameInfo.getGame_classifys();
                String classifyName;
                // A null or empty category list falls back to 其他; otherwise only the first
                // category is shown.
                if (list == null || list.size() == 0) {
                    classifyName = "其他";
                } else {
                    classifyName = list.get(0);
                }

                //标题设置游戏名称
                mTitleTv.setText(gameInfo.getTitle());
                mGameNameTv.setText(gameInfo.getTitle());
                //显示游戏分类
                mGameTypeTv.setText(classifyName);
                mGameRatingbar.setMax(5);//设置最大评分是5
                mGameRatingbar.setRating(gameInfo.getStar());//设置评分

                try {
                    // A handle name longer than one character is shown through the
                    // aty_game_info_touch format. Shorter names fall back to 手游 for type 1 and 头控
                    // otherwise. If getHandle_name returns null, length() throws and the catch
                    // leaves the text unchanged.
                    String handle = gameInfo.getHandle_name();
                    if (handle.length() > 1) {//显示控制模式
                        game_touchname.setText(String.format(getString(R.string.aty_game_info_touch), handle));

                    } else if (gameInfo.getType() == 1) {//显示默认手柄,手游为手柄
                        game_touchname.setText("手游");

                    } else { //头控
                        game_touchname.setText("头控");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //游戏介绍和评论标签
                List<Fragment> mFragments = new ArrayList<>();
                // The order matches tabTitles: index 0 is the introduction, index 1 the comments.
                GameDetailInfoFragment mIntroductFragment = new GameDetailInfoFragment();
                GameCommentFragment mMainPageFragment = new GameCommentFragment();
                mFragments.add(mIntroductFragment);
                mFragments.add(mMainPageFragment);

                tabTitles = new ArrayList<>();
                tabTitles.add("简介");
                // The comment count starts at zero until updateCommentTab replaces this title.
                tabTitles.add("评论(0)");

                pagerAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager()
                        , mFragments,
                        tabTitles);
                viewpager.setAdapter(pagerAdapter);
                // A limit equal to the page count keeps both pages alive while switching tabs.
                viewpager.setOffscreenPageLimit(mFragments.size());
                viewpager.setCurrentItem(0);
                tabs.setViewPager(viewpager);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs when the request ends; if it failed, no header view was filled and only the
                // overlay is removed.
                mLoadinLayout.setVisibility(View.GONE);
            }
        });
    }

    //获取当前游戏信息数据
    public GameInfo getGameInfo() {
        return gameInfo;
    }

    //若已无其他界面,则回到主界面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The count is read after super.onDestroy() has run.
        if (ActivityStackManager.getInstance().getActivityCount() == 0) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        user= UserManager.getCurrentUser();
        // Repeats the VIP check from the detail response with the freshly read user. A status
        // change made on another screen, such as the one tv_buy_vip opens, then shows on return.
        if (gameInfo != null && gameInfo.getIs_vip() == 1) {
            if (user != null && user.getAccount() != null && user.getAccount().is_vip()) {
                mBuyVipTv.setVisibility(View.GONE);
            } else {
                mBuyVipTv.setVisibility(View.VISIBLE);
            }
        }
    }

    //更新评论栏的数量
    public void updateCommentTab(String countStr) {
        // Rebuilds both titles rather than editing one. Call it only after the detail response has
        // created tabTitles and pagerAdapter.
        tabTitles.clear();
        tabTitles.add("简介");
        tabTitles.add(countStr);
        pagerAdapter.setTitles(tabTitles);
        tabs.notifyDataSetChanged();
    }

    //产生分享是所需的标题,图标以及描述,取自游戏详情内容
    @Override
    protected String getShareTitle() {
        // Like the other share getters, this assumes gameInfo is loaded, which the share click
        // checks first.
        return gameInfo.getTitle();
    }

    @Override
    protected UMImage getShareImage() {
        // Without an icon URL the base class's default share image is used.
        if (gameInfo.getIcon() != null) {
            return new UMImage(getContext(), gameInfo.getIcon());
        }

        return super.getDefaultShareImage();
    }

    @Override
    protected String getShareContent() {
        // The vr_game string is prefixed to the description before TextUtil shortens the whole
        // text.
        String des = this.getString(R.string.vr_game) + gameInfo.getDescription();
       return TextUtil.truncateText(des);
    }

    //获取输入框所在按键事件处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the touch lands outside the focused edit text,
        // and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (InputMethodUtil.isTouchOutsideEditText(v, ev)) {
                InputMethodUtil.hideKeyboard(this, v);
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions go straight to the window and fall back to onTouchEvent when no view
        // consumes them.
        return onTouchEvent(ev);
    }



    /**
     * Last values reported by the GaussPager scroll listener, zero until the first scroll.
     */
    public int scrollY;
    public int scrollRange;

    //获取界面必备数据
    public @Override
    
    void initData() {
        super.initData();
        user= UserManager.getCurrentUser();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing id extra leaves gameId at 0, and the request is still sent with it.
            gameId = intent.getIntExtra("com.quabevik.appstore.GAME_ID", 0);
            recordPackageName = intent.getBooleanExtra("record_package_name", false);
            loadGameDetail();
        }


    }
}
