/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.media;

/** The text shared to Sina Weibo. */
public class SinaShareContent {
	private String shareContent;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
