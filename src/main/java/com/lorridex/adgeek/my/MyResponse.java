package com.lorridex.adgeek.my;

import com.lorridex.android.base.BaseResponse;

/**
 * Reply of auth/getUserInfo.do. sex and age are the codes that My turns into labels.
 */
public class MyResponse extends BaseResponse<Object> {
	String userName;
	String msisdn;
	String aliPayAcount;
	String sex;
	String age;

	public String getUserName() {
		return userName;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getAliPayAcount() {
		return aliPayAcount;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}
}
