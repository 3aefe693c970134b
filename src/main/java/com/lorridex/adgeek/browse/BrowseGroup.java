/*
 * An ActivityGroup that hosts the browse tab's screens inside one LinearLayout. Each to* method
 * clears the container and adds the decor view of an activity started by the LocalActivityManager
 * under an id. toFirst, toBrowse and toSearchAdResult share the id "first"; search, messages and
 * categories each use their own id. The group registers itself with HomeActivity when created, and
 * back picks the next screen from the current activity's class.
 */
package com.lorridex.adgeek.browse;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.home.LoginActivity;
import com.lorridex.adgeek.home.RegActivity;
import com.lorridex.android.util.StringUtil;

public class BrowseGroup extends ActivityGroup {
	LinearLayout container;
	AgApp app;
	HomeActivity home;
	public static final int RESULT_CONFIRM_FORGET = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group);
		container = (LinearLayout) findViewById(R.id.body);
		app = (AgApp) getApplication();
		home = app.getHome();
		// Registered before toFirst starts the first embedded screen.
		home.setBrowseGroup(this);
		toFirst();
	}

	public void back() {
		// RegActivity goes back to search. BrowseAdActivity goes to the first screen when its key
		// is non-empty and home otherwise. Anything else goes to the first screen.
		if (this.getCurrentActivity() instanceof RegActivity) {
			this.toSearch();
		} else if (this.getCurrentActivity() instanceof BrowseAdActivity) {
			BrowseAdActivity browseAd = (BrowseAdActivity) this
					.getCurrentActivity();
			String key = browseAd.getKey();
			if (StringUtil.isNotEmpty(key)) {
				this.toFirst();
			} else {
				this.home.toHome();
			}
		} else {
			this.toFirst();
		}
	}

	public void toSearch() {
		// Clearing first keeps exactly one embedded screen in the container.
		container.removeAllViews();
		// With FLAG_ACTIVITY_CLEAR_TOP, the LocalActivityManager destroys an activity already
		// running under the same id and starts a fresh one, so the screen always restarts from its
		// intent.
		container.addView(getLocalActivityManager()
				.startActivity(
						"search",
						new Intent(this, SearchAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	public void toMessage() {
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(
						"msg",
						new Intent(this, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	public void toFirst() {
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(
						"first",
						new Intent(this, BrowseAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	/**
	 * Reuses the id "first", so it replaces whatever toFirst or toSearchAdResult last started.
	 */
	public void toBrowse(String key) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("key", key);
		i.putExtras(b);
		i.setClass(this, BrowseAdActivity.class);
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(
						"first",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}

	public void toSearchAdResult(String key) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("key", key);
		i.putExtras(b);
		i.setClass(this, SearchAdResultActivity.class);
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(
						"first",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}
	
	/**
	 * Its own LocalActivityManager id, so it never shares the "first" record and its toCateId
	 * extra; FLAG_ACTIVITY_CLEAR_TOP destroys the category screen that an earlier call started.
	 */
	public void toCategory(String toCateId) {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putString("toCateId", toCateId);
		i.putExtras(b);
		i.setClass(this, BrowseAdActivity.class);
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(
						"first22",
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Expects the embedded activity to be a LoginActivity when request 1 returns RESULT_OK;
		// otherwise the cast throws ClassCastException.
		if (requestCode == RESULT_CONFIRM_FORGET && resultCode == RESULT_OK) {
			LoginActivity la = (LoginActivity) this.getCurrentActivity();
			la.getNewPwd();

		}
	}
}
