package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.loadingviewfinal.LoadMoreFooter;
import cn.finalteam.loadingviewfinal.a_2;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.adapter.CommentAdapter3;
import com.quabevik.appstore.domain.CommentInfo;
import com.quabevik.appstore.domain.User;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import com.quabevik.appstore.utils.FileUtils;
import config.AppConfig;

import app.util.UserManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The video detail page with its inline player: the video from the server, playing, collecting, buying. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailWithPlayerActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The screens this test opened. */
    private final List<ActivityController<VideoDetailWithPlayerActivity>> opened = new ArrayList<>();

    /**
     * The screens close as the user leaves them: else the player's progress timer goes on posting to the main
     * looper, and a window laid out while Robolectric sets up the next test (with no application) has its keyboard
     * listener ask for the display.
     */
    @After
    public void closeTheScreens() {
        for (ActivityController<VideoDetailWithPlayerActivity> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** The download this test made stays in DownloadManager's statics for the next test class: forget it. */
    @After
    public void forgetTheDownload() throws Exception {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("海底世界");
        if (info != null) {
            DownloadManager.getInstance().removeDownload(info);
            new File(info.getFileSavePath()).delete();
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameDetailInfoActivityTest.sameExternalStorage();
        StandInServerRule.logOut();
        // no video downloaded by an earlier test (the external storage stays the same)
        deleteTree(new File(AppConfig.downloadRoot));
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** The device is on Wi-Fi (the player asks before playing on mobile data). */
    private void onWifi() {
        GameDetailInfoActivityTest.onNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    /** As a video row of the home tab opens it. */
    private VideoDetailWithPlayerActivity open(int videoId) {
        Intent intent = new Intent(app, VideoDetailWithPlayerActivity.class);
        intent.putExtra("com.quabevik.appstore.VIDEO_ID", videoId);
        ActivityController<VideoDetailWithPlayerActivity> screen =
                Robolectric.buildActivity(VideoDetailWithPlayerActivity.class, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : String.valueOf(v.getText());
    }

    @Test
    public void showsTheVideoFromTheServer() {
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        JSONObject collected = new JSONObject();
        collected.put("user_id", "10001");
        collected.put("program_id", 101);
        collected.put("created_at", "2026-12-01 10:00:00");
        server.server().store.list("collections").add(collected);

        VideoDetailWithPlayerActivity a = open(101);
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> "海底世界".equals(text(root, R.id.tv_video_name)), Duration.ofSeconds(20)));
        assertEquals("海底世界，全景VR视频。", text(root, R.id.tv_video_intro));
        assertEquals("纪录片", text(root, R.id.tv_video_category));
        // related videos (the other videos of its category, first 8) and games (those that name this video)
        RecyclerView videos = root.findViewById(R.id.relate_recycler);
        assertTrue(waitFor(() -> videos.getAdapter() != null
                && ((a_2) videos.getAdapter()).getInnerAdapter().getItemCount() == 8, Duration.ofSeconds(10)));
        RecyclerView games = root.findViewById(R.id.relate_game_var_recyclerview);
        assertTrue(waitFor(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 2, Duration.ofSeconds(10)));
        // the ad, and the collected state from the server
        GridView ad = root.findViewById(R.id.gv_adv);
        assertTrue(waitFor(() -> ad.getAdapter() != null && ad.getAdapter().getCount() == 1, Duration.ofSeconds(10)));
        CheckBox collect = root.findViewById(R.id.cb_video_collect);
        assertTrue(waitFor(collect::isChecked, Duration.ofSeconds(10)));
    }

    /** What the player stand-in was handed to play. */
    private static String source(VideoDetailWithPlayerActivity a) {
        return a.mediaPlayer == null ? null : ((IjkMediaPlayer) a.mediaPlayer).getDataSource();
    }

    /** Opens the video and taps the play button once its detail is there. */
    private VideoDetailWithPlayerActivity play(int videoId, String title) {
        VideoDetailWithPlayerActivity a = open(videoId);
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> title.equals(text(root, R.id.tv_video_name)), Duration.ofSeconds(20)));
        assertTrue(a.findViewById(R.id.imb_all_play).isShown());
        a.findViewById(R.id.imb_all_play).performClick();
        return a;
    }

    @Test
    public void playsByPayType() {
        onWifi();
        String base = server.server().getBaseUrl();
        // free: the server's play address reaches the player
        VideoDetailWithPlayerActivity free = play(101, "海底世界");
        assertTrue(waitFor(() -> (base + "/files/video_101.mp4").equals(source(free)), Duration.ofSeconds(20)));
        // the player's share button: the server's link, handed on by its panel's WeChat button (6.21)
        free.shareLayout.performClick();
        assertTrue(waitFor(() -> "http://m.vrstore.example/share/video/101.html".equals(free.shareLink), Duration.ofSeconds(10)));
        free.wechatLayout.performClick();
        assertTrue(waitFor(() -> ShareAction.lastShared() != null
                && "http://m.vrstore.example/share/video/101.html".equals(ShareAction.lastShared().toUrl()), Duration.ofSeconds(20)));
        // VIP only, for a guest: the overlay offers VIP and plays nothing
        VideoDetailWithPlayerActivity vipOnly = play(103, "城市夜景");
        assertTrue(waitFor(() -> vipOnly.findViewById(R.id.tv_open_vip) != null
                && vipOnly.findViewById(R.id.tv_open_vip).isShown(), Duration.ofSeconds(20)));
        assertEquals(null, source(vipOnly));
        vipOnly.findViewById(R.id.tv_open_vip).performClick();
        assertEquals(MyVipActivity.class.getName(),
                shadowOf(vipOnly).getNextStartedActivity().getComponent().getClassName());
        // to buy: the overlay shows the server's price; a guest who taps it is asked to log in
        VideoDetailWithPlayerActivity buy = play(104, "雪山滑雪");
        assertTrue(waitFor(() -> buy.findViewById(R.id.tv_buy_video) != null
                && buy.findViewById(R.id.tv_buy_video).isShown(), Duration.ofSeconds(20)));
        assertEquals(String.format(app.getString(R.string.buy_with_vr_coin), "8"), text(buy.getWindow().getDecorView(), R.id.tv_buy_video));
        buy.findViewById(R.id.tv_buy_video).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void episodesAndDefinitionsPickTheirAddress() {
        onWifi();
        String base = server.server().getBaseUrl();
        // a film of two definitions: the first plays, the second is picked from the definition list
        VideoDetailWithPlayerActivity film = play(101, "海底世界");
        assertTrue(waitFor(() -> (base + "/files/video_101.mp4").equals(source(film)), Duration.ofSeconds(20)));
        film.definitionLayout.performClick();
        ListView definitions = film.secondaryPopup.getContentView().findViewById(R.id.id_listview);
        assertEquals(2, definitions.getAdapter().getCount());
        definitions.performItemClick(null, 1, 1);
        assertEquals(base + "/files/video_101_hd.mp4", source(film));
        // a series: episode 1 plays; episode 2 is picked from the episode list once the player plays
        VideoDetailWithPlayerActivity series = play(111, "星海漫游");
        assertTrue(waitFor(() -> (base + "/files/video_111_1_sd.mp4").equals(source(series)), Duration.ofSeconds(20)));
        ((IjkMediaPlayer) series.mediaPlayer).finishPreparing();
        GridView episodes = series.primaryPopup.getContentView().findViewById(R.id.id_gridview);
        assertEquals(2, episodes.getAdapter().getCount());
        episodes.performItemClick(null, 1, 1);
        assertTrue(waitFor(() -> (base + "/files/video_111_2_sd.mp4").equals(source(series)), Duration.ofSeconds(20)));
    }

    /** Opens the video as a logged-in user and waits for its collected state from the server. */
    private VideoDetailWithPlayerActivity openCollected(int videoId, String title, boolean collected) {
        VideoDetailWithPlayerActivity a = open(videoId);
        View root = a.getWindow().getDecorView();
        assertTrue(waitFor(() -> title.equals(text(root, R.id.tv_video_name)), Duration.ofSeconds(20)));
        CheckBox collect = root.findViewById(R.id.cb_video_collect);
        assertTrue(waitFor(() -> collect.isChecked() == collected && !a.collectRequesting, Duration.ofSeconds(10)));
        return a;
    }

    @Test
    public void collectAndShare() {
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        // collect: the server keeps it and the page shows it on reopening
        VideoDetailWithPlayerActivity a = openCollected(102, "登月之旅", false);
        int before = server.server().store.list("collections").size();
        a.findViewById(R.id.rl_video_collect).performClick();
        assertTrue(waitFor(() -> ((CheckBox) a.findViewById(R.id.cb_video_collect)).isChecked(), Duration.ofSeconds(10)));
        assertEquals(before + 1, server.server().store.list("collections").size());
        VideoDetailWithPlayerActivity again = openCollected(102, "登月之旅", true);
        again.findViewById(R.id.rl_video_collect).performClick();
        assertTrue(waitFor(() -> server.server().store.list("collections").size() == before, Duration.ofSeconds(10)));
        openCollected(102, "登月之旅", false);
        // share: the server's link goes to the share stand-in, which reports the share failed
        a.findViewById(R.id.ibtn_video_share).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.wechat_layout) != null, Duration.ofSeconds(10)));
        a.findViewById(R.id.wechat_layout).performClick();
        assertTrue(waitFor(() -> ShareAction.lastShared() != null, Duration.ofSeconds(20)));
        assertEquals("http://m.vrstore.example/share/video/102.html", ShareAction.lastShared().toUrl());
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("分享失败"), Duration.ofSeconds(20)));
    }

    private static int comments(VideoDetailWithPlayerActivity a) {
        CommentAdapter3 adapter = ReflectionHelpers.getField(a, "commentAdapter");
        return adapter == null ? -1 : adapter.getCount();
    }

    private static String comment(VideoDetailWithPlayerActivity a, int position) {
        CommentAdapter3 adapter = ReflectionHelpers.getField(a, "commentAdapter");
        return ((CommentInfo.ResultSetBean) adapter.getItem(position)).getContents();
    }

    private void typeComment(VideoDetailWithPlayerActivity a, String text) {
        ((EditText) a.findViewById(R.id.edit_text)).setText(text);
        a.findViewById(R.id.btn_comment).performClick();
    }

    @Test
    public void commentsListedPagedAndPosted() {
        // eleven comments on the video: a page of 10, then the 11th on load-more
        for (int i = 1; i <= 11; i++) {
            JSONObject c = new JSONObject();
            c.put("id", 1000 + i);
            c.put("type", 2);
            c.put("mid", 105);
            c.put("uid", "u20001");
            c.put("user_name", "星空旅人");
            c.put("face", "/files/face_1.png");
            c.put("isAnonymity", 1);
            c.put("contents", "第" + i + "条评论");
            c.put("picture_url", "");
            c.put("time", "2026-12-01 08:" + (10 + i) + ":00");
            c.put("zan", 0);
            c.put("praised_by", new com.alibaba.fastjson.JSONArray());
            server.server().store.list("comments").add(c);
        }
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        VideoDetailWithPlayerActivity a = open(105);
        assertTrue(waitFor(() -> comments(a) == 10, Duration.ofSeconds(20)));
        assertEquals("第11条评论", comment(a, 0));
        LoadMoreFooter footer = ReflectionHelpers.getField(a.findViewById(R.id.gvf_comment), "footer");
        footer.tryLoadMore(true); // the footer's "加载更多", tapped
        assertTrue(waitFor(() -> comments(a) == 11, Duration.ofSeconds(10)));
        assertEquals("第1条评论", comment(a, 10));
        // posting as the logged-in user: the list reloads from its first page, headed by the new comment
        typeComment(a, "雪山风景真美");
        assertTrue(waitFor(() -> comments(a) == 10 && "雪山风景真美".equals(comment(a, 0)), Duration.ofSeconds(10)));
        // too long, muted, frozen: refused with the app's messages, nothing sent
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 256; i++) {
            tooLong.append('长');
        }
        typeComment(a, tooLong.toString());
        assertEquals("输入评论内容过长,请输入小于255个字符的评论", ShadowToast.getTextOfLatestToast());
        UserManager.getCurrentUser().setStatus(3);
        typeComment(a, "禁言中");
        assertEquals("您的账号已被禁言,如有任何疑问请联系客服!", ShadowToast.getTextOfLatestToast());
        UserManager.getCurrentUser().setStatus(2);
        typeComment(a, "冻结中");
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(12, server.server().store.list("comments").stream()
                .filter(c -> ((JSONObject) c).getIntValue("mid") == 105 && ((JSONObject) c).getIntValue("type") == 2).count());
    }

    /** The seed's user 10001 logged in, with the VR coins its login brought. */
    public static void logInWithCoins(int coins) {
        MyWalletActivityTest.logIn("e10adc3949ba59abbe56e057f20f883e");
        User user = UserManager.getCurrentUser();
        User.AccountBean account = new User.AccountBean();
        account.setVrcoin(coins);
        user.setAccount(account);
        UserManager.saveUser(user);
    }

    /** The view under root whose text is the one given, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void buyWithCoinsThenPlays() {
        onWifi();
        logInWithCoins(120);
        // the overlay's coin button: the server takes 8 of the user's 120 coins, records the purchase, the video plays
        VideoDetailWithPlayerActivity a = play(104, "雪山滑雪");
        assertTrue(waitFor(() -> a.findViewById(R.id.tv_buy_video) != null
                && a.findViewById(R.id.tv_buy_video).isShown(), Duration.ofSeconds(20)));
        a.findViewById(R.id.tv_buy_video).performClick();
        String base = server.server().getBaseUrl();
        assertTrue(waitFor(() -> (base + "/files/video_104.mp4").equals(source(a)), Duration.ofSeconds(20)));
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        JSONObject record = server.server().store.find("buy_records", "rel_id", 104);
        assertEquals("10001", record.getString("user_id"));
        assertEquals(8, record.getIntValue("vrcoin"));
        assertEquals(112, server.server().store.find("vr_accounts", "user_id", "10001").getIntValue("vrcoin"));
        // reopened, the bought video plays without the overlay
        VideoDetailWithPlayerActivity again = play(104, "雪山滑雪");
        assertTrue(waitFor(() -> (base + "/files/video_104.mp4").equals(source(again)), Duration.ofSeconds(20)));
        // too few coins for another: the dialog sends the user to the wallet
        logInWithCoins(5);
        VideoDetailWithPlayerActivity poor = play(109, "丛林飞跃");
        assertTrue(waitFor(() -> poor.findViewById(R.id.tv_buy_video) != null
                && poor.findViewById(R.id.tv_buy_video).isShown(), Duration.ofSeconds(20)));
        poor.findViewById(R.id.tv_buy_video).performClick();
        View recharge = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值");
        recharge.performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, server.server().store.find("buy_records", "rel_id", 109));
        // pay type 5, for a VIP: the overlay shows the VIP price, which the server charges
        server.server().store.find("vr_accounts", "user_id", "10001").put("vip_endtime", "2099-01-01 00:00:00");
        logInWithCoins(120);
        UserManager.getCurrentUser().getAccount().setIs_vip(true);
        UserManager.getCurrentUser().getAccount().setVip_endtime("2099-01-01 00:00:00");
        VideoDetailWithPlayerActivity vip = play(105, "恐龙公园");
        assertTrue(waitFor(() -> vip.findViewById(R.id.tv_vip_buy_video) != null
                && vip.findViewById(R.id.tv_vip_buy_video).isShown(), Duration.ofSeconds(20)));
        assertEquals(String.format(app.getString(R.string.buy_with_vip), "6"),
                text(vip.getWindow().getDecorView(), R.id.tv_vip_buy_video));
        vip.findViewById(R.id.tv_vip_buy_video).performClick();
        assertTrue(waitFor(() -> (base + "/files/video_105.mp4").equals(source(vip)), Duration.ofSeconds(20)));
        assertEquals(6, server.server().store.find("buy_records", "rel_id", 105).getIntValue("vrcoin"));
    }

    @Test
    public void downloadSavesTheVideoWhereTheDetailLooks() {
        onWifi();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base = server.server().getBaseUrl();
        // a video that may not be downloaded
        VideoDetailWithPlayerActivity refused = openLoaded(106, "极地探险");
        refused.findViewById(R.id.ibtn_video_download).performClick();
        assertEquals("因版权原因，该片只支持线上观看", ShadowToast.getTextOfLatestToast());
        // download: the definition tab's row starts it; the file is saved where the detail looks for it
        VideoDetailWithPlayerActivity a = openLoaded(101, "海底世界");
        a.findViewById(R.id.ibtn_video_download).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.ll_videodata) != null, Duration.ofSeconds(20)));
        a.findViewById(R.id.ll_videodata).performClick();
        File saved = new File(AppConfig.downloadRoot + FileUtils.getFormatFolder(3) + "海底世界.mp4");
        assertTrue(waitFor(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("海底世界");
            return info != null && info.getState() == DownloadState.FINISHED && saved.isFile();
        }, Duration.ofSeconds(30)));
        assertEquals(new File("stubs/server/files/video_101.mp4").length(), saved.length());
        // reopened, the detail plays the downloaded file
        VideoDetailWithPlayerActivity again = play(101, "海底世界");
        assertTrue(waitFor(() -> saved.getPath().equals(source(again)), Duration.ofSeconds(20)));
        // My Downloads (as the dialog's list button opens it): the video tab lists it
        ShadowStatFs.registerStats(app.getCacheDir(), 1000, 400, 400);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        Intent downloads = new Intent(app, MyDownlodActivity.class);
        downloads.putExtra("isApk", false);
        MyDownlodActivity list = Robolectric.buildActivity(MyDownlodActivity.class, downloads).setup().get();
        StandInServerRule.idle();
        RecyclerView rows = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getArguments() != null && !f.getArguments().getBoolean("isApk")) {
                rows = f.getView().findViewById(R.id.recycleView);
            }
        }
        RecyclerView videos = rows;
        assertTrue(waitFor(() -> {
            videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            videos.layout(0, 0, 1080, 1920);
            return withText(videos, "海底世界") != null;
        }, Duration.ofSeconds(10)));
    }

    /** Opens the video and waits for its detail. */
    private VideoDetailWithPlayerActivity openLoaded(int videoId, String title) {
        VideoDetailWithPlayerActivity a = open(videoId);
        assertTrue(waitFor(() -> title.equals(text(a.getWindow().getDecorView(), R.id.tv_video_name)), Duration.ofSeconds(20)));
        return a;
    }

    @Test
    public void unknownVideoShowsTheRetryView() {
        VideoDetailWithPlayerActivity a = open(999);
        View retry = a.findViewById(R.id.ll_player_no_network);
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE, Duration.ofSeconds(20)));
    }
}
