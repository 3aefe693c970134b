package com.lorridex.adgeek.wealth;

import com.lorridex.android.base.BaseResponse;

/**
 * The user's wealth: coins (cMoney) and the money they are worth (money). It travels as the
 * "wealth" extra, so it stays serializable like every BaseResponse.
 */
public class WealthResponse extends BaseResponse<Object> {
	String cMoney;
	String money;

	public String getcMoney() {
		return cMoney;
	}

	public String getMoney() {
		return money;
	}
}
