/*
 * Starts HomeActivity as on a first run. It must have five tabs and start the welcome screen,
 * whose start button on the third page closes it and leaves the login screen in the home tab.
 * While logged out, tapping any other tab's button must keep the home tab current, and the wealth
 * tab's activity must not be created. A second start must not show the welcome screen again.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.home.LoginActivity;
import com.lorridex.adgeek.home.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, HomeActivity with its five tabs. */
public class StartJobTest extends AppCase {

	@Test
	public void firstRunShowsWelcomeOnceAndLoggedOutOnlyTheLoginTab() {
		HomeActivity home = startHome();
		assertEquals(5, home.getTabWidget().getTabCount());
		Intent welcome = nextStarted();
		assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
		((ViewPager) w.findViewById(R.id.pager)).setCurrentItem(2);
		settle();
		click(w.findViewById(R.id.bStart));
		assertTrue(w.isFinishing());
		assertTrue(current(home, HomeActivity.TAB_HOME) instanceof LoginActivity);
		int[] tabs = { R.id.rWealth, R.id.rBrowse, R.id.rRule, R.id.rMy };
		for (int id : tabs) {
			click(home.findViewById(id));
			assertEquals(HomeActivity.TAB_HOME, home.getTabHost().getCurrentTabTag());
		}
		assertNull(home.getLocalActivityManager().getActivity(HomeActivity.TAB_WEALTH));
		startHome();
		assertNull(nextStarted());
	}
}
