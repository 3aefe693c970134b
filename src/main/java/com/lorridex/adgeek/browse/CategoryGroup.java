package com.lorridex.adgeek.browse;

import com.lorridex.android.base.BaseObject;

/**
 * One row of the home page's category grid: two categories side by side, the second may be null.
 */
public class CategoryGroup extends BaseObject {
	Category category1;
	Category category2;

	public Category getCategory1() {
		return category1;
	}

	public void setCategory1(Category category1) {
		this.category1 = category1;
	}

	public Category getCategory2() {
		return category2;
	}

	public void setCategory2(Category category2) {
		this.category2 = category2;
	}
}
