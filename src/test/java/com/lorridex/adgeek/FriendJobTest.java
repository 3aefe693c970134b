/*
 * Tests the friends screen reached from the home page's lFriends entry: gifts to a friend on the
 * pager's first page, donations through the charity list on its second page and
 * CharityDetailActivity, and the month report with its share. friends() registers the friend, logs
 * the user in, uploads the phone book and stores the HomeActivity in the home field, which coins()
 * and each test then use, so it must run first. Balances are read from the wealth tab, and each
 * refused gift or donation is checked to leave the 100 coins of a new user.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.friend.Charity;
import com.lorridex.adgeek.friend.CharityDetailActivity;
import com.lorridex.adgeek.friend.FriendActivity;
import com.lorridex.adgeek.friend.FriendRank;
import com.lorridex.adgeek.friend.FriendRankAdapter;
import com.lorridex.adgeek.home.HomeGroup;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;

import java.util.Collections;

/** The friends screen from the home page, gifts, donations and the month report. */
public class FriendJobTest extends AppCase {

	/**
	 * Set by friends(); null until it runs.
	 */
	private HomeActivity home;

	/** Logs in 13900000001 with 13900000002 in the phone book and opens the friends screen. */
	private FriendActivity friends() throws Exception {
		// The friend is registered first so that the phone book upload below can match the number
		// to a user.
		signUp("13900000002", "pwd2", "");
		home = loginHome("13900000001", "pwd1");
		// frendList holds "number:name" entries; the row shows the friend's user name,
		// user13900000002, not the uploaded Bob.
		call("auth/uploadFrend.do", "frendList", "13900000002:Bob");
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lFriends));
		return current(home, HomeActivity.TAB_HOME);
	}

	private static View page(FriendActivity fa, int i) {
		// Takes the pager's i-th child view as page i.
		return ((ViewPager) fa.findViewById(R.id.pager)).getChildAt(i);
	}

	/**
	 * setText alone runs the field's text watchers, which is how donationRules gets its toasts
	 * without a click.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private String coins() {
		click(home.findViewById(R.id.rWealth));
		return text(current(home, HomeActivity.TAB_WEALTH), R.id.cMoney);
	}

	@Test
	public void giveDonateAndShareTheMonthReport() throws Exception {
		FriendActivity fa = friends();
		View row = ((ListView) page(fa, 0).findViewById(R.id.list)).getChildAt(0);
		assertEquals("user13900000002", ((TextView) row.findViewById(R.id.tName)).getText().toString());
		// The gift field starts at 10, so this gives 10 coins.
		click(row.findViewById(R.id.bPresent));
		assertEquals("完成赠送", toast());

		ListView charities = (ListView) page(fa, 1).findViewById(R.id.list);
		assertEquals(2, charities.getCount());
		click(charities.getChildAt(0));
		Activity cd = current(home, HomeActivity.TAB_HOME);
		assertEquals("希望工程", text(cd, R.id.tName));
		click(cd.findViewById(R.id.iAdd));
		// iAdd raises the donation from 10 to 20; the confirmation opens outside the groups and
		// carries the message as "msg".
		click(cd.findViewById(R.id.bPresent));
		assertEquals("您已经向希望工程捐赠20金币,", nextStarted().getStringExtra("msg"));

		// back from the donation returns to the charity tab; the month report shows the gift
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		fa = current(home, HomeActivity.TAB_HOME);
		assertEquals(1, ((ViewPager) fa.findViewById(R.id.pager)).getCurrentItem());
		View report = (View) fa.findViewById(R.id.tTotal).getParent();
		assertEquals("本月累积: 100", text(fa, R.id.tTotal));
		assertEquals("送财: -10", text(fa, R.id.tMoneyOut));
		// 送财 shows only the gift of 10, not the donation of 20.
		assertEquals("收财: +0", text(fa, R.id.tMoneyIn));
		View friend = ((ListView) report.findViewById(R.id.list)).getChildAt(0);
		assertEquals("10", ((TextView) friend.findViewById(R.id.tMoneyOut)).getText().toString());
		click(fa.findViewById(R.id.tTotal));
		// lastPlatform and lastShareContent are static fields on UMSocialService that record the
		// last share; tapping the total shares to SINA.
		assertEquals(SHARE_MEDIA.SINA, UMSocialService.lastPlatform);
		assertTrue(UMSocialService.lastShareContent.startsWith("Advert-"));
		assertEquals("分享成功1", toast());
		// 100 - 10 gift - 20 donation = 70.
		assertEquals("70", coins());
	}

	@Test
	public void giftRules() throws Exception {
		FriendActivity fa = friends();
		View row = ((ListView) page(fa, 0).findViewById(R.id.list)).getChildAt(0);
		TextView num = (TextView) row.findViewById(R.id.eNum);
		// Subtracting at the minimum is refused and the field stays at 10.
		click(row.findViewById(R.id.iSubtract));
		assertEquals("赠送的最少金币数是10", toast());
		assertEquals("10", num.getText().toString());
		num.setText("5");
		click(row.findViewById(R.id.bPresent));
		assertEquals("赠送的最少金币数是10", toast());
		// 1000 exceeds the balance of 100; the server refuses and nothing is taken.
		num.setText("1000");
		click(row.findViewById(R.id.bPresent));
		assertEquals("用户金币不够", toast());
		assertEquals("100", coins());
		// After the server's unbind call the next gift is answered with 用户未登录.
		call("unbind");
		num.setText("10");
		click(row.findViewById(R.id.bPresent));
		assertEquals("用户未登录", toast());

		// an eleventh friend drawn into the first friend's row view shows no rank badge
		FriendRankAdapter ranks = new FriendRankAdapter(fa);
		// Eleven copies of one FriendRank; reusing row 0's view for position 10 checks that the
		// badge drawn for the first row is cleared, not carried over.
		ranks.setData(Collections.nCopies(11, new FriendRank()));
		View first = ranks.getView(0, null, null);
		assertNull(((ImageView) ranks.getView(10, first, null).findViewById(R.id.iNum)).getDrawable());
	}

	@Test
	public void donationRules() throws Exception {
		FriendActivity fa = friends();
		click(((ListView) page(fa, 1).findViewById(R.id.list)).getChildAt(1));
		Activity cd = current(home, HomeActivity.TAB_HOME);
		// Typing 5 is below the minimum and 25 is not a multiple of 10; each resets the field to
		// 10.
		type(cd, R.id.eNum, "5");
		assertEquals("捐赠的最少金币数是10", toast());
		assertEquals("10", text(cd, R.id.eNum));
		type(cd, R.id.eNum, "25");
		assertEquals("捐赠的金币数必须是10的倍数", toast());
		assertEquals("10", text(cd, R.id.eNum));
		click(cd.findViewById(R.id.iSubtract));
		assertEquals("10", text(cd, R.id.eNum));
		type(cd, R.id.eNum, "");
		// Typed one digit at a time, the passing values 1 and 15 do not reset the field, and it
		// ends at 150.
		for (String digit : new String[] {"1", "5", "0"}) ((TextView) cd.findViewById(R.id.eNum)).append(digit);
		assertEquals("150", text(cd, R.id.eNum));
		type(cd, R.id.eNum, "1000");
		click(cd.findViewById(R.id.bPresent));
		assertEquals("用户金币不够", toast());

		// a charity the server does not know
		((HomeGroup) cd.getParent()).toCharityDetail(new Gson().fromJson(
				"{charityId:99,name:'x',logoUrl:'" + server.getUrl() + "img/charity1.png'}", Charity.class));
		cd = current(home, HomeActivity.TAB_HOME);
		assertTrue(cd instanceof CharityDetailActivity);
		click(cd.findViewById(R.id.bPresent));
		assertEquals("慈善机构不存在", toast());
		// Neither refused donation took coins: the balance is still 100.
		assertEquals("100", coins());
	}
}
