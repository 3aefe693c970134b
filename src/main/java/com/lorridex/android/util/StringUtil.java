/*
 * Blank checks treat null, empty and whitespace-only strings alike, since isEmpty trims.
 */
package com.lorridex.android.util;

public class StringUtil {

	/** null, "" 或只有空白 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/** 有值且每个都不为空 */
	public static boolean areNotEmpty(String... values) {
		// No arguments count as not all filled.
		if (values == null || values.length == 0) {
			return false;
		}
		for (String value : values) {
			if (isEmpty(value)) {
				return false;
			}
		}
		return true;
	}

	public static String buildString(String first, Object[] others) {
		StringBuilder sb = new StringBuilder(first);
		for (Object o : others) {
			// Elements go through append, so a null element becomes the text "null".
			sb.append(o);
		}
		return sb.toString();
	}
}
