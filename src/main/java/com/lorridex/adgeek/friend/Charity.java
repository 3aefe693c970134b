package com.lorridex.adgeek.friend;

import com.lorridex.android.base.BaseObject;

/**
 * One charity of auth/getCharityList.do. times is the text shown beside the donation amount.
 */
public class Charity extends BaseObject {
	long charityId;
	String name;
	String brief;
	String logoUrl;
	String detail;
	String times;

	public long getCharityId() {
		return charityId;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getDetail() {
		return detail;
	}

	public String getTimes() {
		return times;
	}
}
