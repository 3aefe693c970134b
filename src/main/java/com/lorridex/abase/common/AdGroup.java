/*
 * Lays its children side by side, each as wide as the group, and shows one at a time by scrolling
 * its own content sideways. snapToScreen starts a 500 ms Scroller animation towards a page and
 * tells the callback that page at once; computeScroll then moves scrollX each frame until the
 * Scroller finishes. Once a sideways move passes the touch slop, touches are intercepted:
 * onTouchEvent then drags the content with the finger and, on release, snaps to the page beside or
 * back. curScreen is shared by these paths and by onLayout.
 */
package com.lorridex.abase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 广告栏: the views added to it are pages side by side, one shown at a time.
 * change() moves to the next page (after the last, the first), a swipe moves to the page beside,
 * and the callback is told the page now shown.
 */
public class AdGroup extends ViewGroup {
	/** Told the index of the page now shown. */
	public interface ScrollToScreenCallback {
		public void callback(int currentIndex);
	}

	private Scroller scroller;
	private int curScreen = 0;
	private int touchSlop;
	private float downX, lastX;
	private boolean dragging = false;
	private ScrollToScreenCallback callback;

	public AdGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback callback) {
		this.callback = callback;
	}

	/** Shows the next page, after the last the first. */
	public void change() {
		if (getChildCount() > 0) {
			snapToScreen((curScreen + 1) % getChildCount());
		}
	}

	private void snapToScreen(int which) {
		// Clamps into 0..count-1; with no children this gives max(0, -1) = 0. Example: 3 pages,
		// width 400, scrollX 250 and which 2 give dx = 800 - 250 = 550.
		which = Math.max(0, Math.min(which, getChildCount() - 1));
		int dx = which * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 500);
		// curScreen and the callback change when the animation starts, not when it ends, so the
		// dots already show the target page.
		curScreen = which;
		invalidate();
		if (callback != null) {
			callback.callback(curScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Resets the scroll to the current page only while no animation runs, so a layout pass in
		// mid-animation does not cut it short.
		if (scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A down that lands while a snap is still moving is taken at once, so the user can
			// catch the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Content moves against the finger: a finger moving 10 px right gives lastX - x = -10,
			// which scrolls towards the previous page.
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// 滑过四分之一宽度就翻到旁边一页, 否则回到本页
			float dx = x - downX;
			// Integer quarter width: at width 400 the bound is 100. dx 120 goes back a page unless
			// on the first; dx -120 goes on unless on the last; any other release snaps back to
			// curScreen.
			if (dx > getWidth() / 4 && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (dx < -getWidth() / 4 && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				snapToScreen(curScreen);
			}
			break;
		}
		// Claims every event so the group receives the rest of the gesture.
		return true;
	}
}
