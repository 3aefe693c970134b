/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.SinaSsoHandler;

/** A share service's settings. */
public class SocializeConfig {
	/** The sign-in a share would use; the stand-in signs in nowhere. */
	public void setSsoHandler(SinaSsoHandler ssoHandler) {
	}
}
