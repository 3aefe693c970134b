/*
 * Checks the message list that opens from the home page's header. Three server actions each leave
 * one message: an award, a gift to another user, and an exchange. The list shows these in reverse
 * order of the actions, each with its own title and logo. A title unfolds its body, and "view all"
 * switches the body between a 3-line and a 200-line limit. A row view handed back to the adapter
 * for another message must come out folded. logo returns the resource id behind a row's logo, and
 * text reads a TextView.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.MessageActivity;

import org.junit.Test;

/** The message list from the home page's header. */
public class MessageJobTest extends AppCase {

	private static int logo(View row) {
		// getCreatedFromResId gives the resource id the drawable was inflated from, so it can be
		// compared with R.drawable constants.
		return shadowOf(((ImageView) row.findViewById(R.id.iLogo)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void awardGiftAndExchangeMessages() throws Exception {
		signUp("13900000002", "pwd2", "");
		HomeActivity home = loginHome("13900000001", "pwd1");
		assertEquals(0, call("auth/award.do", "adId", 2001).getRet());
		assertEquals(0, call("auth/largess.do", "msisdn", "13900000002", "coin", 10).getRet());
		// This is the last of the three actions, so its message heads the list.
		assertEquals(0, call("auth/exchangeAlipay.do", "aliPayAcount", "a@pay.example", "money", 10).getRet());

		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.lMessage));
		assertEquals(HomeActivity.TAB_BROWSE, home.getTabHost().getCurrentTabTag());
		Activity msgs = current(home, HomeActivity.TAB_BROWSE);
		assertTrue(msgs instanceof MessageActivity);
		ListView list = (ListView) msgs.findViewById(R.id.list);
		// Header views come before the message rows among the list's children, so every row index
		// is offset by h.
		int h = list.getHeaderViewsCount();
		View exchange = list.getChildAt(h), gift = list.getChildAt(h + 1), award = list.getChildAt(h + 2);
		assertEquals("兑换消息", text(exchange, R.id.tTitle));
		assertEquals(R.drawable.exchange, logo(exchange));
		assertEquals("赠送消息", text(gift, R.id.tTitle));
		assertEquals(R.drawable.present, logo(gift));
		assertEquals("获奖消息", text(award, R.id.tTitle));
		assertEquals(R.drawable.award, logo(award));
		assertTrue(text(award, R.id.tValue).contains("万达购物卡50元"));

		// the title expands and folds the text; "view all" lifts its line limit
		View value = award.findViewById(R.id.lValue);
		TextView body = (TextView) award.findViewById(R.id.tValue);
		assertEquals(View.GONE, value.getVisibility());
		click(award.findViewById(R.id.lTitle));
		assertEquals(View.VISIBLE, value.getVisibility());
		// Unfolded, the body is limited to 3 lines until "view all" is tapped.
		assertEquals(3, body.getMaxLines());
		click(award.findViewById(R.id.lViewAll));
		assertEquals("收起详情", text(award, R.id.tViewAll));
		assertEquals(200, body.getMaxLines());
		click(award.findViewById(R.id.lViewAll));
		assertEquals(3, body.getMaxLines());
		click(award.findViewById(R.id.lTitle));
		assertEquals(View.GONE, value.getVisibility());

		// unfolded, then its row view reused for another message: that one shows folded
		click(award.findViewById(R.id.lTitle));
		click(award.findViewById(R.id.lViewAll));
		// Rebinds list position h into award's view, as happens when the list reuses a row. The
		// visibility, line limit and label must reset rather than carry over.
		list.getAdapter().getView(h, award, list);
		assertEquals(View.GONE, value.getVisibility());
		assertEquals(3, body.getMaxLines());
		assertEquals("查看详情", text(award, R.id.tViewAll));
	}
}
