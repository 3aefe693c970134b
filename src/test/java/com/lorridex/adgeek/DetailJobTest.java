/*
 * Covers AdDetailActivity opened from the browse tab's 商场优惠 list, AdDetailActivity2 opened from
 * the home banner, and the error replies of the answer call. Answers, favourites, buy links and
 * raffles are checked on screen and against the server: coins reads the balance with
 * getUserInfo.do as a WealthResponse, and ads runs any list call as a BaseResponse<Ad>. ads is
 * static and package visible because BrowseJobTest calls it too. Detail pages are found by the
 * image their tag names, not by pager position.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.base.MessageDialog;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdDetailActivity;
import com.lorridex.adgeek.browse.AdDetailActivity2;
import com.lorridex.adgeek.browse.RaffleActivity;
import com.lorridex.adgeek.browse.RaffleDialog;
import com.lorridex.adgeek.wealth.WealthResponse;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.WebUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An ad's detail, its question and answer, favourite, buy link and raffle entry. */
public class DetailJobTest extends AppCase {

	@Test
	public void detailFromBrowse() throws Exception {
		HomeActivity home = loginHome("13800000011", "pass11");
		click(home.findViewById(R.id.rBrowse));
		FragmentActivity b = current(home, HomeActivity.TAB_BROWSE);
		// The tabs view's first child is the tab strip; its child 1 is the 商场优惠 tab.
		click(((ViewGroup) ((ViewGroup) b.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
		ViewPager pager = (ViewPager) b.findViewById(R.id.pager);
		// Fragments of the pager are tagged "android:switcher:<pager id>:<position>", so position
		// 1 is the 商场优惠 page.
		ListView shop = (ListView) b.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView().findViewById(R.id.list);
		// Row 1 is ad 2002; the detail activity is built from the intent that click started, which
		// carries the ad id and the page list.
		click(shop.getChildAt(1));
		AdDetailActivity d = Robolectric.buildActivity(AdDetailActivity.class, nextStarted()).setup().get();
		settle();
		View p = page(d, "ad2002");
		assertEquals("银泰会员日打几折?", ((TextView) p.findViewById(R.id.tTitle)).getText());
		// The choices stay hidden until two seconds of main-looper time pass; idleFor advances the
		// clock to show them.
		assertEquals(View.GONE, p.findViewById(R.id.lChoice).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, p.findViewById(R.id.lChoice).getVisibility());
		assertEquals("八折", ((TextView) p.findViewById(R.id.tChoice2)).getText());
		assertEquals(View.GONE, p.findViewById(R.id.lChoice4).getVisibility());
		// This page hides iShop; the ad2001 page below shows it and its buy link is clicked.
		assertEquals(View.GONE, p.findViewById(R.id.iShop).getVisibility());

		// A wrong answer pays nothing, the right one pays 10 (100 to 110), and answering again is
		// refused without paying.
		click(p.findViewById(R.id.lChoice1));
		assertEquals("回答错误", toast());
		assertEquals("100", coins());
		click(p.findViewById(R.id.lChoice2));
		assertEquals("回答正确", toast());
		assertEquals("110", coins());
		click(p.findViewById(R.id.lChoice2));
		assertEquals("用户已回答过该问题", toast());
		assertEquals("110", coins());

		click(p.findViewById(R.id.iFavorite));
		assertEquals("收藏成功", toast());
		assertEquals(2002, ads("auth/getUserCollect.do").get(0).getAdId());

		((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(0);
		settle();
		p = page(d, "ad2001");
		click(p.findViewById(R.id.iShop));
		// The detail activity was built outside the groups and starts the buy and raffle screens
		// itself, so these starts are read from its own shadow rather than the application's.
		Intent buy = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://shop.example/2001", buy.getDataString());
		// The buy click is counted on the server: the first ad of cateId 1 now has a buyCount of
		// 1.
		assertEquals(1, ads("auth/getAdList.do", "cateId", 1).get(0).getBuyCount());

		click(p.findViewById(R.id.iRaffle));
		RaffleActivity r = Robolectric.buildActivity(RaffleActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		settle();
		click(r.findViewById(R.id.tRaffle));
		assertEquals(RaffleDialog.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// The draw took 30 coins: 110 before, 80 after.
		assertEquals("80", coins());
	}

	@Test
	public void detail2FromBanner() throws Exception {
		HomeActivity home = loginHome("13800000012", "pass12");
		Activity first = current(home, HomeActivity.TAB_HOME);
		// Banner child 0 opens AdDetailActivity2 for ad 2001, which the favourite and buy link
		// below confirm.
		click(((ViewGroup) first.findViewById(R.id.adGroup)).getChildAt(0));
		Intent i = nextStarted();
		assertEquals(AdDetailActivity2.class.getName(), i.getComponent().getClassName());
		AdDetailActivity2 d = Robolectric.buildActivity(AdDetailActivity2.class, i).setup().get();
		settle();
		assertEquals(View.VISIBLE, d.findViewById(R.id.iShop).getVisibility());
		click(d.findViewById(R.id.iFavorite));
		assertEquals("收藏成功", toast());
		assertEquals(2001, ads("auth/getUserCollect.do").get(0).getAdId());
		click(d.findViewById(R.id.iShop));
		assertEquals("http://shop.example/2001", shadowOf(d).getNextStartedActivity().getDataString());
		click(d.findViewById(R.id.iRaffle));
		RaffleActivity r = Robolectric.buildActivity(RaffleActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
		// The raffle screen keeps the ad's image URL as the tag of lDetail.
		assertTrue(String.valueOf(r.findViewById(R.id.lDetail).getTag()).endsWith("/img/ad2001.png"));
	}

	/** An ad the server does not hold, then a token it does not know: the answer's error branches. */
	@Test
	public void answerErrors() throws Exception {
		loginHome("13800000014", "pass14");
		// Ad 9999 is unknown to the server; the extras copy what a browse row passes, a one-item
		// "data" list and the "id" to show.
		Ad gone = new Ad();
		gone.setAdId(9999);
		Bundle b = new Bundle();
		b.putSerializable("data", new ArrayList<Ad>(Arrays.asList(gone)));
		b.putLong("id", 9999);
		AdDetailActivity d = Robolectric.buildActivity(AdDetailActivity.class, new Intent(app, AdDetailActivity.class).putExtras(b)).setup().get();
		settle();
		// The page load already gets 广告不存在, and answering gets it again.
		assertEquals("广告不存在", toast());
		click(d.findViewById(R.id.lChoice1));
		assertEquals("广告不存在", toast());
		// the last page's answer tells the user that the category is done
		assertEquals(MessageDialog.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// With a token the server has not issued, the next answer reaches the 用户未登录 branch.
		WebUtils.token = "unknown";
		click(d.findViewById(R.id.lChoice1));
		assertEquals("用户未登录", toast());
	}

	/** The detail page that shows the image of that name. */
	private static View page(AdDetailActivity d, String img) {
		// Checks each pager child's tag for a suffix of img + ".png"; returns null when no page
		// matches.
		ViewGroup pager = (ViewGroup) d.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (String.valueOf(pager.getChildAt(i).getTag()).endsWith(img + ".png")) return pager.getChildAt(i);
		}
		return null;
	}

	private String coins() throws Exception {
		// Reads the balance straight from the server, with no screen involved.
		BaseRequest req = new BaseRequest(new TypeToken<WealthResponse>() {}.getType());
		req.init(app, "auth/getUserInfo.do");
		return ((WealthResponse) new BaseService().exec(req)).getcMoney();
	}

	/** The ads a list call returns, as the server counts them now. */
	static List<Ad> ads(String url, Object... params) throws Exception {
		// params are taken as name, value pairs, so the array needs an even length; the list is
		// read from the reply's item field.
		BaseRequest req = new BaseRequest(new TypeToken<BaseResponse<Ad>>() {}.getType());
		req.init(RuntimeEnvironment.getApplication(), url);
		for (int i = 0; i < params.length; i += 2) req.addParam((String) params[i], params[i + 1]);
		return ((BaseResponse<Ad>) new BaseService().exec(req)).getItem();
	}
}
