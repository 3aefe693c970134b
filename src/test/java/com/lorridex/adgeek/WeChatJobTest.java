package com.lorridex.adgeek;

import static org.junit.Assert.assertTrue;

import com.lorridex.adgeek.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** WeChat's callback entry, started by WeChat after a share. */
public class WeChatJobTest extends AppCase {

	@Test
	public void entryStartsAndEnds() {
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
