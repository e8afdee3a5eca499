/*
 * On its first pre-draw the view starts the enter animation by itself, so setOriginalInfo must be
 * called before it is first drawn. transform computes the start scale and offset that make the
 * full view cover the thumbnail, pins the pivot to the top-left corner and runs a 0→1 (in) or 1→0
 * (out) animator that interpolates scale, translation and background alpha. The transforming flag
 * blocks overlapping runs. Without usable sizes the listener is told at once, with no animation.
 */
package com.quabevik.appstore.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Full-screen picture that grows out of the thumbnail it was opened from (its size and screen position given by
 * {@link #setOriginalInfo}) and shrinks back into it on {@link #transformOut()}; the listener hears
 * {@link #STATE_TRANSFORM_IN} or {@link #STATE_TRANSFORM_OUT} when an animation ends.
 */
public class EnlargeImageView extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransformComplete(int mode);
    }

    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private OnTransformListener onTransformListener;
    /**
     * True while an animation runs; transform calls made in that time are dropped, not queued.
     */
    private boolean transforming;

    public EnlargeImageView(Context context) {
        super(context);
        init();
    }

    public EnlargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnlargeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The black background's alpha follows the animation, fading the backdrop in and out with
        // the picture.
        setBackgroundColor(Color.BLACK);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so it fires only once; by then the view has its size, which
                // transform needs.
                getViewTreeObserver().removeOnPreDrawListener(this);
                transform(STATE_TRANSFORM_IN);
                return true;
            }
        });
    }

    /** Size and screen position of the thumbnail the picture comes from. */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        this.originalWidth = width;
        this.originalHeight = height;
        this.originalLocationX = locationX;
        this.originalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.onTransformListener = listener;
    }

    public void transformIn() {
        transform(STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        transform(STATE_TRANSFORM_OUT);
    }

    private void transform(final int mode) {
        if (transforming) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // With zero view size or no thumbnail info the animation is skipped, but completion is
        // still reported to the listener.
        if (width == 0 || height == 0 || originalWidth == 0 || originalHeight == 0) {
            if (onTransformListener != null) {
                onTransformListener.onTransformComplete(mode);
            }
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: thumbnail 200x150 at (40, 300), view 1080x1920 at (0, 0): start scale 0.185 x
        // 0.078 and start offset (40, 300); at f=1 the scale is 1 and the offset 0.
        final float startScaleX = (float) originalWidth / width;
        final float startScaleY = (float) originalHeight / height;
        final float startTx = originalLocationX - location[0];
        final float startTy = originalLocationY - location[1];
        // Pivot at 0,0 so scaling keeps the top-left corner fixed and the translation alone moves
        // it onto the thumbnail's corner.
        setPivotX(0);
        setPivotY(0);
        ValueAnimator animator = mode == STATE_TRANSFORM_IN ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setScaleX(startScaleX + (1f - startScaleX) * f);
                setScaleY(startScaleY + (1f - startScaleY) * f);
                setTranslationX(startTx * (1f - f));
                setTranslationY(startTy * (1f - f));
                // This is the color drawable set in init: alpha 0 at the thumbnail end, 255 at
                // full screen.
                getBackground().setAlpha((int) (255 * f));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                transforming = false;
                if (onTransformListener != null) {
                    onTransformListener.onTransformComplete(mode);
                }
            }
        });
        transforming = true;
        animator.start();
    }
}
