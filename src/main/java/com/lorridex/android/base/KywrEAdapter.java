package com.lorridex.android.base;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable-list adapter whose groups are listContent; subclasses give the groups, children and views.
 */
public abstract class KywrEAdapter extends BaseExpandableListAdapter {
	protected List<BaseEObject> listContent = new ArrayList<BaseEObject>();

	public void setData(List<BaseEObject> data) {
		listContent = new ArrayList<BaseEObject>(data);
	}

	public void cleanData() {
		listContent.clear();
		notifyDataSetChanged();
	}
}
