/*
 * Keeps rows in listContent for subclasses to render; setData swaps in a new list, addData
 * appends, cleanData empties and refreshes.
 */
package com.lorridex.android.base;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over listContent; subclasses give getView.
 */
public abstract class KywrAdapter extends BaseAdapter {
	protected Activity context;
	protected List<Object> listContent = new ArrayList<Object>();

	public KywrAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return listContent.size();
	}

	@Override
	public Object getItem(int position) {
		return listContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when rows are inserted before it.
		return position;
	}

	public void setData(List data) {
		// A new list is made, so one handed out earlier by getData stays unchanged; setData and
		// addData do not call notifyDataSetChanged, so the caller must.
		listContent = new ArrayList<Object>();
		addData(data);
	}

	public void addData(List data) {
		if (data != null) listContent.addAll(data);
	}

	public void cleanData() {
		listContent.clear();
		notifyDataSetChanged();
	}

	/** an ArrayList, so it can go into a Bundle as Serializable */
	public List getData() {
		return listContent;
	}
}
