/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat returns to after a share. No WeChat here: there is no answer to handle,
 * so it closes at once.
 */
public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
