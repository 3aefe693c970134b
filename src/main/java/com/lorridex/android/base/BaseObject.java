/*
 * Serializable base type whose getId, as written here, returns 0.
 */
package com.lorridex.android.base;

import java.io.Serializable;

public class BaseObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public long getId() {
		return 0;
	}
}
