/*
 * Sends two push-message broadcasts to the logged-in app and counts FirstActivity's log lines. A
 * JSON payload with what 3 and arg1 7 must reach its handleMessage exactly once. A malformed
 * payload must add no handleMessage call and must be logged under the Error tag. count tallies the
 * log entries of a tag whose message starts with a prefix.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.home.FirstActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PushJobTest extends AppCase {

	private static long count(String tag, String msg) {
		long n = 0;
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(msg)) n++;
		return n;
	}

	@Test
	public void pushMessageReachesTheScreenAndBadPayloadIsDropped() throws Exception {
		HomeActivity home = loginHome("13800000019", "secret");
		assertTrue(current(home, HomeActivity.TAB_HOME) instanceof FirstActivity);
		String tag = FirstActivity.class.getName();

		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.putExtra("message_string", "{\"what\":3,\"arg1\":7}"));
		settle();
		assertEquals(1, count(tag, "handleMessage"));

		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
				.putExtra("message_string", "{not json"));
		settle();
		// The count is still 1, so the malformed payload never reached the handler.
		assertEquals(1, count(tag, "handleMessage"));
		assertTrue(count("Error", "Error message::{not json") > 0);
	}
}
