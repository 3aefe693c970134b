/*
 * Binds contacts to invite_item rows and turns the status label of unregistered contacts into an
 * invite button. getView reuses rows through a ViewHolder kept in the view's tag and fills in name
 * and phone. For isReg 0 it stores the Friend as the label's tag. onClick reads that tag back and
 * asks the hosting InviteActivity to run INVITE for that Friend.
 */
package com.lorridex.adgeek.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;

public class InviteAdapter extends KywrAdapter implements View.OnClickListener {
	
	/**
	 * The context must be an InviteActivity, because onClick casts it to that class.
	 */
	public InviteAdapter(BaseActivity context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.invite_item, null);
			holder.iPortrait = (ImageView)convertView.findViewById(R.id.iPortrait);
			holder.iRight = (ImageView)convertView.findViewById(R.id.iRight);
			holder.tName = (TextView)convertView.findViewById(R.id.tName);
			holder.tPhone = (TextView)convertView.findViewById(R.id.tPhone);
			holder.tStatus = (TextView)convertView.findViewById(R.id.tStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		Friend item = (Friend)listContent.get(position);
		holder.friend = item;
		holder.tName.setText(item.getUserName());
		holder.tPhone.setText(item.getMsisdn());
		int isReg = item.getIsReg();
		// 0未注册， 1 已注册
		if(isReg == 0) {
			holder.tStatus.setText("邀请生财");
			holder.tStatus.setTextColor(context.getResources().getColor(R.color.c12));
			// The Friend travels on the label itself, so onClick gets the contact currently bound
			// to that row, even after recycling.
			holder.tStatus.setTag(item);
			holder.tStatus.setOnClickListener(this);
		} else {
			holder.tStatus.setText("已注册");
			holder.tStatus.setTextColor(context.getResources().getColor(R.color.c11));
			// Clearing the listener matters for recycled rows. Without it, a view that once showed
			// an unregistered contact would still send an invite when tapped.
			holder.tStatus.setOnClickListener(null);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		InviteActivity ud = (InviteActivity)context;
		if(v.getId() == R.id.tStatus) {
			Friend item = (Friend)v.getTag();
			ud.run(InviteActivity.INVITE, item);
		}
	}
	
	class ViewHolder {
		public TextView tStatus, tName;
		public TextView tPhone;
		public ImageView iPortrait, iRight;
		public Friend friend;
	}

}
