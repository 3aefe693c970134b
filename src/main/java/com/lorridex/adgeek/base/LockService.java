package com.lorridex.adgeek.base;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps a LockReceiver registered for screen-off while it runs, so the lock screen opens when the
 * screen goes off.
 */
public class LockService extends Service {
	private LockReceiver lockReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("lock", "lock service create");
		lockReceiver = new LockReceiver();
		registerReceiver(lockReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(lockReceiver);
		super.onDestroy();
	}
}
