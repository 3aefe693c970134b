/*
 * Binds message objects from the list to recycled rows that expand in two steps. Each row shows an
 * icon picked from the title, along with the title, time and body. A tap on the header shows or
 * hides the body block and its detail bar, and a tap on the bar lets the body grow from 3 to 200
 * lines and back. The adapter itself listens to both targets and reaches the row through the
 * ViewHolder stored as the tapped view's tag. The holder also remembers its last message, so a row
 * is folded back only when it shows a different one.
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

public class MsgAdapter extends KywrAdapter implements View.OnClickListener {

	public MsgAdapter(BaseActivity context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Rows are recycled, so widgets are looked up once and cached in a ViewHolder. A row view
		// reused for another message is folded back, as the layout starts it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
			holder.tTitle = (TextView) convertView.findViewById(R.id.tTitle);
			holder.tTime = (TextView) convertView.findViewById(R.id.tTime);
			holder.tValue = (TextView) convertView.findViewById(R.id.tValue);
			holder.tViewAll = (TextView) convertView.findViewById(R.id.tViewAll);
			holder.lTitle = convertView.findViewById(R.id.lTitle);
			holder.lValue = convertView.findViewById(R.id.lValue);
			holder.lLine1 = convertView.findViewById(R.id.lLine1);
			holder.lLine2 = convertView.findViewById(R.id.lLine2);
			holder.lViewAll = convertView.findViewById(R.id.lViewAll);
			holder.iTitle = (ImageView) convertView.findViewById(R.id.iTitle);
			holder.iLogo = (ImageView) convertView.findViewById(R.id.iLogo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Msg msg = (Msg) listContent.get(position);
		
		// Three fixed titles each get their own icon; any other title gets the sys icon.
		if(msg.getMsgTitle().equals("获奖消息")){
			holder.iLogo.setImageResource(R.drawable.award);
		}else if(msg.getMsgTitle().equals("赠送消息")){
			holder.iLogo.setImageResource(R.drawable.present);
		}else if(msg.getMsgTitle().equals("兑换消息")){
			holder.iLogo.setImageResource(R.drawable.exchange);
		}else{
			holder.iLogo.setImageResource(R.drawable.sys);
			
		}
		
		
		
		// Compared by identity: rebinding the same Msg object, as on a refresh, keeps the row
		// open, while a fresh holder's null msg always triggers the reset.
		if (holder.msg != msg) {
			holder.lLine1.setVisibility(View.GONE);
			holder.lLine2.setVisibility(View.GONE);
			holder.lValue.setVisibility(View.GONE);
			holder.lViewAll.setVisibility(View.GONE);
			holder.iTitle.setImageResource(R.drawable.arrow_down);
			holder.tValue.setMaxLines(3);
			holder.tViewAll.setText("查看详情");
		}
		holder.msg = msg;
		holder.tTitle.setText(msg.getMsgTitle());
		holder.tTime.setText(msg.getCreateTime());
		holder.tValue.setText(msg.getMsgValue());
		// The holder is tagged on both click targets so onClick can reach this row's widgets
		// without a lookup.
		holder.lTitle.setTag(holder);
		holder.lTitle.setOnClickListener(this);
		holder.lViewAll.setTag(holder);
		holder.lViewAll.setOnClickListener(this);
		return convertView;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.lTitle) {
			ViewHolder vh = (ViewHolder) v.getTag();
			// lLine1's visibility serves as the open/closed flag; the four views are always
			// switched together, so checking one suffices.
			if (vh.lLine1.getVisibility() == View.GONE) {
				vh.lLine1.setVisibility(View.VISIBLE);
				vh.lLine2.setVisibility(View.VISIBLE);
				vh.lValue.setVisibility(View.VISIBLE);
				vh.lViewAll.setVisibility(View.VISIBLE);
				vh.iTitle.setImageResource(R.drawable.arrow_up);
			} else {
				vh.lLine1.setVisibility(View.GONE);
				vh.lLine2.setVisibility(View.GONE);
				vh.lValue.setVisibility(View.GONE);
				vh.lViewAll.setVisibility(View.GONE);
				vh.iTitle.setImageResource(R.drawable.arrow_down);
			}

		}

		if (v.getId() == R.id.lViewAll) {
			ViewHolder vh = (ViewHolder) v.getTag();
			// The bar's own label holds the state: the collapsed label set while binding means 3
			// lines are shown.
			if (vh.tViewAll.getText().equals("查看详情")) {
				vh.tValue.setMaxLines(200);
				vh.tViewAll.setText("收起详情");
			} else {
				vh.tValue.setMaxLines(3);
				vh.tViewAll.setText("查看详情");
			}
		}

	}

	class ViewHolder {
		public TextView tTitle;
		public TextView tTime;
		public TextView tValue;
		public TextView tViewAll;
		public View lTitle;
		public View lValue;
		public View lLine1;
		public View lLine2;
		public View lViewAll;
		public ImageView iTitle;
		public ImageView iLogo;
		
		public Msg msg;
	}

}
