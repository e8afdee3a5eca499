/*
 * Animates a temporary view along a curved path from one on-screen view to another inside a shared
 * RelativeLayout, then changes the target and removes the temporary view. Each method follows the
 * same pipeline: add the flying view to the root, turn window coordinates of start and end into
 * points in the root, build a quadratic curve between them, and let a linear ValueAnimator walk
 * that curve by arc length. Each frame writes the current point into the flying view's
 * translation. The target changes only in the end callback, so it updates once the flight
 * finishes.
 */
package com.quabevik.appstore.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.global.AppContext;

import java.text.DecimalFormat;

public class FlyAnimationHelper {

    /**
     * Flies a 50×50 badge image from the centre of start to the top-left corner of end over one
     * second. It then sets end's text to count + 1 and makes end visible, so callers pass the
     * current count, not the new one.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void animateBadgeFly(final RelativeLayout rootLayout, ImageView start, final TextView end, final int count) {
        final ImageView ivHead = new ImageView(AppContext.getInstance());
        ivHead.setImageResource(R.drawable.bg_downloadinfo_fly);
        // The flying view gets no alignment rules, so it sits at the root's top-left corner and
        // its translation alone equals its position in root coordinates; that is why the path is
        // built from root-relative numbers.
        RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(50, 50);
        rootLayout.addView(ivHead, flyParams);
        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);
        int[] startLocation = new int[2];
        start.getLocationInWindow(startLocation);
        int[] endLocation = new int[2];
        end.getLocationInWindow(endLocation);
        // Window position minus the root's window origin gives a root-relative point, and half the
        // size, in integer division, moves it to the view's centre. Example: start at window (100,
        // 300), size 40×40, root at (0, 200) gives startX = 100 + 20 = 120 and startY = 100 + 20 =
        // 120.
        final float startX = startLocation[0] - rootLocation[0] + start.getWidth() / 2;
        final float startY = startLocation[1] - rootLocation[1] + start.getHeight() / 2;
        // The end point is end's top-left corner, and the flying view's own top-left corner lands
        // there, not its centre.
        final float endX = endLocation[0] - rootLocation[0];
        final float endY = endLocation[1] - rootLocation[1];
        final Path path = new Path();
        path.moveTo(startX, startY);
        // The control point is halfway across but at the start height, so the curve leaves the
        // start horizontally and bends toward the end. With start (120, 120) and end (300, 20),
        // the control point is (210, 120).
        float controlX = (startX + endX) / 2;
        float controlY = startY;
        path.quadTo(controlX, controlY, endX, endY);
        // forceClosed is false, so the length covers only the open curve. Animating from 0 to that
        // length with a linear interpolator moves the view at a constant speed along the arc.
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        final float[] mCurrentPosition = new float[2];
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan fills mCurrentPosition with the point at this distance along the path.
                // The tangent is not needed, so null is passed, and the same array is reused on
                // every frame.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                ivHead.setTranslationX(mCurrentPosition[0]);
                ivHead.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only this callback updates end and detaches the flying view; the start, cancel and
            // repeat callbacks do nothing.
            @Override
            public void onAnimationEnd(Animator animation) {
                end.setText("" + (count + 1));
                end.setVisibility(View.VISIBLE);
                rootLayout.removeView(ivHead);
            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Flies the given text, 20sp and grey, from beside start to the top-left of edittext in 100
     * ms, then shows the same text as edittext's hint.
     */
    public static void animateHintFly(final RelativeLayout rootLayout, final EditText edittext, View start, final String text) {
        final TextView tvFly = new TextView(AppContext.getInstance());
        tvFly.setText(text);
        tvFly.setTextSize(20);
        tvFly.setBackgroundColor(0x00000000);
        tvFly.setTextColor(Color.parseColor("#cccccc"));
        // WRAP_CONTENT sizes the label to its text, and the translation places the label's
        // top-left corner on the path.
        RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(tvFly, flyParams);
        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);
        int[] startLocation = new int[2];
        start.getLocationInWindow(startLocation);
        int[] endLocation = new int[2];
        edittext.getLocationInWindow(endLocation);
        final float startX = startLocation[0];
        // startX is start's window x as is, and startY is root-relative and 30 pixels above
        // start's vertical centre. Example: start at window y 500 with height 60 and root at
        // window y 200 gives 300 + 30 - 30 = 300.
        final float startY = startLocation[1] - rootLocation[1] + start.getHeight() / 2 - 30;
        final float endX = endLocation[0] - rootLocation[0];
        final float endY = endLocation[1] - rootLocation[1];
        final Path path = new Path();
        path.moveTo(startX, startY);
        float controlX = (startX + endX) / 2;
        float controlY = startY;
        path.quadTo(controlX, controlY, endX, endY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, mPathMeasure.getLength());
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        final float[] mCurrentPosition = new float[2];
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DecimalFormat df = new DecimalFormat("0.00");
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                tvFly.setTranslationX(mCurrentPosition[0]);
                tvFly.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hint is set only after the flight, so the text seems to land in the field;
                // the flying copy is removed in the same callback.
                edittext.setHint(text);
                rootLayout.removeView(tvFly);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }


    /**
     * Same flight as animateHintFly, with 14sp text. text is set only on the flying label, so
     * whatever end shows must already be in place; landing only makes end VISIBLE.
     */
    public static void animateTextFly(final RelativeLayout rootLayout, View start, final View end, final String text) {
        final TextView tvFly = new TextView(AppContext.getInstance());
        tvFly.setText(text);
        tvFly.setTextSize(14);
        tvFly.setBackgroundColor(0x00000000);
        tvFly.setTextColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(tvFly, flyParams);
        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);
        int[] startLocation = new int[2];
        start.getLocationInWindow(startLocation);
        int[] endLocation = new int[2];
        end.getLocationInWindow(endLocation);
        final float startX = startLocation[0];
        // Same start-point rule as animateHintFly: window x unchanged, y made root-relative and
        // raised 30 pixels above start's centre.
        final float startY = startLocation[1] - rootLocation[1] + start.getHeight() / 2 - 30;
        final float endX = endLocation[0] - rootLocation[0];
        final float endY = endLocation[1] - rootLocation[1];
        final Path path = new Path();
        path.moveTo(startX, startY);
        float controlX = (startX + endX) / 2;
        float controlY = startY;
        path.quadTo(controlX, controlY, endX, endY);
        final PathMeasure mPathMeasure = new PathMeasure(path, false);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, mPathMeasure.getLength());
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        final float[] mCurrentPosition = new float[2];
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DecimalFormat df = new DecimalFormat("0.00");
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                tvFly.setTranslationX(mCurrentPosition[0]);
                tvFly.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // end is shown only after the label arrives, and its content is left unchanged.
                end.setVisibility(View.VISIBLE);
                rootLayout.removeView(tvFly);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
