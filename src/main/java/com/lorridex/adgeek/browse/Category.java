package com.lorridex.adgeek.browse;

import com.lorridex.android.base.BaseObject;

/**
 * One ad category. isLock and isBrowse are 0 (off) or 1 (on) for the user.
 */
public class Category extends BaseObject {
	long cateId;
	String cateName;
	String cateImg;
	String cateDesc;
	int isLock;
	int isBrowse;

	public long getCateId() {
		return cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public String getCateImg() {
		return cateImg;
	}

	public String getCateDesc() {
		return cateDesc;
	}

	public int getIsLock() {
		return isLock;
	}

	public int getIsBrowse() {
		return isBrowse;
	}
}
