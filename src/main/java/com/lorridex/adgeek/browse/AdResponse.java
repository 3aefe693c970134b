package com.lorridex.adgeek.browse;

import com.lorridex.android.base.BaseResponse;

/**
 * Reply of auth/getAdDetail.do and the calls that share its type: the ad's details and its
 * question. adAnswerList holds the choices separated by ";".
 */
public class AdResponse<T> extends BaseResponse<T> {
	String adId;
	String adImg1;
	String adImg2;
	String adTitle;
	String buyURL;
	int isAward;
	String adQuestion;
	String adAnswerList;

	public String getAdId() {
		return adId;
	}

	public String getAdImg1() {
		return adImg1;
	}

	public String getAdImg2() {
		return adImg2;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getBuyURL() {
		return buyURL;
	}

	public int getIsAward() {
		return isAward;
	}

	public String getAdQuestion() {
		return adQuestion;
	}

	public String getAdAnswerList() {
		return adAnswerList;
	}
}
