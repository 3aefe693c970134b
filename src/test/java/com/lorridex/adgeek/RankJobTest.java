package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.android.base.XListViewHeader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The ranking, reached from the home page's 排行榜; and the list paging it rests on. */
public class RankJobTest extends AppCase {

	@Test
	public void tabsOrderByViewsAndBuysAndLockFlips() throws Exception {
		HomeActivity home = loginHome("13800000003", "secret3");
		for (int i = 0; i < 2; i++) call("auth/getAdDetail.do", "adId", 2005);
		call("auth/getAdDetail.do", "adId", 2009);
		for (int i = 0; i < 2; i++) call("auth/uploadBuyClick.do", "adId", 2011);
		call("auth/uploadBuyClick.do", "adId", 2004);
		Activity rank = open(home);
		ListView list = (ListView) rank.findViewById(R.id.list);
		assertEquals("2005:2 2009:1", top(list, 2));
		assertEquals("2", text(row(list, 0), R.id.tBrowseCount));

		click(rank.findViewById(R.id.tBuy));
		assertEquals("2011:2 2004:1", top(list, 2));
		assertEquals("本月购买数", text(row(list, 0), R.id.tBrowseCountLabel));
		// no buys: the count is hidden
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.tBrowseCount).getVisibility());

		click(row(list, 0).findViewById(R.id.iLock));
		assertEquals(1, ((Ad) adapter(list).getItem(0)).getIsLock());
		assertEquals("取消锁屏", text(row(list, 0), R.id.tLock));
		assertEquals(1, call("auth/getLockedAdList.do").getItem().size());
		click(row(list, 0).findViewById(R.id.tLock));
		assertEquals(0, ((Ad) adapter(list).getItem(0)).getIsLock());
	}

	@Test
	public void loadMoreAppendsNextPagePullRefreshesFirstPage() throws Exception {
		HomeActivity home = loginHome("13800000004", "secret4");
		Activity rank = open(home);
		ListView list = (ListView) rank.findViewById(R.id.list);
		// a full first page of Cons.PAGE_SIZE keeps pull-to-load on; a tap on the footer loads more after the delay
		assertEquals(10, adapter(list).getCount());
		assertEquals(View.VISIBLE, footerContent(list).getVisibility());
		click(footer(list));
		assertEquals(10, adapter(list).getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		settle();
		// the second page is appended: all 12 ads, each once; a short page ends pull-to-load
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < adapter(list).getCount(); i++) ids.add(((Ad) adapter(list).getItem(i)).getAdId());
		assertEquals(12, ids.size());
		assertEquals(View.GONE, footerContent(list).getVisibility());

		// pulling the list down refreshes its first page from the server after the delay
		call("auth/getAdDetail.do", "adId", 2012);
		assertTrue(((Ad) adapter(list).getItem(0)).getAdId() != 2012);
		// the last refresh was a day, two hours and five minutes ago
		View header = list.getAdapter().getView(0, null, list);
		Field last = XListViewHeader.class.getDeclaredField("lastTime");
		last.setAccessible(true);
		last.set(header, new Date(System.currentTimeMillis() - (26 * 60 + 5) * 60000L));
		pullDown(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(list.getChildAt(0).getHeight() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		settle();
		assertEquals(10, adapter(list).getCount());
		assertEquals(2012, ((Ad) adapter(list).getItem(0)).getAdId());
		// the refresh ends: the header folds away and tells how long ago the one before was
		assertEquals(0, list.getChildAt(0).getHeight());
		assertEquals("1天2小时5分", text(header, R.id.xlistview_header_time));
	}

	private Activity open(HomeActivity home) {
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lOrder));
		return current(home, HomeActivity.TAB_HOME);
	}

	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, 10 + i * 40, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 10, 410, 0));
	}

	private static ListAdapter adapter(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int i) {
		return adapter(list).getView(i, null, list);
	}

	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	private static View footerContent(ListView list) {
		return footer(list).findViewById(R.id.xlistview_footer_content);
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	/** adId:count of the first n rows, the count the shown tab ranks by. */
	private static String top(ListView list, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			View r = row(list, i);
			sb.append(i == 0 ? "" : " ").append(((Ad) adapter(list).getItem(i)).getAdId()).append(':').append(text(r, R.id.tBrowseCount));
		}
		return sb.toString();
	}
}
