/*
 * onTouchEvent drives both gestures. While the first row is visible, drags resize the header by
 * the drag divided by OFFSET_RADIO, and a release with the header taller than its measured content
 * starts a refresh. While the last row is visible, upward drags add to mFooterPull, and a release
 * past PULL_LOAD_MORE_DELTA, or a footer tap, starts loading more once setPullLoadEnable(true) has
 * been called. mPullRefreshing and mPullLoading stay set until the caller calls stopRefresh or
 * stopLoadMore, and meanwhile block a second start of the same action.
 */
package com.lorridex.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with XListViewHeader on top (pull down past its height to refresh) and a footer
 * (pull up or tap to load more).
 */
public class XListView extends ListView {
	/**
	 * Example: a 90 px finger drag grows the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;	// 下拉阻尼
	/**
	 * Raw pixels, not dp, so the distance feels shorter on dense screens.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;	// 上拉多少像素松开加载更多

	/**
	 * -1 marks no previous position; set again on DOWN or the first event after a release.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private View mHeaderViewContent;
	/**
	 * Stays 0 until a layout gives the content a positive height; while 0 a pull never shows READY
	 * and a release never refreshes.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Upward distance gathered during the current gesture; cleared on DOWN and on release.
	 */
	private float mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = mHeaderView.findViewById(ViewCons.xlistview_header_content);
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		View more = LayoutInflater.from(context).inflate(ViewCons.xlistview_footer, null);
		mFooterView.addView(more, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterContent = more.findViewById(ViewCons.xlistview_footer_content);
		mFooterProgressBar = more.findViewById(ViewCons.xlistview_footer_progressbar);
		mFooterHintView = (TextView) more.findViewById(ViewCons.xlistview_footer_hint_textview);

		// 头部内容的高度, 布局完成后才有
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Only positive heights are stored, so a later layout where the content reports 0
				// keeps the last measured value.
				if (mHeaderViewContent != null && mHeaderViewContent.getHeight() > 0) {
					mHeaderViewHeight = mHeaderViewContent.getHeight();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次, 且在 setAdapter 之前
		if (!mIsFooterReady) {
			// The flag is set before adding, so repeated setAdapter calls add the footer once.
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling hides the footer's content and drops the tap handler, but the footer view
		// stays in the list.
		if (!mEnablePullLoad) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears mPullLoading, so a load left running when it was disabled no longer
			// blocks new ones.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		// No-op unless refreshing; the header collapses to 0 at once, without animation.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setVisiableHeight(0);
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * Both states hide the progress bar and show the hint; ready only selects which text.
	 */
	private void setFooterState(boolean ready) {
		mFooterProgressBar.setVisibility(View.INVISIBLE);
		mFooterHintView.setVisibility(View.VISIBLE);
		mFooterHintView.setText(ready ? ViewCons.xlistview_footer_hint_ready : ViewCons.xlistview_footer_hint_normal);
	}

	private void updateHeaderHeight(float delta) {
		// delta may be negative: visible height 100 with delta -20 becomes 80.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			// The state stays REFRESHING during a refresh; otherwise READY only once the header
			// exceeds its content height.
			if (mHeaderViewHeight > 0 && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list pinned to its top while the header resizes.
		setSelection(0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards against a tap and a pull both starting a load, and against starting while
		// disabled.
		if (!mEnablePullLoad || mPullLoading) return;
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHintView.setVisibility(View.GONE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position if a move arrives without a DOWN having been seen, so the first delta
		// is 0, not a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// getRawY is in screen coordinates; a positive delta means the finger moved down.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header shows, upward moves also go here so the header can shrink back.
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 第一项可见且头部已露出或在下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0 && mEnablePullLoad && !mPullLoading) {
				// 最后一项可见且在上拉
				mFooterPull -= deltaY;
				// Example: three moves of -20 px bring the pull to 60, past 50, so the ready hint
				// shows.
				setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA);
			}
			break;
		// UP, CANCEL and any other action all count as a release.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				int height = mHeaderView.getVisiableHeight();
				// A refresh starts only when the header was pulled beyond its measured content
				// height.
				if (!mPullRefreshing && mHeaderViewHeight > 0 && height > mHeaderViewHeight) {
					startRefresh();
				}
				// 刷新中停在头部高度, 否则收起
				if (height > 0) {
					mHeaderView.setVisiableHeight(mPullRefreshing ? mHeaderViewHeight : 0);
				}
			}
			// A pull past the threshold starts loading; a smaller nonzero pull just restores the
			// normal hint.
			if (mFooterPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			} else if (mFooterPull > 0) {
				setFooterState(false);
			}
			mFooterPull = 0;
			break;
		}
		// Always passed on to ListView so scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called on the UI thread from a touch release; the caller ends it with stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called on a pull release or footer tap; the caller ends it with stopLoadMore.
		 */
		public void onLoadMore();
	}
}
