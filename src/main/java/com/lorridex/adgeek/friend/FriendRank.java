package com.lorridex.adgeek.friend;

import com.lorridex.android.base.BaseObject;

/**
 * One row of the friend ranking: this month's wealth (mMoney) and the total (tMoney). sex is "1"
 * for a man, "2" for a woman.
 */
public class FriendRank extends BaseObject {
	String userName;
	String msisdn;
	String sex;
	String mMoney;
	String tMoney;

	public String getUserName() {
		return userName;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getSex() {
		return sex;
	}

	public String getmMoney() {
		return mMoney;
	}

	public String gettMoney() {
		return tMoney;
	}
}
