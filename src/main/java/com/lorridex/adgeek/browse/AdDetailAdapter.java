/*
 * Hands a fixed list of views to a ViewPager: instantiateItem adds the view at a position to the
 * container and returns that same view as the page key. isViewFromObject is therefore a plain
 * identity test, and destroyItem removes that view again. The list is kept by reference.
 */
package com.lorridex.adgeek.browse;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over the detail views that AdDetailActivity inflated, one per ad.
 */
public class AdDetailAdapter extends PagerAdapter {
	private List<View> views;

	public AdDetailAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
