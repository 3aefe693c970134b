/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.sso;

/** Sign-in with Sina Weibo; the stand-in signs in nowhere. */
public class SinaSsoHandler {
}
