package com.lorridex.adgeek.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Watches the home key for the lock screen. Pressed while the lock screen shows, it leaves it the
 * way the back key does there: the process ends.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	private static final String LOG_TAG = "HomeReceiver";
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i(LOG_TAG, "onReceive: action: " + action);
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
				&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))
				&& AgApp.inLock) {
			Log.d("lock", "home key in lock");
			AgApp.inLock = false;
			System.exit(0);
		}
	}
}
