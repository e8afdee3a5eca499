/*
 * Drives the game detail screen against the test server. One test checks the game's name,
 * category, company, size-labelled download button and related lists. One runs a full download
 * over Wi-Fi: the APK is saved and sent to the installer, and after a simulated install and
 * package-added broadcast the button switches to open the game. The others cover a paid game that
 * sends a guest to login, a mobile-data download that waits for consent in a dialog, and an
 * unknown id that stops loading with nothing shown. Before each test, setup grants storage
 * permission, pins external storage and logs out. The network and installed packages are faked
 * through Robolectric's connectivity and package manager shadows.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.view.DownloadButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.db.DownloadInfo;
import app.db.DownloadManager;
import app.db.DownloadState;
import app.util.UserManager;
import com.litesuits.orm.LiteOrm;
import config.AppConfig;

/** The game detail screen: the game from the server, its download button, download, install. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailInfoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage writes are allowed up front, so the permission never decides a test's outcome.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sameExternalStorage();
        // a fresh start: nobody logged in (another test's user stays in UserManager's and LiteOrm's statics)
        StandInServerRule.logOut();
    }

    /**
     * A device keeps one external storage for the app's life; Robolectric gives each test another one while the
     * app's folders (AppConfig, read once) stay where they were first made: keep them the same.
     */
    static void sameExternalStorage() {
        // The parent of APP_FLODER becomes the storage root for this test. If the app folder was
        // made at root/X, the root is set back to that same root, so X is still where the app
        // expects it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.APP_FLODER).getParentFile().toPath());
    }

    /** As RecommendClickRouter starts it for a game of a home row. */
    private ActivityController<GameDetailInfoActivity> start(int gameId) {
        Intent intent = new Intent(app, GameDetailInfoActivity.class);
        intent.putExtra("com.quabevik.appstore.GAME_ID", gameId);
        // The extras match what the home screen's router sends for a game, with RELATE_TYPE false.
        intent.putExtra("com.quabevik.appstore.RELATE_TYPE", false);
        return Robolectric.buildActivity(GameDetailInfoActivity.class, intent).setup();
    }

    private GameDetailInfoActivity open(int gameId) {
        return start(gameId).get();
    }

    private void onWifi() {
        onNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    /** The device is on that network (NetworkUtils.isWifiConnected reads its type name). */
    static void onNetwork(int type, String typeName) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so the private mTypeName field is set
        // by reflection to the name the app compares.
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        // Each call replaces the active network, so the last onNetwork call in a test decides
        // Wi-Fi or mobile.
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    private static String sizeText(Application app, String size) {
        // The server's size is a number of megabytes in a string. For example, "27.5" becomes 27.5
        // × 1024 × 1024 = 28835840 bytes, which formatFileSize renders and the game_size pattern
        // wraps, exactly as the button should show it.
        return String.format(app.getString(R.string.game_size), Formatter.formatFileSize(app,
                (long) (Double.parseDouble(size) * 1024 * 1024)));
    }

    private static String text(GameDetailInfoActivity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    private static byte[] serverFile(String name) throws Exception {
        // These are the files the download's saved bytes are compared with, read from the
        // project's stubs folder.
        return Files.readAllBytes(new File("stubs/server/files", name).toPath());
    }

    @Test
    public void showsTheGameFromTheServer() {
        GameDetailInfoActivity activity = open(2);
        // The game arrives asynchronously, so the name is awaited before the other fields are
        // read.
        assertTrue(waitFor(() -> "深海探险".equals(text(activity, R.id.game_name_tv)), Duration.ofSeconds(20)));
        assertEquals("射击", text(activity, R.id.tv_game_type));
        DownloadButton button = activity.findViewById(R.id.game_install_btn);
        // a free game: its size, from the server's "27.5M"
        String size = sizeText(app, "27.5");
        // A free game's button shows its size, not a price.
        assertTrue(waitFor(() -> size.equals(button.getButtonText()), Duration.ofSeconds(20)));
        assertTrue(waitFor(() -> text(activity, R.id.game_company).contains("深蓝工作室"), Duration.ofSeconds(20)));
        // the intro tab: the other games of its category, its related video
        RecyclerView games = activity.findViewById(R.id.relate_game_recyclerview);
        // Game 2's seed data gives 8 other games in its category and 1 related video.
        assertTrue(waitFor(() -> games.getAdapter() != null && games.getAdapter().getItemCount() == 8, Duration.ofSeconds(10)));
        RecyclerView videos = activity.findViewById(R.id.relate_video_recyclerview);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1, Duration.ofSeconds(10)));
    }

    @Test
    public void downloadInstallAndOpen() throws Exception {
        onWifi();
        ActivityController<GameDetailInfoActivity> controller = start(5);
        GameDetailInfoActivity activity = controller.get();
        DownloadButton button = activity.findViewById(R.id.game_install_btn);
        String size = sizeText(app, "48.5");
        // The download starts only once the button shows the size, so the game info has loaded
        // before the click.
        assertTrue(waitFor(() -> size.equals(button.getButtonText()), Duration.ofSeconds(20)));
        idle();

        button.performClick();
        assertTrue("download finished", waitFor(() -> {
            // Downloads are looked up by the game's name; game 5 is named 太空射手.
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("太空射手");
            return info != null && info.getState() == DownloadState.FINISHED;
        }, Duration.ofSeconds(30)));
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("太空射手");
        // The APK is saved in downloadDir under the game's package name with an .apk suffix.
        File apk = new File(AppConfig.downloadDir + "com.example.vrgame5.apk");
        assertEquals(apk.getAbsolutePath(), info.getFileSavePath());
        // The saved APK must match the server file byte for byte.
        assertArrayEquals(serverFile("game_5.apk"), Files.readAllBytes(apk.toPath()));
        // The record is read back from the download database by path, so this checks what was kept
        // there, not only the in-memory info.
        DownloadInfo stored = DownloadManager.findByPath(apk.getAbsolutePath(), DownloadManager.getDbManager());
        assertEquals(DownloadState.FINISHED, stored.getState());
        // The database keeps the game id as the string "5".
        assertEquals("5", stored.getGameOrVideoId());
        assertEquals(app.getString(R.string.download_state_game_install), button.getButtonText());
        // the installer was asked to install the APK
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install request is recognised by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the installer's screen comes up, the system installs the game, the user comes back
        controller.pause();
        // The screen is paused before the install, as the installer's screen would cover it; the
        // resume below makes the screen check the game's state again.
        installGame("com.example.vrgame5");
        // The broadcast carries the package in a package: URI, as the system sends it after an
        // install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.vrgame5")));
        idle();
        controller.resume();
        assertTrue(waitFor(() -> app.getString(R.string.download_state_open_game).equals(button.getButtonText()),
                Duration.ofSeconds(20)));
        // Once the game is installed, the downloaded APK is deleted.
        assertFalse("the APK is removed once installed", apk.exists());

        // the button now opens the game
        button.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The launch intent resolves to the game's package because installGame registered a
        // launcher entry for it.
        assertEquals("com.example.vrgame5", open.getComponent().getPackageName());
    }

    /** An installed package with no launcher activity. */
    static PackageInfo installPackage(String packageName) {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = packageName;
        // The package is only registered with the shadow package manager; without a launcher entry
        // nothing can start it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        return pkg;
    }

    /** What the package installer leaves behind: the game's package with its launcher activity. */
    private void installGame(String packageName) {
        PackageInfo pkg = installPackage(packageName);
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".MainActivity";
        main.applicationInfo = pkg.applicationInfo;
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = main;
        // The resolve info is registered for a MAIN/LAUNCHER intent limited to this package, so a
        // launcher lookup for it finds MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    @Test
    public void paidGameAsksAGuestToLogInFirst() {
        GameDetailInfoActivity activity = open(1);
        DownloadButton button = activity.findViewById(R.id.game_install_btn);
        // A paid game's button shows its price in VR coins instead of its size.
        assertTrue(waitFor(() -> "10VR币".equals(button.getButtonText()), Duration.ofSeconds(20)));
        button.performClick();
        // With nobody logged in, the click opens the login screen instead of buying.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onMobileDataTheDownloadWaitsForConsent() {
        onNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        GameDetailInfoActivity activity = open(8);
        DownloadButton button = activity.findViewById(R.id.game_install_btn);
        String size = sizeText(app, "69.5");
        assertTrue(waitFor(() -> size.equals(button.getButtonText()), Duration.ofSeconds(20)));
        idle();

        button.performClick();
        // On mobile data the click shows a dialog instead of downloading, and it is the latest
        // dialog shown.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(app.getString(R.string.common_continu_download_with_3g),
                ((TextView) ask.findViewById(R.id.title)).getText().toString());
        // No download record exists for 飞行模拟 until the user confirms.
        assertNull("nothing downloads before the user agrees", DownloadManager.getInstance().getDownloadInfo("飞行模拟"));

        // Confirming the dialog starts the download, which must then finish like the Wi-Fi one.
        ask.findViewById(R.id.btn_ok).performClick();
        assertTrue(waitFor(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("飞行模拟");
            return info != null && info.getState() == DownloadState.FINISHED;
        }, Duration.ofSeconds(30)));
    }

    @Test
    public void unknownGameShowsNothingAndStopsLoading() {
        // The server has no game 999. The loading view must go away, no game info is kept, and the
        // name stays empty.
        GameDetailInfoActivity activity = open(999);
        assertTrue(waitFor(() -> activity.findViewById(R.id.loading_rl).getVisibility() == android.view.View.GONE,
                Duration.ofSeconds(20)));
        assertNull(activity.getGameInfo());
        assertEquals("", text(activity, R.id.game_name_tv));
    }
}
