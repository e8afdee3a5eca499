/*
 * Follows a feedback submission that starts on the history screen, from which the feedback form is
 * opened. A submit with only a phone number must be refused with a toast and add nothing to the
 * server's feedback list. The test then closes the photo picker with back and opens it again,
 * picks a copied PNG through a faked gallery result, and submits text. Finally it checks the
 * stored item and that its picture URL answers 200. The resumed history must show the new entry
 * with its image frame visible. kept is the store's live list, so its size before and after shows
 * whether a submission arrived.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.fragment.PopupFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** Submitting feedback with a photo (FeedbackHistory fendback_tv): photo through the OSS stand-in, kept, shown in the history. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void feedbackWithAPhotoIsKeptAndShownAndEmptyTextIsRefused() throws Exception {
        // External storage is pinned so that the photo file below and the app's folders share one
        // storage root.
        GameDetailInfoActivityTest.sameExternalStorage();
        MyWalletActivityTest.logIn("123456");
        JSONArray kept = server.server().store.list("feedback");
        // before is the count of seeded items; the later checks on the history and the list are
        // measured against it.
        int before = kept.size();
        ActivityController<FeedbackHistoryActivity> historyController =
                Robolectric.buildActivity(FeedbackHistoryActivity.class).setup();
        FeedbackHistoryActivity history = historyController.get();
        history.findViewById(R.id.fendback_tv).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();

        ((EditText) feedback.findViewById(R.id.etPhone)).setText("13800000001");
        feedback.findViewById(R.id.tv_right).performClick();
        assertEquals(feedback.getString(R.string.feedbacknull), ShadowToast.getTextOfLatestToast());
        // An unchanged size shows that the empty-text submission never reached the server.
        assertEquals(before, kept.size());

        // the back key closes the photo picker; it opens again
        feedback.findViewById(R.id.img).performClick();
        idle();
        feedback.onBackPressed();
        idle();
        feedback.findViewById(R.id.img).performClick();
        idle();
        // photoPicker is a private field read by reflection. Being added again after the back
        // press shows that the picker reopens.
        assertTrue(((PopupFragment) ReflectionHelpers.getField(feedback, "photoPicker")).isAdded());
        feedback.findViewById(R.id.tvPhotoes).performClick();
        idle();
        // The gallery request made by the photos button is captured so that a result can be
        // returned for it.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/screen.png");
        photo.getParentFile().mkdirs();
        // A stub PNG is copied into DCIM so the returned Uri points at a real file the screen can
        // upload.
        Files.copy(new File("stubs/server/files/game_1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // RESULT_OK with the file's Uri as data is what a gallery pick returns.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) feedback.findViewById(R.id.etContent)).setText("下载到一半停了");
        feedback.findViewById(R.id.tv_right).performClick();
        assertTrue(waitFor(feedback::isFinishing, Duration.ofSeconds(20)));
        assertEquals(feedback.getString(R.string.feedbacksuccessful), ShadowToast.getTextOfLatestToast());

        // The new item is appended, so it is the last element of the store's list.
        JSONObject item = kept.getJSONObject(kept.size() - 1);
        assertEquals("下载到一半停了", item.getString("info"));
        assertEquals("13800000001", item.getString("tel"));
        String picture = item.getString("picture_url");
        // The picture URL must point into the object store under reportimg; the URL is printed if
        // it does not.
        assertTrue(picture, picture.contains("/oss/appstore-img/reportimg/"));
        // A real HTTP request shows that the photo was uploaded, not only named in the record.
        HttpURLConnection c = (HttpURLConnection) new URL(picture).openConnection();
        assertEquals("the photo is in the object store", 200, c.getResponseCode());
        c.disconnect();

        // Pausing and resuming the history screen is what makes it load again, as on returning to
        // it.
        historyController.pause().resume(); // back in the history
        ListView list = history.findViewById(R.id.lslistview);
        // The history must grow by exactly one row, and that row is last.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == before + 1, Duration.ofSeconds(20)));
        int last = list.getAdapter().getCount() - 1;
        assertEquals("下载到一半停了", FeedbackHistoryActivityTest.text(list, last));
        assertEquals(View.VISIBLE, list.getAdapter().getView(last, null, list).findViewById(R.id.fl_img).getVisibility());
        assertFalse(history.isFinishing());
    }
}
