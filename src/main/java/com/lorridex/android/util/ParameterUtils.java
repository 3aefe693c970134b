/*
 * Collects request parameters in a key-sorted TreeMap and signs a parameter map. Callers add
 * values with addStringParam. makeSign then concatenates the method name, each key and value of
 * the given map in iteration order, and the secret, and hashes the bytes with Md5Util. It stores
 * the result as "check_code", together with "apikey", in paramsMap. The map being signed is passed
 * in, so signing this object's own parameters means passing getParamsMap().
 */
package com.lorridex.android.util;

import java.io.ByteArrayOutputStream;
import java.util.Comparator;
import java.util.TreeMap;

public final class ParameterUtils {

	/**
	 * Keys are ordered by their string form, and this order decides how makeSign walks a map taken
	 * from getParamsMap.
	 */
	TreeMap<String, String> paramsMap = new TreeMap<String, String>(new Comparator<Object>() {

		@Override
		public int compare(Object lhs, Object rhs) {
			if (lhs != null && rhs != null) {
				return String.valueOf(lhs).compareTo(String.valueOf(rhs));
			}
			return 0;
		}
	});

	private void addParam(String paramName, String value) {
		if (StringUtil.isEmpty(paramName)) {
			return;
		}
		// these parameters are added even when their value is empty
		if (paramName.equals("qq_zone") || paramName.equals("sina_weibo") || paramName.equals("qq_weibo")
				|| paramName.equals("signature")) {
			paramsMap.put(paramName, value);
		} else {
			// All other names are dropped when their value is null or empty, so they never reach
			// the map or the signature.
			if (!StringUtil.isEmpty(paramName) && !StringUtil.isEmpty(value)) {
				paramsMap.put(paramName, value);
			}
		}
	}

	public void addStringParam(String paramName, String value) {
		addParam(paramName, value);
	}

	public void addStringParam(String paramName, int value) {
		addParam(paramName, String.valueOf(value));
	}

	public void makeSign(String apiMethodName, TreeMap<String, String> signParams, String secret, String encoding)
			throws Exception {
		// 把方法名和所有参数名、参数值（按键排序）串在一起
		ByteArrayOutputStream ps = new ByteArrayOutputStream();
		ps.write(apiMethodName.getBytes(encoding));
		// Bytes are appended in the map's iteration order, so reordering keys changes the hash.
		for (String key : signParams.keySet()) {
			if (Logs.IS_DEBUG) {
				Logs.v("key = " + key + ";value = " + signParams.get(key));
			}

			ps.write(key.getBytes(encoding));
			// Each key is written directly before its value with no separator.
			ps.write(signParams.get(key).getBytes(encoding));
		}
		// 把app_secret串在尾部
		ps.write(secret.getBytes(encoding));

		// 使用md5算法
		byte[] src = ps.toByteArray();
		if (Logs.IS_DEBUG) {
			Logs.v("before makeSign: " + src.length + " bytes");
		}
		String sign = Md5Util.makeMd5Sum(src);
		if (Logs.IS_DEBUG) {
			Logs.v("makeSign success : " + sign);
		}
		// check_code is added after hashing, so it is never part of its own input.
		this.addStringParam("check_code", sign);
		this.addStringParam("apikey", "YOUR_API_KEY");
	}

	public TreeMap<String, String> getParamsMap() {
		return paramsMap;
	}

	public void setParamsMap(TreeMap<String, String> paramsMap) {
		// Replacing the map also replaces its key ordering and everything already added.
		this.paramsMap = paramsMap;
	}

}
