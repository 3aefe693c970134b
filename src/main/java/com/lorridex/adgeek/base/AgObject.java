package com.lorridex.adgeek.base;

import com.lorridex.android.base.BaseObject;

/**
 * One entry of auth/getConfig.do (configName, configValue) or of the hot keyword list (keyword).
 */
public class AgObject extends BaseObject {
	String configName;
	String configValue;
	String keyword;

	public String getConfigName() {
		return configName;
	}

	public String getConfigValue() {
		return configValue;
	}

	public String getKeyword() {
		return keyword;
	}
}
