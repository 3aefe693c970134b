/*
 * Inflates the three welcome pages and hands them to a pager through AdDetailAdapter.
 * onPageSelected keeps the three dot images in step with the page shown. Only the start button on
 * the third page ends the screen; the pager's other two callbacks do nothing.
 */
package com.lorridex.adgeek.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.browse.AdDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run pages, swiped in a pager. The dots page0 to page2 mark the page shown, and the start
 * button of the last page closes the screen.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		List<View> views = new ArrayList<View>();
		views.add(getLayoutInflater().inflate(R.layout.welcome1, null));
		views.add(getLayoutInflater().inflate(R.layout.welcome2, null));
		View last = getLayoutInflater().inflate(R.layout.welcome3, null);
		views.add(last);
		// The button is looked up in the inflated page, because that page is not yet in the
		// activity's view tree.
		last.findViewById(R.id.bStart).setOnClickListener(this);
		dots = new ImageView[] { (ImageView) findViewById(R.id.page0),
				(ImageView) findViewById(R.id.page1), (ImageView) findViewById(R.id.page2) };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new AdDetailAdapter(views));
		pager.setOnPageChangeListener(this);
		// The pager does not report its first page to the listener, so the first dot is marked
		// here.
		onPageSelected(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bStart) {
			finish();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Three dots for three pages; a position past the dots would mark none.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.page_now : R.drawable.page);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
