/*
 * Holds one search term with its row id and use count. id and name have getters and setters; count
 * has a setter only.
 */
package com.lorridex.adgeek.browse;

import com.lorridex.android.base.BaseObject;

/**
 * One row of the search_history table.
 */
public class SearchHistory extends BaseObject {
	long id;
	String name;
	int count;

	/**
	 * Returns this row's own id field instead of the base class's.
	 */
	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
