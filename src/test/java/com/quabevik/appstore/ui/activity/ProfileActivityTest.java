/*
 * Drives the profile screen through every edit in one test, then checks what the server keeps.
 * External storage is mounted and the stored user loses its birthday before login. The local
 * user's sex is set to "1" before the screen opens. The test then changes the sex twice, sets a
 * birthday through the date dialog, and sets an avatar by answering the gallery and crop requests
 * itself. It finally reopens the profile and compares the shown values with the stored row, which
 * is fetched once and polled because the server updates it.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.domain.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import app.util.TextUtil;
import app.util.UserManager;

/** The profile (Me header when logged in): avatar from the gallery, sex and birthday, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void avatarSexAndBirthdayAreKeptAndShownAgain() throws Exception {
        // Storage is set up as in the game detail tests and marked as mounted, so the photo files
        // below can be written and read.
        GameDetailInfoActivityTest.sameExternalStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject stored = server.server().store.find("users", "user_id", "10001");
        // The birthday is removed from the server's row before login, so the logged-in user starts
        // without one.
        stored.remove("birthday");
        MyWalletActivityTest.logIn("123456");
        User user = UserManager.getCurrentUser();
        // The local user's sex is saved as "1" before the profile opens, so the first pick below
        // chooses the sex the user already has.
        user.setSex("1");
        UserManager.saveUser(user);
        ProfileActivity profile = open();

        // a user with no birthday yet can edit (here: picks the sex he has)
        profile.findViewById(R.id.ll_sex).performClick();
        // `idle` lets the sex chooser appear before one of its options is clicked.
        idle();
        profile.findViewById(R.id.vMale).performClick();
        assertTrue(waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));

        profile.findViewById(R.id.ll_sex).performClick();
        idle();
        profile.findViewById(R.id.vFemale).performClick();
        // Female is expected to be stored as "2".
        assertTrue(waitFor(() -> "2".equals(stored.getString("sex")), Duration.ofSeconds(20)));

        profile.findViewById(R.id.ll_age).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(1995, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // `String.valueOf` turns a missing birthday into "null", so the check stays false instead
        // of throwing until the server saves the date.
        assertTrue(waitFor(() -> String.valueOf(stored.getString("birthday")).startsWith("1995-06-15"), Duration.ofSeconds(20)));

        // avatar: gallery, then the crop app writes the 200x200 picture where it was told
        profile.findViewById(R.id.iv_head).performClick();
        idle();
        profile.findViewById(R.id.tvPhotoes).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        // Request code 2 marks the gallery pick.
        assertEquals(2, pick.requestCode);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        // A picture from the `stubs` folder stands as the photo chosen in the gallery.
        Files.copy(new File("stubs/server/files/face_1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Sending the gallery result with the photo's file URI makes the screen start the crop
        // request.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test acts as the crop app by writing the picture to the `EXTRA_OUTPUT` location the
        // screen named.
        Files.copy(photo.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The wait ends once the stored face URL contains "/oss/".
        assertTrue(waitFor(() -> String.valueOf(stored.getString("face")).contains("/oss/"), Duration.ofSeconds(20)));
        String face = stored.getString("face");
        // The URL is fetched over HTTP, and a 200 response confirms the file can be served.
        HttpURLConnection c = (HttpURLConnection) new URL(face).openConnection();
        assertEquals("the avatar is kept in the object store", 200, c.getResponseCode());
        c.disconnect();

        // reopened: what the server keeps
        waitFor(() -> face.equals(UserManager.getCurrentUser().getFace()), Duration.ofSeconds(20));
        ProfileActivity again = open();
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        // The expected age is computed with the same `TextUtil` method, so the check holds
        // whatever day the test runs.
        assertEquals(TextUtil.getAgeByBirthday("1995-06-15"), ((TextView) again.findViewById(R.id.tv_age)).getText().toString());
        assertEquals(face, UserManager.getCurrentUser().getFace());
        assertEquals(stored.getString("birthday"), UserManager.getCurrentUser().getBirthday());
    }

    /** As the Me tab opens it for a logged-in user: no extras. */
    static ProfileActivity open() {
        return Robolectric.buildActivity(ProfileActivity.class, new Intent()).setup().get();
    }
}
