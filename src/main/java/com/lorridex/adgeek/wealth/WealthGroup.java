/*
 * Shows its child screens inside the body LinearLayout by starting them through the local activity
 * manager and showing each one's decor view. On create it registers itself with HomeActivity
 * through AgApp and shows WealthActivity, so the home must be set on AgApp before this tab is
 * created. back goes home from the first screen and returns to the first screen from any other.
 */
package com.lorridex.adgeek.wealth;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;

/**
 * The wealth tab. It shows one child screen at a time: WealthActivity first, and from there the
 * Alipay, phone credit and goods exchange screens.
 */
public class WealthGroup extends ActivityGroup {

	LinearLayout container;
	AgApp app;
	HomeActivity home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);
		container = (LinearLayout) findViewById(R.id.body);
		app = (AgApp) getApplication();
		home = app.getHome();
		home.setWealthGroup(this);
		toFirst();
	}

	public void back() {
		// getCurrentActivity is the child screen started last.
		if (getCurrentActivity() instanceof WealthActivity) {
			home.toHome();
		} else {
			toFirst();
		}
	}

	public void toFirst() {
		show("wealth", new Intent(this, WealthActivity.class));
	}

	public void toAlipay(WealthResponse wealth) {
		show("alipay", new Intent(this, AlipayActivity.class).putExtra("wealth", wealth));
	}

	public void toMobileFee(WealthResponse wealth) {
		show("mobileFee", new Intent(this, MobileFeeActivity.class).putExtra("wealth", wealth));
	}

	public void toExchangeGood() {
		show("exchangeGood", new Intent(this, ExchangeGoodActivity.class));
	}

	private void show(String id, Intent intent) {
		container.removeAllViews();
		// The old screen's view is removed before the new one is added, so only one child shows at
		// a time.
		container.addView(getLocalActivityManager().startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
}
