/*
 * Robolectric tests of NewsInfoActivity against the server rule's in-process store, covering
 * praise, a 2-coin tip and posting a comment as a logged-in user, sending a guest to login, and
 * refusing a blank comment. Each test opens the screen through open, which waits until the news
 * title from the store appears. The tests then click views and poll with waitFor for the server's
 * answer before checking both the screen and the store's records. Views are looked up inside the
 * comment RecyclerView, which holds the news in its first row and the comments after it.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class NewsInfoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** As NewsRecommendAdapter starts it for a news item of a feed. */
    private NewsInfoActivity open(int newsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class);
        intent.putExtra("com.quabevik.appstore.ID", newsId);
        // setup runs create, start and resume before the activity is returned.
        NewsInfoActivity activity = Robolectric.buildActivity(NewsInfoActivity.class, intent).setup().get();
        // The expected title comes from the same store the server answers from, so the wait
        // confirms the server's data reached the screen.
        String title = server.server().store.find("news", "id", newsId).getString("title");
        assertTrue("the news from the server", waitFor(() -> title.contentEquals(text(activity, R.id.tv_title)),
                Duration.ofSeconds(20)));
        return activity;
    }

    @Test
    public void praiseTipAndACommentAreKeptAndShown() {
        MyWalletActivityTest.logIn("123456");
        NewsInfoActivity activity = open(205);
        JSONObject news = server.server().store.find("news", "id", 205);
        JSONObject account = server.server().store.find("vr_accounts", "user_id", "10001");
        // The balance is read before the tip so the check below needs no fixed starting amount.
        int coins = account.getIntValue("vrcoin");

        activity.findViewById(R.id.tv_praise).performClick();
        assertTrue("praise kept", waitFor(() -> "1".contentEquals(text(activity, R.id.tv_praise)), Duration.ofSeconds(20)));
        // The store's praise_num reads 1 along with the shown count.
        assertEquals(1, news.getIntValue("praise_num"));

        assertEquals("打赏2VR币", text(activity, R.id.btn_pay));
        activity.findViewById(R.id.btn_pay).performClick();
        assertTrue("tip taken from the coins", waitFor(() -> "1人打赏过".contentEquals(text(activity, R.id.tv_paynum)),
                Duration.ofSeconds(20)));
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // The button names a 2-coin tip, and the account drops by exactly that amount.
        assertEquals(coins - 2, account.getIntValue("vrcoin"));

        ((EditText) activity.findViewById(R.id.edit_text)).setText("写得真好");
        activity.findViewById(R.id.btn_comment).performClick();
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        assertTrue("the comment shown under the news", waitFor(() -> "写得真好".equals(firstComment(list)),
                Duration.ofSeconds(20)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The stored comment carries the logged-in user's id, 10001.
        assertEquals("10001", server.server().store.find("comments", "contents", "写得真好").getString("uid"));
    }

    @Test
    public void aGuestIsSentToLogIn() {
        // With no one logged in, both commenting and praising are expected to go to login.
        LoginActivityTest.loggedOut();
        NewsInfoActivity activity = open(204);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("游客的评论");
        activity.findViewById(R.id.btn_comment).performClick();

        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        // The activity was started for a result, and the shadow records its intent rather than
        // launching LoginActivity.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // find returns null here because the guest's comment never reached the store.
        assertEquals(null, server.server().store.find("comments", "contents", "游客的评论"));

        // a guest's praise goes to the login too, and leaves the praise buttons working for after it
        activity.findViewById(R.id.tv_praise).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.tv_praise).isClickable());
        assertTrue(activity.findViewById(R.id.tv_dispraise).isClickable());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        MyWalletActivityTest.logIn("123456");
        NewsInfoActivity activity = open(204);
        // The count is taken before the click so the check below shows that nothing was added.
        int before = server.server().store.list("comments").size();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("   ");
        activity.findViewById(R.id.btn_comment).performClick();

        assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.server().store.list("comments").size());
    }

    /** The text of the first comment row (below the news), or null. */
    private static String firstComment(RecyclerView list) {
        // Position 1 is used because position 0 holds the news, and the holder is null until that
        // row is laid out.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        TextView content = row == null ? null : row.itemView.findViewById(R.id.comment_content_tv);
        return content == null ? null : content.getText().toString();
    }

    private static String text(NewsInfoActivity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.comment_recycler);
        TextView view = list.findViewById(id);
        // An empty string while the view is absent keeps contentEquals false, so waitFor keeps
        // polling.
        return view == null ? "" : view.getText().toString();
    }
}
