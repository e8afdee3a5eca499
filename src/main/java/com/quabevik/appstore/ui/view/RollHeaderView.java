/*
 * Slide-show header that pages a ViewPager of images loaded by Universal Image Loader and keeps a
 * row of dots in sync. With more than one image, the adapter reports a huge page count and
 * setImgUrlData starts in the middle of it. Every page maps to an image by modulo, so the user can
 * swipe either way for a long time. A self-reposting runnable on the main-thread handler advances
 * the page. startRoll and stopRoll control it, and touches and window attach/detach call them.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide show header: full-width images that roll on by themselves every few seconds (paused while touched),
 * with a row of dots; a tap on an image reports its index to the {@link OnHeaderViewClickListener}.
 */
public class RollHeaderView extends FrameLayout {

    /**
     * Milliseconds between automatic page advances.
     */
    private static final long ROLL_DELAY = 3000;

    public interface OnHeaderViewClickListener {
        void onHeaderViewClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final List<String> imgUrls = new ArrayList<>();
    /**
     * Main-looper handler, so the roll task may touch the ViewPager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnHeaderViewClickListener headerViewClickListener;
    /**
     * Gate checked by rollTask before each advance; cleared by stopRoll.
     */
    private boolean rolling;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while rolling with two or more images, so the chain ends by
            // itself once rolling stops or the list shrinks.
            if (rolling && imgUrls.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public RollHeaderView(Context context) {
        this(context, null);
    }

    public RollHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
        // Holding a finger on the pager pauses rolling, and lifting or cancelling restarts it;
        // returning false leaves swipes and taps to the pager.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    stopRoll();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    startRoll();
                }
                return false;
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows these images (one page each) and starts rolling. */
    public void setImgUrlData(List<String> urls) {
        imgUrls.clear();
        // The given list is copied into imgUrls; null is treated as empty.
        if (urls != null) {
            imgUrls.addAll(urls);
        }
        dotLayout.removeAllViews();
        for (int i = 0; i < imgUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dotLayout.addView(dot, params);
        }
        // A single image gets no dots, and its adapter count is 1, so it cannot be swiped.
        dotLayout.setVisibility(imgUrls.size() > 1 ? VISIBLE : GONE);
        viewPager.setAdapter(new RollAdapter());
        // Starting at size × 100 leaves room to swipe backwards. With 5 images the start is 500,
        // and 500 % 5 = 0 shows the first image.
        int start = imgUrls.size() > 1 ? imgUrls.size() * 100 : 0;
        viewPager.setCurrentItem(start, false);
        updateDots(start);
        startRoll();
    }

    public void setOnHeaderViewClickListener(OnHeaderViewClickListener listener) {
        this.headerViewClickListener = listener;
    }

    private void updateDots(int position) {
        if (imgUrls.isEmpty()) {
            return;
        }
        // Maps the virtual page back to an image index; fresh oval drawables mark the selected dot
        // opaque white and the others half-transparent.
        int selected = position % imgUrls.size();
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
    }

    public void startRoll() {
        // Clearing pending posts first keeps repeated calls from starting parallel chains that
        // would advance faster than ROLL_DELAY.
        handler.removeCallbacks(rollTask);
        rolling = true;
        handler.postDelayed(rollTask, ROLL_DELAY);
    }

    public void stopRoll() {
        rolling = false;
        handler.removeCallbacks(rollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!imgUrls.isEmpty()) {
            startRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending post so the handler does not keep running the task after the view
        // leaves the window.
        stopRoll();
        super.onDetachedFromWindow();
    }

    private class RollAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE / 2 gives an effectively endless strip; with zero images the count
            // is 0, so instantiateItem's modulo is never reached.
            return imgUrls.size() > 1 ? Integer.MAX_VALUE / 2 : imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The index is fixed per created page, so a tap reports the image index (0 to size-1),
            // not the virtual pager position.
            final int index = position % imgUrls.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerViewClickListener != null) {
                        headerViewClickListener.onHeaderViewClick(index);
                    }
                }
            });
            ImageLoader.getInstance().displayImage(imgUrls.get(index), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
