/*
 * Logs in as one account and spends its coins from the wealth tab. exchange opens the Alipay or
 * phone-fee screen inside the tab and enters each amount in turn, collecting the toasts, so one
 * assertion covers rejected and accepted amounts. After that the balance is read back from the
 * tab. Ordering goods goes from the goods list through the detail and order screens, each built
 * from the Intent the previous screen started.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.wealth.AlipayActivity;
import com.lorridex.adgeek.wealth.ExchangeGoodDetailActivity;
import com.lorridex.adgeek.wealth.ExchangeGoodExecActivity;
import com.lorridex.adgeek.wealth.WealthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The wealth tab, the Alipay and phone-fee exchanges and ordering goods. */
public class WealthJobTest extends AppCase {

	/**
	 * Set by each test before wealth or exchange is called.
	 */
	private HomeActivity home;

	private Activity wealth() {
		click(home.findViewById(R.id.rWealth));
		return current(home, HomeActivity.TAB_WEALTH);
	}

	/** Opens an exchange screen from the wealth tab and tries each amount in turn, giving the toasts. */
	private String exchange(int button, String to, String... coins) {
		click(wealth().findViewById(button));
		Activity a = current(home, HomeActivity.TAB_WEALTH);
		((TextView) a.findViewById(R.id.eAlipay)).setText(to);
		StringBuilder sb = new StringBuilder();
		for (String c : coins) {
			((TextView) a.findViewById(R.id.eCoin)).setText(c);
			click(a.findViewById(R.id.bDeposit));
			sb.append(toast()).append(';');
		}
		return sb.toString();
	}

	@Test
	public void exchangeCoins() throws Exception {
		home = loginHome("13900000001", "pwd1");
		Activity w = wealth();
		assertEquals("100", text(w, R.id.cMoney));
		assertEquals("10元", text(w, R.id.tMoney));
		// From 100 coins: 15 is not a multiple of ten, 20 succeeds, 200 is more than the 80 left,
		// and 0 is refused as a bad parameter.
		assertEquals("兑换的金币数必须是10的倍数;你已经充值成功;用户金币不够;参数错误;",
				exchange(R.id.bAlipay, "a@pay.example", "15", "20", "200", "0"));
		// The last failed attempt leaves the Alipay screen in the tab.
		assertEquals(AlipayActivity.class, current(home, HomeActivity.TAB_WEALTH).getClass());
		// 100 less the 20 exchanged.
		assertEquals("80", text(wealth(), R.id.cMoney));
		assertEquals("兑换的金币数必须是10的倍数;你已经充值成功;用户金币不够;",
				exchange(R.id.bMobileFee, "", "25", "30", "90"));
		// 80 less the 30 exchanged. tMoney shows one yuan per ten coins, so 50 gives 5元, as 100
		// gave 10元 at the start.
		assertEquals("50", text(wealth(), R.id.cMoney));
		assertEquals("5元", text(current(home, HomeActivity.TAB_WEALTH), R.id.tMoney));
	}

	@Test
	public void alipayNeedsAnAccount() throws Exception {
		home = loginHome("13900000001", "pwd1");
		exchange(R.id.bAlipay, "", "20");
		// With an empty account no coins move, and the message goes to a started screen as its msg
		// extra rather than to a toast.
		assertEquals("支付宝账号不能为空!", nextStarted().getStringExtra("msg"));
		assertEquals("100", text(wealth(), R.id.cMoney));
	}

	@Test
	public void orderGoods() throws Exception {
		home = loginHome("13900000001", "pwd1");
		click(wealth().findViewById(R.id.bExchangeGood));
		ListView goods = (ListView) current(home, HomeActivity.TAB_WEALTH).findViewById(R.id.list);
		// Counts the goods rows only, without the list's header and footer views.
		assertEquals(5, goods.getAdapter().getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount());
		// 家乐福鸡蛋特价 for 20 coins
		View row = goods.getChildAt(goods.getHeaderViewsCount() + 1);
		assertEquals("所需要财富:\u00a020\u00a0金额", ((TextView) row.findViewById(R.id.tCoin)).getText().toString());
		click(row);
		Intent i = nextStarted();
		Activity detail = Robolectric.buildActivity(ExchangeGoodDetailActivity.class, i).setup().get();
		click(detail.findViewById(R.id.bExchange));
		Activity order = Robolectric.buildActivity(ExchangeGoodExecActivity.class, nextStarted()).setup().get();
		assertEquals("家乐福鸡蛋特价", text(order, R.id.tTitle));
		assertEquals("鸡蛋每斤3.9元", text(order, R.id.tRemark));
		((TextView) order.findViewById(R.id.eNum)).setText("6");
		click(order.findViewById(R.id.bExchange));
		// 6 at 20 coins each is 120, more than the account's 100.
		assertEquals("用户金币不够", toast());
		((TextView) order.findViewById(R.id.eNum)).setText("0");
		click(order.findViewById(R.id.bExchange));
		assertEquals("参数错误", toast());
		((TextView) order.findViewById(R.id.eNum)).setText("");	// cleared: add starts at 1
		click(order.findViewById(R.id.iAdd));
		assertEquals("1", text(order, R.id.eNum));
		((TextView) order.findViewById(R.id.eNum)).setText("6");
		click(order.findViewById(R.id.iSubtract));
		click(order.findViewById(R.id.iSubtract));
		click(order.findViewById(R.id.iSubtract));
		// 6 less three taps is 3, and 3 at 20 coins each is 60.
		assertEquals("3 X 60", text(order, R.id.tCoin));
		((TextView) order.findViewById(R.id.eReceiver)).setText("Ann");
		((TextView) order.findViewById(R.id.eAddress)).setText("1 Road");
		click(order.findViewById(R.id.bExchange));
		assertEquals("你已经兑换商品成功", toast());
		assertEquals(HomeActivity.TAB_WEALTH, home.getTabHost().getCurrentTabTag());
		Activity w = current(home, HomeActivity.TAB_WEALTH);
		assertEquals(WealthActivity.class, w.getClass());
		// 100 less the 60 spent; a successful order returns the tab to the wealth screen.
		assertEquals("40", text(w, R.id.cMoney));
	}
}
