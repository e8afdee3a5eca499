package app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide animations of a panel over the bottom of the screen. */
public class ViewAnimations {

    private static final long DURATION = 300L;

    private ViewAnimations() {
    }

    /** The panel slides up from below into place. */
    public static Animation createShowAnimation() {
        // Y runs from one own height below its place (1) to its place (0); X stays.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /** The panel slides down out of view. */
    public static Animation createHideAnimation() {
        // Fill-after is not set, so the view jumps back at the end unless the caller hides it.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
