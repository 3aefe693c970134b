/*
 * Read-only holder of one message's title, creation time and text; it has getters and no setters.
 */
package com.lorridex.adgeek.browse;

import com.lorridex.android.base.BaseObject;

/**
 * One entry of the user's message list.
 */
public class Msg extends BaseObject {
	String msgTitle;
	String createTime;
	String msgValue;

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getMsgValue() {
		return msgValue;
	}
}
