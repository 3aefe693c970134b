/*
 * Binds monthly report entries to month_report_item rows. Each row shows a friend's name, money
 * received and money sent, plus an image chosen by a sex code. Rows are recycled through a
 * ViewHolder stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.lorridex.adgeek.friend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.KywrAdapter;

public class MonthReportAdapter extends KywrAdapter implements View.OnClickListener {
	
	public MonthReportAdapter(Activity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.month_report_item, null);
			holder.iImage = (ImageView)convertView.findViewById(R.id.iImage);
			holder.tName = (TextView)convertView.findViewById(R.id.tName);
			holder.tMoneyIn = (TextView)convertView.findViewById(R.id.tMoneyIn);
			holder.tMoneyOut = (TextView)convertView.findViewById(R.id.tMoneyOut);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		MonthReport item = (MonthReport)listContent.get(position);
		holder.report = item;
		holder.tName.setText(item.getUserName());
		holder.tMoneyIn.setText(item.getmMoneyIn());
		holder.tMoneyOut.setText(item.getmMoneyOut());
		// Code "1" selects the man drawable and "2" the woman drawable. Null, empty or any other
		// value falls back to people. Calling equals on the literal means a null code needs no
		// separate check.
		if("1".equals(holder.report.getSex())) {
			holder.iImage.setImageResource(R.drawable.man);
		} else if("2".equals(holder.report.getSex())) {
			holder.iImage.setImageResource(R.drawable.woman);
		} else {
			holder.iImage.setImageResource(R.drawable.people);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
	
	class ViewHolder {
		public TextView tName, tMoneyIn, tMoneyOut;
		public ImageView iImage;
		public MonthReport report;
	}

}
