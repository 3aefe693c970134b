/*
 * Build-wide debug switch, a compile-time constant set to false.
 */
package com.lorridex.android.base;

public class Constants {
	public static final boolean DEBUG = false;
}
