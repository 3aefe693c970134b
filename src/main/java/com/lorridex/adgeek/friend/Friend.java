package com.lorridex.adgeek.friend;

import com.lorridex.android.base.BaseObject;

/**
 * One contact of the friend list. isReg is 0 when not registered yet, 1 when registered.
 */
public class Friend extends BaseObject {
	String userName;
	String msisdn;
	int isReg;

	public String getUserName() {
		return userName;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public int getIsReg() {
		return isReg;
	}
}
