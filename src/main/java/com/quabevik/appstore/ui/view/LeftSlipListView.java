/*
 * ListView whose rows slide left to show a button behind them; each row needs its content as child
 * 0 and the button as child 1. onTouchEvent sends down, move and up to handleDown, handleMove and
 * handleUp, which set the content's left margin on the touched row. The opened flag records a
 * shown button, and FreshLayout reads it to hold back its pull.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LeftSlipListView extends ListView {

  private LinearLayout.LayoutParams contentParams;
  private ViewGroup itemView;
  private int downX;
  private int downY;
  /**
   * Reveal width from the last release that had one; while it is nonzero, a rightward move blocks
   * the item click at release.
   */
  int swipeOffset = 0;
  private int deleteButtonWidth;
  private int screenWidth;
  private boolean opened; //后面的删除按钮是否显示

  private boolean allowSwipe = true;

  public LeftSlipListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LeftSlipListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    screenWidth = outMetrics.widthPixels;
  }

  private void handleDown(MotionEvent event) {
    if(opened) {
      close();
    }
    downX = (int) event.getX();
    downY = (int) event.getY();
    // getChildAt indexes only the visible rows, so the first visible position is subtracted from
    // the adapter position. The content is widened to the screen width, which pushes the button
    // off the right edge.
    itemView = (ViewGroup) getChildAt(this.pointToPosition(downX, downY) - getFirstVisiblePosition());
    if (itemView != null) {
      deleteButtonWidth = itemView.getChildAt(1).getLayoutParams().width;
      contentParams = (LinearLayout.LayoutParams) itemView.getChildAt(0).getLayoutParams();
      contentParams.width = screenWidth;
      itemView.getChildAt(0).setLayoutParams(contentParams);
    } else {
      contentParams = null;
    }
  }

  private boolean handleMove(MotionEvent event) {
    int moveX = (int) event.getX();
    int moveY = (int) event.getY();
    if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
      if (moveX < downX) {
        // The content moves half the finger distance, capped at the button width: with a 200 px
        // button, 300 px left gives -150 and 500 px gives -200.
        int leftMargin = (moveX - downX) / 2;
        if (-leftMargin >= deleteButtonWidth) {
          leftMargin = -deleteButtonWidth;
        }
        if (itemView != null && contentParams != null) {
          contentParams.leftMargin = leftMargin;
          itemView.getChildAt(0).setLayoutParams(contentParams);
        }
      } else {
        close();
        if(swipeOffset != 0) {
          allowSwipe = false;
        }else {
          allowSwipe = true;
        }
      }
      return true;
    } else {
      // Mostly vertical moves get the normal list scrolling.
      return super.onTouchEvent(event);
    }
  }

  /**
   * @return true 代表执行了item的onclick事件
   */
  private boolean handleUp() {
    if(contentParams != null && -contentParams.leftMargin > 0) {
      swipeOffset = -contentParams.leftMargin;
    }
    if (contentParams != null) {
      // The row snaps open once at least half the button shows; returning false keeps the up event
      // away from ListView, so no item click fires.
      if (-contentParams.leftMargin >= deleteButtonWidth / 2) {
        contentParams.leftMargin = -deleteButtonWidth;
        opened = true;
        return false;
      } else if(-contentParams.leftMargin > 0 && -contentParams.leftMargin < 2) {
        opened = true;
        return false;
      }else {
        // Under half revealed, the row closes, and the click goes through only if no rightward
        // move has blocked it.
        close();
        if(allowSwipe) {
          return true;
        }else {
          allowSwipe = true;
          opened = true;
          return false;
        }
       
      }
    } else {
      if (itemView != null) {
        itemView.getChildAt(0).setLayoutParams(contentParams);
      }
    }
    return false;
  }
 
  public boolean isOpened() {
    return opened;
  }
 
  public void close() {
    if (itemView != null && contentParams != null) {
      contentParams.leftMargin = 0;
      itemView.getChildAt(0).setLayoutParams(contentParams);
    }
    opened = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        handleDown(event);
        break;
      case MotionEvent.ACTION_UP:
        if(!handleUp()) {
          return false;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        return handleMove(event);
    }
    return super.onTouchEvent(event);
  }
}
