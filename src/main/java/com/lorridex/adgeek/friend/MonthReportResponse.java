/*
 * Adds month-summary fields to the generic response: phone number, user name, money out, money in
 * and total. These are read alongside the item list. The two money getters return "0" whenever
 * StringUtil.isEmpty reports the field empty. The other getters return their fields unchanged,
 * including null.
 */
package com.lorridex.adgeek.friend;

import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.util.StringUtil;

public class MonthReportResponse<T> extends BaseResponse<T> {
	String msisdn;
	String userName;
	String mMoneyOut;
	String mMoneyIn;
	String total;
	
	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getmMoneyOut() {
		return StringUtil.isEmpty(mMoneyOut)?"0":mMoneyOut;
	}

	public void setmMoneyOut(String mMoneyOut) {
		this.mMoneyOut = mMoneyOut;
	}

	public String getmMoneyIn() {
		return StringUtil.isEmpty(mMoneyIn)?"0":mMoneyIn;
	}

	public void setmMoneyIn(String mMoneyIn) {
		this.mMoneyIn = mMoneyIn;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	
}
