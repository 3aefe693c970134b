/*
 * Drives the lock screen from start to end. The server's setLock call starts LockService, and the
 * test creates that service from its captured intent before any screen-off broadcast is sent.
 * screenOff builds the LockActivity that each broadcast starts, and drag sends the glow pad a
 * down, move and up gesture toward a target. The screen is closed three ways: by its ad picture,
 * by unlocking to the app, and by unlocking to home. Each unlock raises the ad's browse count on
 * the server by one. The unlock to home asks for System.exit, which a temporary SecurityManager
 * turns into an exception.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.base.LockActivity;
import com.lorridex.adgeek.base.LockService;
import com.lorridex.android.util.AUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.Permission;

/** The lock screen opened by a screen-off broadcast, unlocked to the app or to home. */
public class LockJobTest extends AppCase {

	@Test
	public void lockScreen() throws Exception {
		loginHome("13800000017", "pass17");
		// Locks ad 2004 for this user, with type 1 and action 1. The next started service must
		// then be LockService.
		call("auth/setLock.do", "id", 2004, "type", "1", "action", "1");
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LockService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself, so the service is built and
		// created here from the captured intent.
		Robolectric.buildService(LockService.class, service).create();

		LockActivity lock = screenOff();
		ImageView ad = (ImageView) lock.findViewById(R.id.iAd);
		// Only the end of the tag is checked, because the host part comes from the server's URL.
		assertTrue(String.valueOf(ad.getTag()).endsWith("/img/ad2004.png"));
		assertNotNull(ad.getDrawable());
		click(ad);	// the ad picture closes the lock screen
		assertTrue(lock.isFinishing());

		lock = screenOff();
		drag(lock, 1);	// to the app target, on the right
		// Reads category 2's ad list back from the server. After one drag to the app, its first ad
		// has been browsed once.
		assertEquals(1, DetailJobTest.ads("auth/getAdList.do", "cateId", 2).get(0).getBrowserCount());
		assertEquals(HomeActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lock.isFinishing());

		lock = screenOff();
		// The current manager is kept so the finally block can put it back. Otherwise the custom
		// one would stay installed after this test.
		SecurityManager none = System.getSecurityManager();
		// Uses a one-element array because the anonymous class can capture only effectively final
		// locals, yet it must record that an exit was asked for.
		final boolean[] exit = new boolean[1];
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exit[0] = true;
				// Throwing stops System.exit from ending the test JVM. If the exception comes out
				// of drag, the catch below takes it.
				throw new SecurityException("exit " + status);
			}

			// Allows every other permission check, so only exits are affected.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			drag(lock, -1);	// to home, on the left
		} catch (RuntimeException e) {
			// the exit asked for, stopped
		} finally {
			System.setSecurityManager(none);
		}
		assertTrue(exit[0]);
		// The second unlock, this time to home, raises the same count to 2.
		assertEquals(2, DetailJobTest.ads("auth/getAdList.do", "cateId", 2).get(0).getBrowserCount());
		// The ExitForLock value must be a time within the last 60000 ms, which means it was
		// written during this unlock.
		assertTrue(System.currentTimeMillis() - AUtil.getLong(app, "ExitForLock") < 60000);
	}

	private LockActivity screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		settle();
		Intent i = nextStarted();
		assertEquals(LockActivity.class.getName(), i.getComponent().getClassName());
		// The activity is built from the same intent the broadcast started, so its extras reach
		// it. The settle calls let pending work, such as the ad image load, finish.
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, i).setup().get();
		settle();
		return lock;
	}

	/** Drags the ring's handle from its centre to the right (1) or the left (-1) and lets go. */
	private static void drag(LockActivity lock, int side) {
		View pad = lock.findViewById(R.id.glow_pad_view);
		float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f;
		// The targets sit at this radius from the centre, so a move of side * r ends on the right
		// or left target.
		float r = lock.getResources().getDimension(R.dimen.glowpadview_target_placement_radius);
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + side * r, y, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + side * r, y, 0));
		settle();
	}
}
