package com.lorridex.adgeek.home;

import com.lorridex.android.base.BaseObject;

/**
 * One prize of the award list. adId is the ad whose raffle draws it.
 */
public class Award extends BaseObject {
	String name;
	String totalNum;
	String rate;
	String winNum;
	String money;
	String logoURL;
	String logoURL2;
	long adId;

	public String getName() {
		return name;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getRate() {
		return rate;
	}

	public String getWinNum() {
		return winNum;
	}

	public String getMoney() {
		return money;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public String getLogoURL2() {
		return logoURL2;
	}

	public long getAdId() {
		return adId;
	}
}
