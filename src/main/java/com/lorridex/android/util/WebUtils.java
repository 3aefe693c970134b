package com.lorridex.android.util;

public class WebUtils {
	/** getToken.do 取得的令牌, BaseService 每次请求都带上 */
	public static String token;
}
