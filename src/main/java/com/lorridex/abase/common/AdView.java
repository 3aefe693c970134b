package com.lorridex.abase.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorridex.abase.R;

/**
 * 广告栏的页码圆点: one dot per page of an AdGroup, the dot of the page shown is marked.
 */
public class AdView extends LinearLayout implements AdGroup.ScrollToScreenCallback {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Makes one dot per page. */
	public void setCount(int count) {
		removeAllViews();
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(R.drawable.page_indicator);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(iv, lp);
		}
	}

	/** Marks dot i (page_indicator_focused), the others get page_indicator. */
	public void generatePageControl(int currentIndex) {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView iv = (ImageView) getChildAt(i);
			iv.setImageResource(i == currentIndex ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	@Override
	public void callback(int currentIndex) {
		generatePageControl(currentIndex);
	}
}
