package com.lorridex.adgeek.my;

/**
 * Labels of the sex and age codes that the server keeps and SexDialog and AgeDialog return. An
 * unknown code, such as "null" for a user who never chose, gives "".
 */
public class My {
	/** Sex codes "1" and "2". */
	static final String[] SEX = { "男", "女" };
	/** Age codes "1" to "5". */
	static final String[] AGE = { "18岁以下", "18-25岁", "26-35岁", "36-45岁", "46岁以上" };

	public static String getSexValue(String code) {
		return label(SEX, code);
	}

	public static String getAgeValue(String code) {
		return label(AGE, code);
	}

	private static String label(String[] labels, String code) {
		for (int i = 0; i < labels.length; i++) {
			if (String.valueOf(i + 1).equals(code)) {
				return labels[i];
			}
		}
		return "";
	}
}
