/*
 * Opens the enlarged-image screen with a picture URL on the test server and the position and size
 * extras a comment's picture passes. It waits until the image view holds a bitmap, checks that the
 * bitmap is 160 by 90 like the served file, and checks that a tap on the image finishes the
 * activity.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A comment's picture, enlarged: the image from its address is shown; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class EnlargeImageDetailActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheCommentsImage() {
        Application app = RuntimeEnvironment.getApplication();
        // as CommentAdapter opens it for a comment's picture (160 x 90 on the server)
        Intent intent = new Intent(app, EnlargeImageDetailActivity.class);
        // The URL is built from the rule's base address, so the image is fetched from the test
        // server.
        intent.putExtra("images", server.server().getBaseUrl() + "/files/news_201.png");
        intent.putExtra("locationX", 40);
        intent.putExtra("locationY", 300);
        intent.putExtra("width", 160);
        intent.putExtra("height", 90);
        EnlargeImageDetailActivity a = Robolectric.buildActivity(EnlargeImageDetailActivity.class, intent).setup().get();
        ImageView image = a.imageView;
        // The image loads asynchronously; any drawable that is not a BitmapDrawable keeps the wait
        // going.
        assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable, Duration.ofSeconds(20)));
        // The bitmap keeps the file's own 160 by 90 size; the width and height extras hold the
        // same values.
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        // The tap is made on the image itself, not on the activity's root view.
        image.performClick();
        assertTrue(a.isFinishing());
    }
}
