package com.lorridex.android.base;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable-list adapter whose groups are listContent; subclasses give the children and views.
 */
public abstract class KywrEAdapter extends BaseExpandableListAdapter {
	protected Activity context;
	protected List<BaseEObject> listContent = new ArrayList<BaseEObject>();

	public KywrEAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return listContent.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listContent.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setData(List<BaseEObject> data) {
		listContent = new ArrayList<BaseEObject>(data);
	}

	public void cleanData() {
		listContent.clear();
		notifyDataSetChanged();
	}
}
