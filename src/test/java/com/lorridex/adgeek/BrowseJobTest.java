package com.lorridex.adgeek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdDetailActivity;
import com.lorridex.adgeek.browse.BrowseAdActivity;
import com.lorridex.android.base.Cons;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The browse tab, its collection and category tabs, the lock and favourite toggles. */
public class BrowseJobTest extends AppCase {

	@Test
	public void browse() throws Exception {
		HomeActivity home = loginHome("13800000010", "pass10");
		click(home.findViewById(R.id.rBrowse));
		FragmentActivity a = current(home, HomeActivity.TAB_BROWSE);
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		String[] titles = {"我的收藏", "商场优惠", "超市优惠", "餐饮美食", "数码家电", "服饰美妆"};
		assertEquals(titles.length, strip.getChildCount());
		for (int i = 0; i < titles.length; i++) assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText());
		assertEquals(0, list(a, 0).getCount());
		click(strip.getChildAt(1));
		assertEquals(3, list(a, 1).getCount());

		// lock on, then off: each reload shows the server's flag
		click(list(a, 1).getChildAt(0).findViewById(R.id.iLock));
		assertEquals("锁屏设置成功", toast());
		assertEquals(R.drawable.checkin, icon(list(a, 1).getChildAt(0), R.id.iLock));
		assertEquals(2001, DetailJobTest.ads("auth/getLockedAdList.do").get(0).getAdId());
		click(list(a, 1).getChildAt(0).findViewById(R.id.tLock));
		assertEquals(R.drawable.check, icon(list(a, 1).getChildAt(0), R.id.iLock));
		assertEquals(0, DetailJobTest.ads("auth/getLockedAdList.do").size());

		click(list(a, 1).getChildAt(1).findViewById(R.id.tFavorite));
		assertEquals("收藏成功", toast());
		assertEquals(R.drawable.checkin, icon(list(a, 1).getChildAt(1), R.id.iFavorite));

		// no server: a page's load and a toggle say so, and their progress bars stop
		String url = Cons.SERVER_URL;
		Cons.SERVER_URL = "http://127.0.0.1:1/adgeek/";
		click(list(a, 1).getChildAt(0).findViewById(R.id.iLock));
		assertEquals("网络连接失败, 请稍后再试", toast());
		assertEquals(View.GONE, a.findViewById(R.id.running).getVisibility());
		click(strip.getChildAt(3));
		assertEquals(View.GONE, ((View) list(a, 3).getParent()).findViewById(R.id.running).getVisibility());
		Cons.SERVER_URL = url;

		click(list(a, 1).getChildAt(2));
		Intent detail = nextStarted();
		assertEquals(AdDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2003, detail.getLongExtra("id", 0));
		assertEquals(3, ((List<?>) detail.getSerializableExtra("data")).size());

		// back through another tab: the collection tab, opened again, holds the ad; its favourite toggle takes it out
		click(home.findViewById(R.id.rHome));
		click(home.findViewById(R.id.rBrowse));
		a = current(home, HomeActivity.TAB_BROWSE);
		assertEquals(1, list(a, 0).getCount());
		assertEquals(2002, ((Ad) list(a, 0).getAdapter().getItem(0)).getAdId());
		click(list(a, 0).getChildAt(0).findViewById(R.id.iFavorite));
		assertEquals(0, list(a, 0).getCount());
		assertEquals(0, DetailJobTest.ads("auth/getUserCollect.do").size());

		// a category opened again takes the place of the one opened before
		home.toShop();
		settle();
		a = current(home, HomeActivity.TAB_BROWSE);
		home.toShop();
		settle();
		assertTrue(a.isDestroyed());

		// asked for the charity tab: the second tab shows once the tabs are there
		Intent charity = new Intent(app, BrowseAdActivity.class).putExtra("to", "charity");
		a = Robolectric.buildActivity(BrowseAdActivity.class, charity).setup().get();
		settle();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
	}

	/** Recreated (a rotation): the pages the fragment manager restores keep their category and take the toggles. */
	@Test
	public void recreated() throws Exception {
		loginHome("13800000011", "pass11");
		call("auth/collect.do", "adId", 2002, "action", 0);
		ActivityController<BrowseAdActivity> c = Robolectric.buildActivity(BrowseAdActivity.class).setup();
		settle();
		c.recreate();
		settle();
		assertEquals(3, list(c.get(), 1).getCount());
		click(list(c.get(), 0).getChildAt(0).findViewById(R.id.iFavorite));
		assertEquals(0, list(c.get(), 0).getCount());
	}

	private static ListView list(FragmentActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
				.getView().findViewById(R.id.list);
	}

	private static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
