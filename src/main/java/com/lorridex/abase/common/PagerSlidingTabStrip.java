/*
 * Keeps a row of TextView tabs in a horizontal LinearLayout inside the scroll view, and draws the
 * underline, the indicator and the dividers itself in onDraw. setViewPager builds the tabs from
 * the adapter's titles and installs PageListener on the pager. From then on the pager's callbacks
 * update currentPosition, currentPositionOffset and scrollState, which onDraw and scrollToChild
 * read. Tab taps go the other way, through setCurrentItem on the pager. tabCount is read only in
 * setViewPager, so the pager needs its adapter before that call; without one no tabs are made.
 */
package com.lorridex.abase.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorridex.abase.R;

/**
 * 页签条: the row of tabs above a ViewPager, one tab per page title. A tap on a tab selects its
 * page; the current tab is selected and underlined by the indicator, which follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount = 0;
	private int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next page, as onPageScrolled
	 * reports it.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * Last scroll state the pager reported; onPageSelected uses it to tell a direct jump from a
	 * swipe.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	/**
	 * Last value passed to scrollTo, kept so that repeated calls with the same target are skipped.
	 */
	private int lastScrollX = 0;
	private Paint rectPaint;
	private Paint dividerPaint;

	// the layouts set textColor, the indicator colour, the tab background and shouldExpand; the rest is fixed
	private ColorStateList textColor;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackground = 0;
	private boolean shouldExpand = false;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// Without this the scroll view would skip onDraw, and the indicator would not be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// dp turned into pixels for the screen, e.g. 3 dp at density 2 gives 6 px.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		textColor = a.getColorStateList(R.styleable.PagerSlidingTabStrip_android_textColor);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackground);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		// The cast truncates, so at density 0.75 one dp gives 0; the max keeps dividers at least 1
		// px wide.
		dividerPaint.setStrokeWidth(Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm)));
	}

	/** Makes one tab per page title of the pager's adapter and follows the pager. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// ViewPager holds one such listener, so this replaces any set before.
		pager.setOnPageChangeListener(new PageListener());
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		// Clamps to the last tab; with no tabs it gives 0, and onDraw and scrollToChild then
		// return early because 0 >= tabCount.
		currentPosition = Math.min(pager.getCurrentItem(), Math.max(tabCount - 1, 0));
		currentPositionOffset = 0f;
		select(currentPosition);
		// Tab left edges are known only after layout, so the first scroll waits for a global
		// layout, and the listener removes itself so it runs once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				scrollToChild(currentPosition, 0);
			}
		});
		invalidate();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		if (textColor != null) {
			tab.setTextColor(textColor);
		}
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		if (tabBackground != 0) {
			tab.setBackgroundResource(tabBackground);
		}
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap only asks the pager; the pager's callbacks then update the strip.
				pager.setCurrentItem(position);
			}
		});
		// With shouldExpand each tab gets width 0 and weight 1, so all tabs share the width
		// equally; otherwise each wraps its text.
		LinearLayout.LayoutParams lp = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, lp);
	}

	// 当前页签设为选中状态 (textColor 可以是按 state_selected 变色的 selector)
	private void select(int position) {
		for (int i = 0; i < tabCount; i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (position >= tabCount) {
			return;
		}
		// Example at density 1 (scrollOffset 52): tab at left 300 with offset 40 gives 300 + 40 -
		// 52 = 288.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Keeps the target tab scrollOffset px in from the left edge so the tab before it stays in
		// sight; at the very start the first tab sits flush.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing to draw when there are no tabs; getChildAt would give null.
		if (currentPosition >= tabCount) {
			return;
		}
		int height = getHeight();
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 指示条在当前页签下, 翻页时向下一个页签移动
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Example: current tab 0..100, next 100..240, offset 0.25: left = 25 + 0 = 25, right = 60
		// + 75 = 135.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of each tab except the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Guards getChildAt against pages beyond the tabs that were built.
			if (position >= tabCount) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The pixel offset is the page fraction of the current tab's width, so the strip
			// scrolls along with the swipe.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			// Once settled, aligns to the pager's final page with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Selection changes here even in mid-swipe; during a swipe the indicator is left to
			// onPageScrolled.
			select(position);
			// 没有滑动过程时 (直接跳页), 指示条直接移到该页签
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = position;
				currentPositionOffset = 0f;
				scrollToChild(position, 0);
				invalidate();
			}
		}
	}
}
