/*
 * Binds each ISimpleObject in the inherited listContent to a simple_item2 row, setting the name
 * text and looking up the head image view, and reuses rows through a ViewHolder in the view's tag.
 * Clicking a row passes its current object to the hosting BaseActivity's itemClick.
 */
package com.lorridex.android.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.base.ViewCons;

//头像和名称
public class SimpleAdapter2 extends KywrAdapter implements View.OnClickListener{
	
	public SimpleAdapter2(BaseActivity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(ViewCons.simple_item2,null);
			holder.iHead = (ImageView) convertView.findViewById(ViewCons.iHead);
			holder.tName = (TextView) convertView.findViewById(ViewCons.tName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element must implement ISimpleObject, or this cast throws ClassCastException.
		ISimpleObject item = (ISimpleObject) listContent.get(position);
		holder.item = item;
		holder.tName.setText(item.getName());
		
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag read here is the holder set in getView, whose item was refreshed on the latest
		// bind.
		ViewHolder vh = (ViewHolder) v.getTag();
		((BaseActivity) context).itemClick(vh.item);//跳到编辑某个对象。
	}

	class ViewHolder {
		public ImageView iHead;
		public TextView tName;
		public ISimpleObject item;
	}
	
}
