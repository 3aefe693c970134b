/*
 * Holds one ad's data as plain fields with getters and setters: identifiers, title, two image
 * addresses, purchase link, coin text, introduction, counters and int flags. The detail screens
 * send adId to the server, load adImg2 as the detail image, and overwrite buyURL and isAward from
 * the detail response.
 */
package com.lorridex.adgeek.browse;

import com.lorridex.android.base.BaseObject;

public class Ad extends BaseObject {
	/**
	 * Backs getId, which overrides the base class; it is separate from adId, which is the value
	 * the detail screens send as the request's adId.
	 */
	long id;
	@Override
	public long getId() {
		return this.id;
	}
	public void setId(long id) {
		this.id=id;
		
	}
	long adId;
	
	public long getAdId() {
		return adId;
	}
	public void setAdId(long adId) {
		this.adId = adId;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public String getAdImg1() {
		return adImg1;
	}
	public void setAdImg1(String adImg1) {
		this.adImg1 = adImg1;
	}
	public int getIsLock() {
		return isLock;
	}
	public void setIsLock(int isLock) {
		this.isLock = isLock;
	}	
	public String getAdImg2() {
		return adImg2;
	}
	public void setAdImg2(String adImg2) {
		this.adImg2 = adImg2;
	}
	String adTitle;
	String adImg1;
	String adImg2;
	/**
	 * An int flag. isAward and isCollect are int flags too: AdDetailActivity hides the raffle
	 * button when isAward is 0, and reveals the answer panel only when isCollect is 0.
	 */
	int isLock;
	/**
	 * Kept as text rather than a number, so callers must parse it before doing any arithmetic.
	 */
	String exchangeCoin;
	String buyURL;
	int isAward;
	String introduction;
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getBuyURL() {
		return buyURL;
	}
	public void setBuyURL(String buyURL) {
		this.buyURL = buyURL;
	}
	public int getIsAward() {
		return isAward;
	}
	public void setIsAward(int isAward) {
		this.isAward = isAward;
	}
	public int getIsCollect() {
		return isCollect;
	}
	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}
	int isCollect;
	int browserCount;
	int buyCount;
	public int getBrowserCount() {
		return browserCount;
	}
	public void setBrowserCount(int browserCount) {
		this.browserCount = browserCount;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public String getExchangeCoin() {
		return exchangeCoin;
	}
	public void setExchangeCoin(String exchangeCoin) {
		this.exchangeCoin = exchangeCoin;
	}
}
