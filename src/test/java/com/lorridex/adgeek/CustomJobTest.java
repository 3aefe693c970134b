/*
 * Checks that the lock and browse toggles on the custom-category screen, reached from the home
 * page's lCustom entry, change a category's flags both in the list and on the server. rows
 * flattens every Category into "name isLock isBrowse", joined by commas, so one assertion compares
 * the whole list state.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Category;
import com.lorridex.adgeek.home.CustomActivity;

import org.junit.Test;

/** Custom categories, reached from the home page's 定制分类. */
public class CustomJobTest extends AppCase {

	@Test
	public void lockAndBrowseTogglesChangeServerAndList() throws Exception {
		HomeActivity home = loginHome("13800000002", "secret2");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lCustom));
		Activity custom = current(home, HomeActivity.TAB_HOME);
		assertEquals(CustomActivity.class, custom.getClass());
		ListView list = (ListView) custom.findViewById(R.id.list);
		// At the start every category has isLock 0 and isBrowse 1.
		assertEquals("商场优惠 0 1,超市优惠 0 1,餐饮美食 0 1,数码家电 0 1,服饰美妆 0 1", rows(list));

		// A fresh row view from getView(2) carries the handlers for 餐饮美食; the icon and its label
		// both toggle, so iLock here and tLock below each flip the lock flag, and tBrowse here and
		// iBrowse below each flip the browse flag.
		click(adapter(list).getView(2, null, list).findViewById(R.id.iLock));
		click(adapter(list).getView(3, null, list).findViewById(R.id.tBrowse));
		assertEquals("商场优惠 0 1,超市优惠 0 1,餐饮美食 1 1,数码家电 0 0,服饰美妆 0 1", rows(list));
		// the server holds them: 餐饮美食's two ads are now lock-screen ads
		assertEquals(2, call("auth/getLockedAdList.do").getItem().size());

		click(adapter(list).getView(2, null, list).findViewById(R.id.tLock));
		click(adapter(list).getView(3, null, list).findViewById(R.id.iBrowse));
		assertEquals("商场优惠 0 1,超市优惠 0 1,餐饮美食 0 1,数码家电 0 1,服饰美妆 0 1", rows(list));
		// With the lock cleared the server lists no lock-screen ads.
		assertEquals(0, call("auth/getLockedAdList.do").getItem().size());
	}

	private static ListAdapter adapter(ListView list) {
		// The list has header views; unwrapping gives positions that index categories from 0.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** name, isLock and isBrowse of each row. */
	private static String rows(ListView list) {
		ListAdapter a = adapter(list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			Category c = (Category) a.getItem(i);
			// The empty prefix at i == 0 keeps a leading comma out of the string.
			sb.append(i == 0 ? "" : ",").append(c.getCateName()).append(' ').append(c.getIsLock()).append(' ').append(c.getIsBrowse());
		}
		return sb.toString();
	}
}
