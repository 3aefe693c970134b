/*
 * Fed keywords wait in vecKeywords until go2Show, which lays them out at once or, if the view has
 * no size yet, sets pending so onSizeChanged shows them once sized. show replaces all existing
 * children with one TextView per keyword, each in its own horizontal band with a random size,
 * color and left offset, animated in, then empties the queue.
 */
package com.lorridex.android.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

/**
 * Shows the fed keywords as tappable TextViews scattered over the view, one per row. A tap hands
 * the TextView to the item click listener.
 */
public class KeywordsFlow extends FrameLayout {
	/**
	 * Cap on queued keywords; feedKeyword refuses more.
	 */
	private static final int MAX = 10;
	private static final int[] COLORS = { 0xff3b8ed4, 0xffe0620d, 0xff48a23f, 0xff8e5ac7, 0xffd4463b };

	private Vector<String> vecKeywords = new Vector<String>(MAX);
	private OnClickListener itemClickListener;
	private long animDuration = 800;
	/**
	 * Set when go2Show ran before layout; cleared once the deferred show is posted.
	 */
	private boolean pending;
	private Random random = new Random();

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		animDuration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	/** 最多 MAX 个, 满了返回 false */
	public boolean feedKeyword(String keyword) {
		if (vecKeywords.size() >= MAX) {
			return false;
		}
		return vecKeywords.add(keyword);
	}

	/** 显示已放入的关键字, 淡入并放大 (调用方只用 animType 1); 未布局好时等到有大小再显示 */
	public void go2Show(int animType) {
		// animType is not used; every show uses the same fade-and-grow animation.
		if (getWidth() == 0 || getHeight() == 0) {
			pending = true;
			return;
		}
		show();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pending && w > 0 && h > 0) {
			pending = false;
			// Posting defers adding children until after the current size change and layout pass.
			post(new Runnable() {
				@Override
				public void run() {
					show();
				}
			});
		}
	}

	private void show() {
		removeAllViews();
		int count = vecKeywords.size();
		int width = getWidth();
		// Example: height 500 with 5 keywords gives bands of 100 px; max(count, 1) avoids dividing
		// by zero when empty.
		int rowHeight = getHeight() / Math.max(count, 1);
		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(vecKeywords.get(i));
			// Text size is 14 to 21 sp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(8));
			tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setSingleLine(true);
			tv.setOnClickListener(itemClickListener);
			int textWidth = (int) tv.getPaint().measureText(vecKeywords.get(i));
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Example: width 480, text 100 px gives a left margin of 0 to 379; text wider than the
			// view gets margin 0.
			lp.leftMargin = random.nextInt(Math.max(width - textWidth, 1));
			lp.topMargin = i * rowHeight;
			addView(tv, lp);
			tv.startAnimation(animation());
		}
		// Clearing means a second go2Show without new feeds removes the old words and shows
		// nothing.
		vecKeywords.clear();
	}

	private Animation animation() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.setDuration(animDuration);
		return set;
	}
}
