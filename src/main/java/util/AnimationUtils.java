package util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Ready-made view animations. */
public class AnimationUtils {

    private AnimationUtils() {
    }

    /** Moves a view by pixel deltas from (fromX, fromY) to (toX, toY) over duration ms. */
    public static Animation createTranslate(float fromX, float toX, float fromY, float toY, long duration) {
        // Arguments go in the constructor's order: both x values, then both y values, as deltas
        // from where the view is laid out.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        // fillAfter is not set, so the view jumps back to its place when the animation ends.
        animation.setDuration(duration);
        return animation;
    }
}
