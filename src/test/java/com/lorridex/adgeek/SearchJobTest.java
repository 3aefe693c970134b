/*
 * Exercises the browse tab's search screen end to end. It covers the hot words, a typed search and
 * its results, and the history list with its reorder, single delete and clear. It ends with the
 * toast shown when the hot words are refused. toSearch reopens the search screen inside the browse
 * tab's group each time. names turns a list's adapter items into their display strings so whole
 * lists can be compared. A second test checks the ordering of SearchHistoryDAO directly.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.BrowseGroup;
import com.lorridex.adgeek.browse.SearchAdResultActivity;
import com.lorridex.adgeek.browse.SearchHistory;
import com.lorridex.adgeek.browse.SearchHistoryDAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Hot words, a search and its results, the search history. */
public class SearchJobTest extends AppCase {

	@Test
	public void search() throws Exception {
		HomeActivity home = loginHome("13800000013", "pass13");
		Activity s = toSearch(home);
		ViewGroup hot = (ViewGroup) s.findViewById(R.id.keywords);
		assertEquals(10, hot.getChildCount());
		TextView word = (TextView) hot.getChildAt(0);
		// Which hot words come back varies, so the first one is only checked to be among the known
		// words.
		assertTrue(Arrays.asList("优惠", "特价", "五折", "手机", "超市", "火锅", "面膜", "水果").contains(word.getText().toString()));
		click(word);
		assertEquals(word.getText(), ((SearchAdResultActivity) current(home, HomeActivity.TAB_BROWSE)).getKey());

		s = toSearch(home);
		((TextView) s.findViewById(R.id.eSearch)).setText("百货");
		click(s.findViewById(R.id.lSearch));
		Activity r = current(home, HomeActivity.TAB_BROWSE);
		assertEquals(Arrays.asList("银泰百货会员日八折"), names((ListView) r.findViewById(R.id.list)));

		s = toSearch(home);
		click(s.findViewById(R.id.tLast));
		ListView history = (ListView) s.findViewById(R.id.list);
		// The history is newest first: the typed word, then the hot word searched before it.
		assertEquals(Arrays.asList("百货", word.getText().toString()), names(history));
		// Child 1 is the hot word; tapping it searches that word again.
		click(history.getChildAt(1));	// the older word searched again moves first
		s = toSearch(home);
		click(s.findViewById(R.id.tLast));
		history = (ListView) s.findViewById(R.id.list);
		assertEquals(Arrays.asList(word.getText().toString(), "百货"), names(history));
		click(history.getChildAt(0).findViewById(R.id.iDel));
		assertEquals(Arrays.asList("百货"), names(history));
		click(s.findViewById(R.id.bClean));
		assertEquals(0, names(history).size());

		// hot words refused (the token no longer logged in): the screen says so
		call("unbind");
		// Clears the toasts shown earlier in this test before the refusal is triggered.
		ShadowToast.reset();
		((BrowseGroup) group(home, HomeActivity.TAB_BROWSE)).toSearch();
		settle();
		assertEquals("用户未登录", toast());
	}

	/** A repeated word is counted and moved first; the newest search leads the history. */
	@Test
	public void historyCountsAndOrder() throws Exception {
		SearchHistoryDAO dao = new SearchHistoryDAO(app);
		for (String w : new String[] {"a", "b", "c", "b"}) {
			dao.add(w);
			// The pause gives each add a later time, so ordering by date cannot tie.
			Thread.sleep(5);
		}
		// The repeated b was moved first, then c, then a.
		assertEquals(Arrays.asList("b", "c", "a"), names(dao.queryByDate()));
		// b was added twice, so its count leads.
		assertEquals("b", dao.queryByCount().get(0).getName());
	}

	/** The browse tab's search button. */
	private Activity toSearch(HomeActivity home) {
		click(home.findViewById(R.id.rBrowse));
		click(current(home, HomeActivity.TAB_BROWSE).findViewById(R.id.lSearch));
		return current(home, HomeActivity.TAB_BROWSE);
	}

	private static List<String> names(ListView l) {
		Adapter a = l.getAdapter();
		// A ListView with header or footer views wraps its adapter; unwrapping keeps those rows
		// out of the names.
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < a.getCount(); i++) items.add(a.getItem(i));
		return names(items);
	}

	private static List<String> names(List<?> items) {
		List<String> n = new ArrayList<String>();
		// Result rows are Ad and history rows are SearchHistory; any other item type makes the
		// cast throw ClassCastException.
		for (Object o : items) n.add(o instanceof Ad ? ((Ad) o).getAdTitle() : ((SearchHistory) o).getName());
		return n;
	}
}
