/*
 * Reaches SystemInfoActivity the way settings does, by clicking ll_version and building the
 * activity from the intent that settings started. It then checks the shown version and both rule
 * links. Each rule row starts H5InviteWebActivity with its URL under the BRANCH_URL extra. The
 * second page is then built from that same intent, and its WebView is polled until that URL has
 * been loaded.
 */
package com.quabevik.appstore.ui.activity;

import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** About (settings ll_version or Me ll_about): the version, and the two rule pages in H5InviteWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheVersionAndOpensTheRulePages() throws Exception {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_version).performClick();
        SystemInfoActivity about = Robolectric.buildActivity(SystemInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The expected label is read from the package manager, so it follows whatever versionName
        // the build has. It must be non-empty for the "V" comparison to mean anything.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertTrue(versionName != null && !versionName.isEmpty());
        assertEquals("V" + versionName, ((TextView) about.findViewById(R.id.textView_versioncode)).getText().toString());

        about.findViewById(R.id.ll_rule_one).performClick();
        Intent one = shadowOf(about).getNextStartedActivity();
        assertEquals(H5InviteWebActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(about.getString(R.string.rule_url), one.getStringExtra("com.quabevik.appstore.BRANCH_URL"));
        // Only the first rule's intent is checked for user.rule set to true; the second isn't
        // checked for that flag.
        assertTrue(one.getBooleanExtra("user.rule", false));
        about.findViewById(R.id.ll_rule_two).performClick();
        Intent two = shadowOf(about).getNextStartedActivity();
        assertEquals(H5InviteWebActivity.class.getName(), two.getComponent().getClassName());
        assertEquals(about.getString(R.string.rule_urlx), two.getStringExtra("com.quabevik.appstore.BRANCH_URL"));
        // Building the page from intent two means it receives exactly the URL extra that
        // SystemInfoActivity sent.
        H5InviteWebActivity page = Robolectric.buildActivity(H5InviteWebActivity.class, two).setup().get();
        WebView web = page.findViewById(R.id.branch_web);
        // getLastLoadedUrl comes from Robolectric's WebView shadow and records the address the
        // page asked to load.
        assertTrue("the page loads its address", waitFor(() -> about.getString(R.string.rule_urlx).equals(shadowOf(web).getLastLoadedUrl()), Duration.ofSeconds(20)));
    }
}
