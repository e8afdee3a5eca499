/*
 * Shows and hides the soft keyboard through the activity's InputMethodManager. It also tells
 * whether a touch lands outside an EditText, so a caller can hide the keyboard on such touches.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard helpers. */
public class InputMethodUtil {

    private InputMethodUtil() {
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the view is null or the service is missing, the call does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus comes first so the keyboard has an input to attach to; SHOW_IMPLICIT marks the
        // request as not coming straight from the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** True when v is an EditText and the touch is outside its bounds (then the keyboard may go). */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            // The bounds are strict, so a touch exactly on an edge counts as outside: with left 0
            // and width 100, x=100 is outside and x=50 is inside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // A view that is not an EditText never counts as touched outside, so the keyboard is left
        // alone.
        return false;
    }
}
