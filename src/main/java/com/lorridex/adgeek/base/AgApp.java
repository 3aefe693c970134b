package com.lorridex.adgeek.base;

import android.app.Application;

/**
 * The application. It fills ViewCons with the app's ids at start and keeps the main screen, so
 * the tab groups and child screens can reach it.
 */
public class AgApp extends Application {
	public static boolean DEBUG = false;
	/** True while the lock screen shows. */
	public static boolean inLock = false;

	private HomeActivity home;

	@Override
	public void onCreate() {
		super.onCreate();
		Init.init();
	}

	public HomeActivity getHome() {
		return home;
	}

	public void setHome(HomeActivity home) {
		this.home = home;
	}
}
