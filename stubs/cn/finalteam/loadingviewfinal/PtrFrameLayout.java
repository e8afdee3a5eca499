// Stand-in for loadingviewfinal's PtrFrameLayout (not served): pull-to-refresh container; t() ends a refresh, g(boolean) stops pulls that move sideways.
package cn.finalteam.loadingviewfinal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import listener.OnRefreshListener;

/**
 * Holds one content view. When the content is at its top and the user pulls it down past the header's height and
 * lets go (or, with setPullToRefresh(true), as soon as that height is reached), the content stays pulled down
 * and the OnRefreshListener is called; t() ends the refresh and slides the content back.
 */
public class PtrFrameLayout extends FrameLayout {
    private static final float RESISTANCE = 1.7f;
    private OnRefreshListener refreshListener;
    private View header;
    private boolean refreshing;
    private boolean pullToRefresh;
    private boolean disableWhenHorizontalMove;
    private boolean dragging;
    private boolean sidewaysMove;
    private float downX;
    private float downY;
    private int offset;
    private ValueAnimator animator;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts the view shown above the content while it is pulled down. */
    protected void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        header.setVisibility(View.INVISIBLE);
        addView(header, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    public View getHeaderView() {
        return header;
    }

    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Starts the refresh as soon as the pull reaches the header's height, without waiting for the release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /** Ignores a gesture that starts sideways (so horizontal pagers inside keep their swipes). */
    public void g(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the content slides back to the top. */
    public void t() {
        // Here the content slides back as soon as t() is called. The library by default keeps a
        // refresh shown for a minimum loading time before it closes the header.
        boolean was = refreshing;
        refreshing = false;
        if (was) {
            onRefreshCompleteUI();
        }
        animateTo(0);
    }

    /**
     * The refresh point here is the header's own height. The library by default sets it at 1.2
     * times the header's height.
     */
    private int threshold() {
        int h = header != null ? header.getMeasuredHeight() : 0;
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean mayStartPull(float dx, float dy) {
        if (refreshing || refreshListener == null || sidewaysMove) {
            return false;
        }
        if (disableWhenHorizontalMove && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            sidewaysMove = true;
            return false;
        }
        return dy > touchSlop && dy > Math.abs(dx)
                && refreshListener.checkCanDoRefresh(this, getContentView(), header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                sidewaysMove = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && mayStartPull(ev.getX() - downX, ev.getY() - downY)) {
                    dragging = true;
                    stopAnimation();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                sidewaysMove = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!mayStartPull(ev.getX() - downX, ev.getY() - downY)) {
                        return true;
                    }
                    dragging = true;
                    stopAnimation();
                }
                float pulled = (ev.getY() - downY - touchSlop) / RESISTANCE;
                int max = getHeight() > 0 ? getHeight() / 2 : threshold() * 3;
                setOffset((int) Math.max(0, Math.min(pulled, Math.max(max, threshold()))));
                if (pullToRefresh && offset >= threshold()) {
                    dragging = false;
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= threshold()) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        animateTo(threshold());
        onRefreshBeginUI();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateTo(int target) {
        stopAnimation();
        if (offset == target) {
            setOffset(target);
            return;
        }
        animator = ValueAnimator.ofInt(offset, target);
        // Every slide here takes 200 ms. The library by default takes longer to close the header
        // once a refresh completes.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        offset = value;
        applyOffset();
        onPositionChange(offset, threshold(), refreshing);
    }

    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(offset - header.getMeasuredHeight());
            header.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    /** The pull has moved: the header may show its state. */
    protected void onPositionChange(int offset, int threshold, boolean refreshing) {
    }

    protected void onRefreshBeginUI() {
    }

    protected void onRefreshCompleteUI() {
    }
}
