/*
 * Robolectric test of the local-video tab. Setup grants write access to external storage and
 * registers MyLocalVideoActivityTest.DeviceVideos under the MediaStore authority, so that provider
 * answers the tab's queries. The test reads the fragment's private adapter by reflection and waits
 * for a first page of 12 entries. After the footer's load-more it waits for 14, then taps the
 * third entry, picks the second choice in the type dialog and checks the player intent.
 */
package com.quabevik.appstore.ui.fragment;

import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.StandInServerRule;
import com.quabevik.appstore.ui.activity.GeleeVrPlayerActivity;
import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.MyLocalVideoActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.LoadMoreFooter;

/** The main screen's 本地 tab: the device's mp4 files, 12 a page (the second page reached), the type asked. */
@RunWith(RobolectricTestRunner.class)
public class MyLocalVideoFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void afterSplash() {
        server.afterSplash();
        // The permission is granted before MainActivity is built, so the tab already has it when
        // it first runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MyLocalVideoActivityTest.DeviceVideos.class, MediaStore.AUTHORITY);
    }

    @Test
    public void listsPagesAndAsksTheType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.local_rbtn).performClick();
        idle();
        MyLocalVideoFragment tab = (MyLocalVideoFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MyLocalVideoFragment.class.getName());
        ListViewFinal list = tab.getView().findViewById(R.id.listViewFinal);
        // The private field "adapter" is read by reflection, so renaming that field breaks this
        // test.
        android.widget.BaseAdapter adapter = ReflectionHelpers.getField(tab, "adapter");
        assertTrue(waitFor(() -> adapter.getCount() == 12, Duration.ofSeconds(10)));
        // ListViewFinal's private "footer" field is read the same way, so that load-more can be
        // triggered directly.
        LoadMoreFooter footer = ReflectionHelpers.getField(list, "footer");
        footer.tryLoadMore(true); // the footer's "加载更多", tapped
        // Reaching 14 after 12 means the second page added two entries.
        assertTrue(waitFor(() -> adapter.getCount() == 14, Duration.ofSeconds(10)));
        // clip3.mp4: no format in its name, so the type is asked; "3D左右" (the second) plays it as 3D
        list.performItemClick(null, 2, 2);
        // getLatestDialog returns the dialog shown most recently, here the type chooser opened by
        // the tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView types = dialog.getListView();
        // Index 1 is the second choice in the dialog's list.
        types.performItemClick(types.getChildAt(1), 1, 1);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(GeleeVrPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; the test expects the second choice to send
        // format 2.
        assertEquals(2, play.getIntExtra("videoFormat", 0));
        // The entry at list position 2 must play the clip numbered 3, with its path taken from
        // DeviceVideos.path(3).
        assertEquals(MyLocalVideoActivityTest.DeviceVideos.path(3), play.getStringExtra("moviePath"));
    }
}
