package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorridex.abase.common.AdGroup;
import com.lorridex.abase.common.AdView;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.base.LockService;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdDetailActivity2;
import com.lorridex.adgeek.browse.CategoryGroup;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.WebUtils;

import java.time.Duration;

import org.junit.Test;

/** The home page after login (FirstActivity in the home tab's HomeGroup). */
public class HomePageJobTest extends AppCase {

	@Test
	public void homePageShowsBannerGridAndOpensThem() throws Exception {
		HomeActivity home = loginHome("13800000001", "secret1");
		// the token the page fetched is the one every call sends
		assertTrue(WebUtils.token.length() > 0);
		assertEquals(WebUtils.token, AUtil.get(app, "Token"));
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// the server puts categories the user does not browse last; the page still shows 商场优惠, 超市优惠 first
		call("auth/setCateBrowse.do", "cateId", 1, "action", 0);
		call("auth/setCateBrowse.do", "cateId", 2, "action", 0);
		AdView gone = (AdView) current(home, HomeActivity.TAB_HOME).findViewById(R.id.adView);
		click(home.findViewById(R.id.rHome));
		Activity first = current(home, HomeActivity.TAB_HOME);
		ListAdapter grid = ((ListView) first.findViewById(R.id.list)).getAdapter();
		assertEquals(3, grid.getCount());
		assertEquals("商场优惠|超市优惠", names((CategoryGroup) grid.getItem(0)));
		assertEquals("餐饮美食|数码家电", names((CategoryGroup) grid.getItem(1)));
		assertEquals("服饰美妆|null", names((CategoryGroup) grid.getItem(2)));

		// banner: the three index ads with their images, one dot each, turning every 3 s
		AdGroup banner = (AdGroup) first.findViewById(R.id.adGroup);
		AdView dots = (AdView) first.findViewById(R.id.adView);
		assertEquals(3, banner.getChildCount());
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) assertTrue(((ImageView) banner.getChildAt(i)).getDrawable() != null);
		assertEquals(0, focusedDot(dots));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, focusedDot(dots));
		// the page that rHome replaced turns its banner no more
		assertEquals(0, focusedDot(gone));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
		assertEquals(0, focusedDot(dots));

		click(banner.getChildAt(1));
		Intent detail = nextStarted();
		assertEquals(AdDetailActivity2.class.getName(), detail.getComponent().getClassName());
		assertEquals(2002, ((Ad) detail.getSerializableExtra("ad")).getAdId());

		// a category opens in the browse tab on its own tab
		View row = grid.getView(1, null, null);
		click(row.findViewById(R.id.lCategory2));
		assertEquals(HomeActivity.TAB_BROWSE, home.getTabHost().getCurrentTabTag());
		assertEquals("数码家电", shownTab(home));

		// the shop entry opens 商场优惠 the same way
		click(home.findViewById(R.id.rHome));
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lShop));
		assertEquals(HomeActivity.TAB_BROWSE, home.getTabHost().getCurrentTabTag());
		assertEquals("商场优惠", shownTab(home));
		assertNull(nextStarted());
	}

	private static String names(CategoryGroup g) {
		return g.getCategory1().getCateName() + "|" + (g.getCategory2() == null ? null : g.getCategory2().getCateName());
	}

	private static int focusedDot(AdView dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = (ImageView) dots.getChildAt(i);
			if (shadowOf(dot.getDrawable()).getCreatedFromResId() == com.lorridex.abase.R.drawable.page_indicator_focused) return i;
		}
		return -1;
	}

	private static String shownTab(HomeActivity home) {
		ViewPager pager = (ViewPager) current(home, HomeActivity.TAB_BROWSE).findViewById(R.id.pager);
		return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
	}
}
