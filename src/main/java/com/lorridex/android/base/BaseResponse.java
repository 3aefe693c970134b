/*
 * Serializable reply envelope: an integer ret status, a token string and a list of T items, all
 * read-only through getters.
 */
package com.lorridex.android.base;

import java.io.Serializable;
import java.util.List;

/**
 * ret: 0 成功, -1 参数错误, -888 用户未登录, -998 系统异常, -999 令牌验证不通过
 */
public class BaseResponse<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	int ret;
	String token;
	List<T> item;

	public int getRet() {
		return ret;
	}

	public String getToken() {
		return token;
	}

	public List<T> getItem() {
		return item;
	}
}
