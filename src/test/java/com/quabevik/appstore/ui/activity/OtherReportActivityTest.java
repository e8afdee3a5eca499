/*
 * Checks the free-text report screen for post 1, with the user logged in. The post goes in the
 * `artcileId` extra, spelled as the activity reads it, and `tv_right` submits the report. With
 * text, the screen finishes and one inform row is stored. With blank text, a toast appears,
 * nothing is stored and the screen stays open.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OtherReportActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** As the report popup's "other" starts it for post 1 (logged in). */
    private OtherReportActivity open() {
        // The user logs in before the activity is built, so the report can carry that user's id.
        MyWalletActivityTest.logIn("123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherReportActivity.class).putExtra("artcileId", 1);
        return Robolectric.buildActivity(OtherReportActivity.class, intent).setup().get();
    }

    @Test
    public void theUsersOwnReasonIsKept() {
        OtherReportActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_report)).setText("内容与VR无关");
        activity.findViewById(R.id.tv_right).performClick();

        // Finishing is the sign that the send completed, and the wait allows up to 20 seconds for
        // it.
        assertTrue("report sent", waitFor(activity::isFinishing, Duration.ofSeconds(20)));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Taking element 0 relies on `informs` starting empty for each test, which the second
        // test's `isEmpty` check also relies on.
        JSONObject inform = (JSONObject) server.server().store.list("informs").get(0);
        // The type id -1 is the value expected for a reason the user typed.
        assertEquals(-1, inform.getIntValue("inform_type_id"));
        assertEquals("内容与VR无关", inform.getString("content"));
        assertEquals(1, inform.getIntValue("rel_id"));
        assertEquals("10001", inform.getString("user_id"));
    }

    @Test
    public void emptyTextIsRefused() {
        OtherReportActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_report)).setText("   ");
        activity.findViewById(R.id.tv_right).performClick();
        // `idle` runs queued main-thread work so the toast has been shown. No wait is needed,
        // since nothing is sent.
        idle();

        assertEquals(activity.getString(R.string.feedbacknull), ShadowToast.getTextOfLatestToast());
        // Spaces alone count as empty text, so no inform row is added.
        assertTrue(server.server().store.list("informs").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
