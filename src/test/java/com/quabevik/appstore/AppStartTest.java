package com.quabevik.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quabevik.appstore.StandInServerRule.idle;
import static com.quabevik.appstore.StandInServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.finalteam.loadingviewfinal.a_2;

import com.quabevik.appstore.ui.activity.MainActivity;
import com.quabevik.appstore.ui.activity.SplashActivity;

import java.security.Permission;
import java.time.Duration;

/**
 * The host's part of the start: runs the stand-in server, points the app at it, launches the app through its
 * launcher intent as Android would, agrees to the privacy rules as a first-time user must, follows each
 * activity that is started and prints what each screen shows.
 * Run: mvn -B -q test -Dtest=AppStartTest#start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void start() {
        // Starts through the launcher intent, so the test follows whichever activity the manifest
        // names.
        Activity splash = launch();
        print(splash);
        assertTrue(splash instanceof SplashActivity);
        // A fresh test app counts as a first start, so the rule dialog is showing here.
        agreeToRules();
        Activity main = follow(splash);
        assertTrue(main instanceof MainActivity);
        // The home rows come from the server asynchronously; waitFor runs the main looper while it
        // waits.
        assertTrue("home rows from the server", waitFor(() -> homeRows(main) > 0, Duration.ofSeconds(20)));
        print(main);
    }

    @Test
    public void closingTheRuleDialogEndsTheApp() {
        // Kept so that the finally block can restore it; later tests must not run under the
        // exit-catching manager.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            launch();
            // update_close_btn closes the rule dialog instead of agreeing.
            ShadowDialog.getLatestDialog().findViewById(R.id.update_close_btn).performClick();
            idle();
        } finally {
            System.setSecurityManager(before);
        }
        // The app must both kill its process and exit with status 0; exitStatus stays -1 if it
        // never calls exit.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, exitStatus[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Rows of the home tab's recommend list (one per section the server sends). */
    private static int homeRows(Activity main) {
        RecyclerView list = main.findViewById(R.id.gv_game);
        // Counts the rows of getInnerAdapter(), not those of the outer adapter.
        return list == null || list.getAdapter() == null ? 0 : ((a_2) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Launches the activity that the launcher intent of the app names. */
    private Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            // Robolectric needs the activity class, but the intent only names it.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs the activity up to resumed; idle() then runs the work it posted.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps "agree" on the privacy-rule dialog that a first start shows. */
    private void agreeToRules() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.update_btn).performClick();
        idle();
    }

    /** Waits for the activity that {@code from} starts, and starts it. */
    private Activity follow(Activity from) {
        // Peeking leaves the intent in place; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, Duration.ofSeconds(20));
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("== started " + next.getComponent().getShortClassName());
        return start(next);
    }

    /** Prints the texts and lists that the activity's screen shows. */
    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Invisible or gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // A list prints only its row count here; its children still print below because it is a
        // ViewGroup.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + "[list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
