/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize): it shares nowhere.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;

/**
 * The share service. directShare sends nothing: it keeps what was shared and where in
 * lastShareContent/lastPlatform (for tests to read) and tells the listener onStart, then
 * onComplete with 200 (success).
 */
public class UMSocialService {
	/** The text and platform of the last share, from any service. */
	public static String lastShareContent;
	public static SHARE_MEDIA lastPlatform;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private SinaShareContent shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(SinaShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		lastShareContent = shareMedia == null ? null : shareMedia.getShareContent();
		lastPlatform = platform;
		Log.d("share", descriptor + " " + platform + ": " + lastShareContent);
		listener.onComplete(platform, 200, new SocializeEntity());
	}
}
