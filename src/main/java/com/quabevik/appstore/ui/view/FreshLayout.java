/*
 * Pull-to-refresh container. A header is inflated in the constructor and kept above the single
 * scrolling child by a negative top margin. onInterceptTouchEvent claims a downward, mostly
 * vertical drag while that child is at its top, and onTouchEvent then moves the header margin with
 * the finger. On release, scrollRunnable steps the margin frame by frame either back to hidden or
 * to zero, and at zero it calls the RefreshListener. While the runnable runs, the refreshing flag
 * makes both touch methods swallow every event.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.quabevik.appstore.R;

public class FreshLayout extends LinearLayout {
    private LinearLayout header;
    private LinearLayout.LayoutParams headerParams;
    /**
     * The header height negated, e.g. -100 for a 100 px header; a top margin of this value puts
     * the header just above the visible area.
     */
    private int hiddenTopMargin;
    private RefreshListener refreshListener;
    private boolean refreshing;
    private float touchDownY, touchDownX;
    private Handler handler = new Handler();
    /**
     * Set by refresh() so that repeated calls post the runnable only once; it is cleared only
     * after onRefresh has been delivered.
     */
    private boolean pending;

  private ScrollView scrollView;
  private ListView listView;
  /**
   * Recomputed by updateTopState before each intercepted event, and only while the child is a
   * ListView.
   */
  private boolean listViewAtTop;
 
    /**
     * Moves the margin down by 40, 20 or 10 px per run, depending on whether it is at least
     * -3×hidden, between -hidden and -3×hidden, or lower. A margin above zero ends at 0 and fires
     * onRefresh, while zero or less keeps stepping down to hidden. Example with a 100 px header at
     * margin 50: 40, 30, 20, 10, then 0, which lies inside (-10, 10), so onRefresh runs.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = true;
            if (headerParams != null) {
                // Already hidden: reapply the params and stop without calling the listener,
                // clearing refreshing so that touches are accepted again.
                if (headerParams.topMargin == hiddenTopMargin) {
                    header.setLayoutParams(headerParams);
                    refreshing = false;
                    //不进入监听回调
                    return;
                }
                int dist;
                if (headerParams.topMargin >= -hiddenTopMargin * 3) {
                    dist = 40;
                } else if (headerParams.topMargin < -hiddenTopMargin * 3 && headerParams.topMargin > -hiddenTopMargin) {
                    dist = 20;
                } else {
                    dist = 10;
                }
                // The next 10 px step would pass the hidden position, so the margin snaps exactly
                // to it and the animation ends.
                if (dist == 10 && headerParams.topMargin - dist < hiddenTopMargin) {
                    refreshing = false;
                    headerParams.topMargin = hiddenTopMargin;
                    header.setLayoutParams(headerParams);
                } else {
                    headerParams.topMargin = headerParams.topMargin - dist;
                    header.setLayoutParams(headerParams);
                    if (headerParams.topMargin > -dist && headerParams.topMargin < dist) {
                        headerParams.topMargin = 0;
                        header.setLayoutParams(headerParams);
                        //进入监听回调
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                            pending = false;
                        }
                    } else {
                        handler.post(this);
                    }
                }

            }
        }
    };

    public FreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.leftslip_view_head, null);
        header.measure(0, 0);
        hiddenTopMargin = -header.getMeasuredHeight();

        // The view is added before any children inflated from XML, so the header is child 0 and
        // the content must be child 1.
        addView(header);
    }

    /**
     * Runs once, from the first onLayout. It hides the header and caches the content child; a
     * child at index 1 that is not a ScrollView or ListView, or no child there at all, throws.
     */
    private void initViews() {
        headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        headerParams.topMargin = hiddenTopMargin;
        header.setLayoutParams(headerParams);
    if(getChildAt(1) instanceof ScrollView) {
        scrollView = (ScrollView)getChildAt(1);
    }else if(getChildAt(1) instanceof ListView) {
        listView = (ListView)getChildAt(1);
    }else {
        throw new IllegalArgumentException("下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
    }
    }

  /**
   * The list counts as at its top when it is empty, when item 0 is flush with the top edge, or
   * when the header is already pulled out, so a drag in progress keeps being intercepted.
   */
  private void updateTopState() {
    header.setVisibility(View.VISIBLE);
    View firstChild = listView.getChildAt(0);
    if(firstChild == null) {
      listViewAtTop = true;
    }else {
    if(listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
      listViewAtTop = true;
    }else {
      if(hiddenTopMargin != headerParams.topMargin) {
        listViewAtTop = true;
      }else {
        listViewAtTop = false;
      }
    }
    }
  }
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * After 500 ms the runnable moves the header from wherever its margin is; while pending is
     * set, further calls do nothing.
     */
    public void refresh() {
        if (!pending) {
            Log.e("tttext", "cabn");
            handler.postDelayed(scrollRunnable, 500);
            pending = true;
        }
    }

    public void setOnFreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(this.scrollRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) return true;
        if(listView != null) {
          updateTopState();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The down point is stored here because onTouchEvent sees the gesture only after
                // this method returns true, and it measures its drag from this point.
                touchDownY = event.getRawY();
                float actionDownX = event.getRawY();
                touchDownX = event.getRawX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float touchTempY = event.getRawY();
                float touchTempX = event.getRawX();
                int dist = (int) (touchTempY - touchDownY);
                int distX = (int) (touchTempX - touchDownX);
                boolean scrollTop = false;
                if(listView != null) {
                  // While a LeftSlipListView row is open the gesture stays with the list, so the
                  // row can be closed instead of the header being pulled.
                  if((listView instanceof LeftSlipListView) && ((LeftSlipListView) listView).isOpened()) {
                    return false;
                  }
                  scrollTop = listViewAtTop;
                }else {
                  if(scrollView.getScrollY() == 0) {
                    scrollTop = true;
                  }
                }
                // Intercept only a downward move at the top whose vertical distance exceeds the
                // horizontal one, e.g. dy 40 with dx 15.
                if (dist > 0 && scrollTop) {
                    if(dist > Math.abs(distX)){
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //初始化headerParams
        if (headerParams == null) {
        initViews();

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) return true;
        switch (event.getAction()) {
            //手指离开屏幕
            case MotionEvent.ACTION_UP: {
                handler.postDelayed(scrollRunnable, 100);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dist = (int) (event.getRawY() - touchDownY);
                // An upward move while the header is within 5 px of hidden pins it hidden and
                // rewrites the event as ACTION_UP.
                if (dist < 0 && headerParams.topMargin > hiddenTopMargin - 5 && headerParams.topMargin < hiddenTopMargin + 5) {
                    headerParams.topMargin = hiddenTopMargin;
                    header.setLayoutParams(headerParams);
                    event.setAction(MotionEvent.ACTION_UP);
                    return true;
                }
                // The header follows a third of the drag in integer math. With a 100 px header, a
                // 450 px drag gives 150, so the margin is 50 and release leads to onRefresh. A 150
                // px drag gives 50, so the margin is -50 and the header slides back.
                headerParams.topMargin = dist * 4 / 12 + hiddenTopMargin;
                header.setLayoutParams(headerParams);
                break;
            }
        }
        return false;
    }
}
