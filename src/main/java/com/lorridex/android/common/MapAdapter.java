/*
 * Binds each MapObject in the inherited listContent to a simple_item row showing its name, reusing
 * rows through a ViewHolder kept in the view's tag. A click on a row hands that row's current
 * object to the hosting BaseActivity's itemClick.
 */
package com.lorridex.android.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.base.ViewCons;

public class MapAdapter extends KywrAdapter implements View.OnClickListener{
	
	public MapAdapter(BaseActivity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(ViewCons.simple_item,null);
			holder.tText = (TextView) convertView.findViewById(ViewCons.tText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element of listContent must be a MapObject, or this cast throws
		// ClassCastException.
		MapObject item = (MapObject) listContent.get(position);
		// Reassigned on each bind so a recycled row reports the item it now shows.
		holder.mapObject = item;
		holder.tText.setText(item.getName());
		
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ViewHolder vh = (ViewHolder) v.getTag();
		((BaseActivity) context).itemClick(vh.mapObject);//跳到编辑某个对象。
	}

	class ViewHolder {
		public TextView tText;
		public MapObject mapObject;
	}
	
}
