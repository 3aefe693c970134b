/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.bean;

/** The platforms a share goes to. */
public enum SHARE_MEDIA {
	SINA
}
