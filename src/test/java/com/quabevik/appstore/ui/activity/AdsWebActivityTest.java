/*
 * Opens the ad web page with a page URL as extra, waits for the WebView to load it, and simulates
 * a tap on an APK link. The link must go to the system DownloadManager as one request for that
 * URL, and pressing back must start MainActivity.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The ad web page: nothing in the app starts it with its extra (weburl); a test does, as Android would. */
@RunWith(RobolectricTestRunner.class)
public class AdsWebActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void loadsThePageAndDownloadsAnApkLink() {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.server().getBaseUrl() + "/files/h5game.html";
        Intent intent = new Intent(app, AdsWebActivity.class);
        intent.putExtra("weburl", page);
        AdsWebActivity activity = Robolectric.buildActivity(AdsWebActivity.class, intent).setup().get();
        // The WebView is the first child of the first view inside the content frame; the cast
        // fails if that layout changes.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(0);
        // The wait's result is ignored; the following assertion fails with both URLs shown if the
        // page never loaded.
        waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()), Duration.ofSeconds(10));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // the user taps a link to an APK on the page
        String apk = server.server().getBaseUrl() + "/files/game_2.apk";
        // Calls the page's WebViewClient directly with the APK URL, as a tap on that link would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's shadow of DownloadManager records enqueued requests, so exactly one
        // request for the APK proves the hand-off.
        assertEquals("handed to the download", 1, shadowOf(downloads).getRequestCount());
        assertEquals(apk, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Back from the ad page leads to the main screen, not to the previous screen.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
