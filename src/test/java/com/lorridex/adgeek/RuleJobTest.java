/*
 * Logs in, switches to the rules tab through its radio button and checks that both rule texts are
 * loaded. It then checks that tapping each rule's header shows its text and that a second tap
 * hides it again.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.home.RuleActivity;

import org.junit.Test;

/** The rules tab. */
public class RuleJobTest extends AppCase {

	@Test
	public void bothRuleTextsLoadAndFold() throws Exception {
		HomeActivity home = loginHome("13800000003", "secret");
		click(home.findViewById(R.id.rRule));
		assertEquals(HomeActivity.TAB_RULE, home.getTabHost().getCurrentTabTag());
		RuleActivity rule = (RuleActivity) home.getLocalActivityManager().getActivity(HomeActivity.TAB_RULE);
		assertTrue(text(rule, R.id.tAcquireMoneyRule).startsWith("获取财富"));
		assertTrue(text(rule, R.id.tExchangeMonyRule).startsWith("兑换财富"));
		// Each pair is the header to tap and the text it folds. One tap must make the text visible
		// and the next must make it gone.
		int[][] folds = { { R.id.lAcquireMoneyRule, R.id.tAcquireMoneyRule }, { R.id.lExchangeMonyRule, R.id.tExchangeMonyRule } };
		for (int[] f : folds) {
			click(rule.findViewById(f[0]));
			assertEquals(View.VISIBLE, rule.findViewById(f[1]).getVisibility());
			click(rule.findViewById(f[0]));
			assertEquals(View.GONE, rule.findViewById(f[1]).getVisibility());
		}
	}
}
