package com.lorridex.android.base;

import java.lang.reflect.Type;

/**
 * A Request whose reply is parsed into the given type.
 */
public class BaseRequest extends Request {

	public BaseRequest(Type t) {
		setT(t);
	}
}
