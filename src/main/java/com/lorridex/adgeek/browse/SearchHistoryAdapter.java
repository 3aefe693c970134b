/*
 * Binds saved search terms to rows that show the name and a delete icon, and sends taps back to
 * the hosting SearchAdActivity. A row tap selects that term, and an icon tap deletes the entry by
 * id. Rows are recycled through a ViewHolder kept in the row's tag, while the icon's tag holds the
 * entry itself, and onClick tells the two apart by view id.
 */
package com.lorridex.adgeek.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;

public class SearchHistoryAdapter extends KywrAdapter implements View.OnClickListener{
	
	public SearchHistoryAdapter(BaseActivity context){
		super(context);
	}
	
	/**
	 * Holds the entry currently bound, so a tap on a recycled row reads its current entry rather
	 * than the one it was created for.
	 */
	class ViewHolder {
		public SearchHistory i;
		public TextView tName;
		public ImageView iDel;
	}	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_history_item, null);
			holder.iDel = (ImageView) convertView.findViewById(R.id.iDel);
			holder.tName = (TextView) convertView.findViewById(R.id.tName);			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchHistory i = (SearchHistory)listContent.get(position);
		holder.i = i;
		holder.tName.setText(i.getName());
		
		convertView.setOnClickListener(this);
		
		holder.iDel.setTag(i);
		holder.iDel.setOnClickListener(this);
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// The adapter must be built with a SearchAdActivity context, or this cast fails on the
		// first tap.
		SearchAdActivity sa = (SearchAdActivity)context;
		if(v.getId() == R.id.iDel){
			SearchHistory i = (SearchHistory)v.getTag();
			sa.del(i.getId());
		}else{
			ViewHolder holder = (ViewHolder) v.getTag();	
			SearchHistory i = holder.i;
			sa.select(i.getName());
		}
	}
}
