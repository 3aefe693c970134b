/*
 * Walks from the home page's lDraw entry to the awards screen, its award list, the raffle screen
 * each row starts and the dialog each draw starts, and checks coin balances on the wealth tab in
 * between. Each of the helpers raffle, draw and coins clicks and then settles; raffle and draw
 * then pop the next activity start, so each draw consumes one recorded start. A refused draw
 * starts nothing, draw returns null, and the toast carries the server's refusal.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.RaffleActivity;
import com.lorridex.adgeek.browse.RaffleDialog;
import com.lorridex.adgeek.browse.RaffleDialog2;
import com.lorridex.adgeek.home.Award;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Awards from the home page's 抽奖, and the raffle they open. */
public class AwardJobTest extends AppCase {

	@Test
	public void ruleListRaffleAndCoins() throws Exception {
		// A newly registered user starts with 100 coins.
		HomeActivity home = loginHome("13800000005", "secret5");
		assertEquals("100", coins(home));
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lDraw));
		Activity awards = current(home, HomeActivity.TAB_HOME);
		assertTrue(text(awards, R.id.tAwardRule).startsWith("抽奖规则: 每次抽奖消耗该奖品所需财富"));

		// The list sits behind header views, so the wrapped adapter is read to index the awards
		// from 0.
		click(awards.findViewById(R.id.lTabList));
		ListView list = (ListView) awards.findViewById(R.id.list);
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, a.getCount());
		assertEquals("家乐福鸡蛋一箱", ((Award) a.getItem(1)).getName());
		Activity raffle = raffle(awards, a, 1);
		assertEquals(2004, ((Ad) raffle.getIntent().getSerializableExtra("ad")).getAdId());

		// 家乐福鸡蛋一箱 costs 20 and wins every second draw
		assertEquals(RaffleDialog2.class.getName(), draw(raffle));
		// Two draws of 20 each: 100 - 40 = 60 on the wealth tab.
		assertEquals(RaffleDialog.class.getName(), draw(raffle));
		assertEquals("60", coins(home));
		// The dialog is built on its own, without an intent; only its close button is checked.
		Activity dialog = Robolectric.buildActivity(RaffleDialog.class).setup().get();
		click(dialog.findViewById(R.id.iClose));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void drawRetCodes() throws Exception {
		HomeActivity home = loginHome("13800000006", "secret6");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lDraw));
		Activity awards = current(home, HomeActivity.TAB_HOME);
		// bGo is the second way onto the same award list.
		click(awards.findViewById(R.id.bGo));
		ListView list = (ListView) awards.findViewById(R.id.list);
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Activity raffle = raffle(awards, a, 1);
		// Three draws of row 1 at 20 each leave 100 - 60 = 40 coins, the balance the refusals
		// below are checked against.
		for (int i = 0; i < 3; i++) draw(raffle);
		// a fourth draw of the day: -3
		assertNull(draw(raffle));
		assertEquals("用户抽取次数超过次数", toast());
		// 40 coins left, 苏宁充电宝 costs 50: -2
		raffle = raffle(awards, a, 2);
		assertNull(draw(raffle));
		assertEquals("用户金币不够", toast());
		// Refused draws take nothing, so the balance stays at 40.
		assertEquals("40", coins(home));
	}

	/** Taps award row i; the raffle screen it starts. */
	private Activity raffle(Activity awards, ListAdapter a, int i) {
		// getView with a null convertView builds a fresh row; its click starts RaffleActivity
		// outside the groups, so the intent is popped from the application and built here, then
		// settled so its load reply is applied.
		click(a.getView(i, null, null));
		Intent intent = nextStarted();
		assertEquals(RaffleActivity.class.getName(), intent.getComponent().getClassName());
		Activity raffle = Robolectric.buildActivity(RaffleActivity.class, intent).setup().get();
		settle();
		return raffle;
	}

	/** Taps 抽奖; the dialog class it opened, or null. */
	private String draw(Activity raffle) {
		// Returns the class name of the started activity, or null when the click started nothing.
		click(raffle.findViewById(R.id.tRaffle));
		Intent opened = nextStarted();
		return opened == null ? null : opened.getComponent().getClassName();
	}

	/** The coins the wealth tab shows. */
	private String coins(HomeActivity home) {
		// Switches to the wealth tab and reads cMoney from its current screen once the switch has
		// settled.
		click(home.findViewById(R.id.rWealth));
		return text(current(home, HomeActivity.TAB_WEALTH), R.id.cMoney);
	}
}
