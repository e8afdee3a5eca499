/*
 * Supplies a ValueAnimator update listener whose callback does nothing on each frame.
 */
package com.quabevik.appstore.ui.activity;

import android.animation.ValueAnimator;

class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }
}
