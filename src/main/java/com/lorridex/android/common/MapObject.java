/*
 * Named item with a numeric id, as listed and clicked in MapAdapter.
 */
package com.lorridex.android.common;

public interface MapObject {
	public long getId();
	public String getName();
	public void setId(long id);
	public void setName(String name);
}
