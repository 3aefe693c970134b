/*
 * Empty serializable type that items of the expandable list extend.
 */
package com.lorridex.android.base;

import java.io.Serializable;

/**
 * 可展开列表(KywrEAdapter)的条目
 */
public class BaseEObject implements Serializable {
	private static final long serialVersionUID = 1L;
}
