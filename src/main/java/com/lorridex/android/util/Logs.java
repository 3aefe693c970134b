/*
 * Sends verbose and error messages to Android's Log under one shared tag, and mirrors
 * Constants.DEBUG so callers can check it before building log text.
 */
package com.lorridex.android.util;

import android.util.Log;

import com.lorridex.android.base.Constants;

public class Logs {

	public static String LOGTAG = "Haoqiu";

	public static final boolean IS_DEBUG = Constants.DEBUG;

	public static void v(String msg) {
		Log.v(LOGTAG, msg);
	}

	public static void e(String msg) {
		Log.e(LOGTAG, msg);
	}

}
