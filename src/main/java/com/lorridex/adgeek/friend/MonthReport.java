package com.lorridex.adgeek.friend;

import com.lorridex.android.base.BaseObject;

/**
 * One friend's row of the month report: coins received from (mMoneyIn) and given to (mMoneyOut)
 * that friend.
 */
public class MonthReport extends BaseObject {
	String userName;
	String mMoneyIn;
	String mMoneyOut;
	String sex;

	public String getUserName() {
		return userName;
	}

	public String getmMoneyIn() {
		return mMoneyIn;
	}

	public String getmMoneyOut() {
		return mMoneyOut;
	}

	public String getSex() {
		return sex;
	}
}
