package app.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/** Starts the app's screens. */
public class AppNavigator {

    private AppNavigator() {
    }

    public static void navigateTo(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /** Opens a screen whose result comes back to the activity's onActivityResult with requestCode. */
    public static void navigateForResult(Activity activity, Class<?> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }

    /** Opens a screen whose result comes back to the fragment's onActivityResult. */
    public static void navigateForResultFromFragment(Fragment fragment, Class<?> target, int requestCode) {
        // The fragment's own startActivityForResult routes the result back to the fragment, not to
        // its activity.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), target), requestCode);
    }
}
