/*
 * A banner pager that advances one page every three seconds through a Handler and a Runnable that
 * reposts itself. Scrolling pauses while a finger is down and resumes on release or cancel.
 * dispatchTouchEvent reads each touch before the pager sees it: a tap on a side page moves one
 * page toward it, and a short, nearly still tap on the centred page reports the current index,
 * wrapped by the URL count, to the click listener. setImgUrlData fills the URL list that a new
 * BannerAdapter shares, then starts auto-scrolling.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.quabevik.appstore.adapter.BannerAdapter;

import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ClipViewPager extends ViewPager {
	/**
	 * Reset on every ACTION_DOWN and set only when the lifting finger lands in the middle strip of
	 * the screen.
	 */
	public boolean clicked=false;
	private Context context;
	private int downX;
	private long downTime;
	private OnHeaderViewClickListener headerClickListener;
	private Handler handler = null;
	private AutoScrollTask autoScrollTask = null;
	private List<String> imgUrls;// advertisement banner url data
	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	/**
	 *  initialization
	 */
	private void init() {
		autoScrollTask = new AutoScrollTask();
		handler = new Handler();
		imgUrls = new ArrayList<String>();
	}
	/**
	 * find out which child view in viewpager has been touched
	 * 
	 * @param event
	 * @return touched child view
	 */
	private View findTouchedChild(MotionEvent event) {
		// The hit test uses each child's horizontal screen span but the pager's own vertical span,
		// with strict bounds. A child spanning x 100 to 400 matches a touch at raw x 250 anywhere
		// strictly inside the pager's height, but not at exactly x 100.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = this.getChildAt(i);
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);
			int[] pagerLoc = new int[2];
			this.getLocationOnScreen(pagerLoc);
			int left = loc[0];
			int top = pagerLoc[1];
			int right = loc[0] + v.getWidth();
			int bottom = pagerLoc[1] + this.getHeight();
			if (event.getRawX() > left && event.getRawX() < right
					&& event.getRawY() > top && event.getRawY() < bottom) {
				return v;
			}
		}
		return null;
	}
	public void startAutoScroll() {
		autoScrollTask.start();
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getAdapter() != null) {
			autoScrollTask.start();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		autoScrollTask.stop();
		super.onDetachedFromWindow();
	}
	@Override
	/**
	 * 对于banner使用触发事件来代替onClickListener监听事件，按下时暂停自动翻页，抬起时延迟恢复。
	 * 
	 **/
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Stopping on down and starting on up means the first automatic page turn after a
			// touch comes a full 3 seconds after release.
			autoScrollTask.stop();
			downX = (int) event.getX();
			downTime = System.currentTimeMillis();
			clicked=false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			autoScrollTask.start();
			View touchedView = findTouchedChild(event);
			int rawX = (int) event.getRawX();
			if (touchedView != null) {
				// With a screen 1080 px wide and a child 600 px wide, half is 540 and halfView is
				// 300. A release before x 240 goes back a page, one after x 840 goes forward, and
				// anything between counts as a click.
				int half = DisplayUtil.getScreenWidth() / 2;
				int halfView = touchedView.getWidth() / 2;
				if (rawX < half - halfView)// 判断点击位置是否在当前图片左侧
				{
					this.setCurrentItem(getCurrentItem() - 1);
				} else if (rawX > half + halfView)// 判断点击位置是否在当前图片右侧
				{
					this.setCurrentItem(getCurrentItem() + 1);
				} else {
					clicked=true;
				}

			}
			int move = (int) event.getX();
			long time = System.currentTimeMillis();
			// A click needs at most 20 px of horizontal travel, under 500 ms, and the centred
			// page. The modulo maps a growing item position back to a URL, so item 7 with 3 URLs
			// reports 1.
			if (Math.abs(downX - move) <= 20 && time - downTime < 500&& clicked) {
				headerClickListener.onHeaderViewClick(getCurrentItem()% imgUrls.size());
			}
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			autoScrollTask.start();
		}

		// Every event still reaches the ViewPager, so swiping keeps working alongside the tap
		// handling.
		return super.dispatchTouchEvent(event);
	}
	
	public void setImgUrlData(List<String> data) {
		imgUrls.clear();
		imgUrls.addAll(data);
		BannerAdapter adapter= new BannerAdapter(context);
		adapter.setImageUrls(imgUrls);
		setAdapter(adapter);
		startAutoScroll();
	}

	/**
	 * click listener interface
	 * 
	 */
	public interface OnHeaderViewClickListener {
		void onHeaderViewClick(int index);
	}
	/**
	 * set click listener
	 * 
	 * @param listener
	 */
	public void setOnHeaderViewClickListener(
			OnHeaderViewClickListener listener) {
		this.headerClickListener = listener;
	}
	/**
	 * The running flag makes repeated start or stop calls no-ops. removeCallbacks in start drops
	 * any post still queued before scheduling a new one.
	 */
	private class AutoScrollTask implements Runnable {
		boolean running = false;

		public void start() {
			if (!running) {
				running = true;
				handler.removeCallbacks(this);
				handler.postDelayed(this, 3000);
			}
		}

		public void stop() {
			if (running) {
				handler.removeCallbacks(this);
				running = false;
			}
		}

		@Override
		public void run() {
			if (running) {
				ClipViewPager.this.setCurrentItem(
						ClipViewPager.this.getCurrentItem() + 1);
				// The task reposts itself only while running, so stop ends the loop both by
				// clearing the flag and by removing the pending post.
				handler.postDelayed(this, 3000);
			}
		}
	}
}
