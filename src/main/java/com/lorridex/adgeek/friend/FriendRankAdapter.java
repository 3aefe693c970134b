package com.lorridex.adgeek.friend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.util.AUtil;

/**
 * Friend ranking list. Each row has controls to adjust an amount and send coins.
 */
public class FriendRankAdapter extends KywrAdapter implements View.OnClickListener {

	public FriendRankAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.friend_rank_item, null);
			holder.iNum = (ImageView) convertView.findViewById(R.id.iNum);
			holder.iPortrait=(ImageView) convertView.findViewById(R.id.iPortrait);
			holder.tName=(TextView) convertView.findViewById(R.id.tName);
			holder.tMonth=(TextView) convertView.findViewById(R.id.tMonth);
			holder.tAll=(TextView) convertView.findViewById(R.id.tAll);
			holder.bPresent=(Button)convertView.findViewById(R.id.bPresent);
			holder.iAdd=(ImageView) convertView.findViewById(R.id.iAdd);
			holder.iSubtract=(ImageView) convertView.findViewById(R.id.iSubtract);
			holder.eNum=(EditText) convertView.findViewById(R.id.eNum);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendRank i = (FriendRank) listContent.get(position);
		// A row view reused for another friend starts again from the layout's amount.
		if (holder.i != i)
			holder.eNum.setText("10");
		holder.i = i;
		// Only ranks 1 to 10 set a badge image. Later rows show none, also in a reused row view.
		int pos = position+1;
		if(pos == 1)
			 holder.iNum.setImageResource(R.drawable.num01);	
		else if(pos == 2)
			 holder.iNum.setImageResource(R.drawable.num02);	
		else if(pos == 3)
			 holder.iNum.setImageResource(R.drawable.num03);	
		else if(pos == 4)
			 holder.iNum.setImageResource(R.drawable.num04);	
		else if(pos == 5)
			 holder.iNum.setImageResource(R.drawable.num05);	
		else if(pos == 6)
			 holder.iNum.setImageResource(R.drawable.num06);	
		else if(pos == 7)
			 holder.iNum.setImageResource(R.drawable.num07);	
		else if(pos == 8)
			 holder.iNum.setImageResource(R.drawable.num08);	
		else if(pos == 9)
			 holder.iNum.setImageResource(R.drawable.num09);	
		else if(pos == 10)
			 holder.iNum.setImageResource(R.drawable.num10);		
		else
			 holder.iNum.setImageDrawable(null);
		// The holder is attached as each control's tag, so onClick can find the row's FriendRank
		// and its EditText.
		holder.iAdd.setTag(holder);
		holder.iSubtract.setTag(holder);
		holder.iAdd.setOnClickListener(this);
		holder.iSubtract.setOnClickListener(this);
		
		holder.tName.setText(i.getUserName());
		holder.tMonth.setText(i.getmMoney());
		holder.tAll.setText("累积财富:"+i.gettMoney());
		// Sex "1" shows the man icon, "2" shows the woman icon, and any other value shows the
		// generic icon.
		if("1".equals(holder.i.getSex()))
		{
			holder.iPortrait.setImageResource(R.drawable.man);
		   
		}else if("2".equals(holder.i.getSex())){
		   holder.iPortrait.setImageResource(R.drawable.woman);
		   }else
		   {
			holder.iPortrait.setImageResource(R.drawable.people);
					   
		  }
		holder.bPresent.setTag(holder);
		holder.bPresent.setOnClickListener(this);
		
		return convertView;
	}

	class ViewHolder {
		public ImageView iNum;
		public ImageView iPortrait;
		public TextView  tName;
		public TextView  tMonth;
		public TextView  tAll;
		public Button    bPresent;
		public FriendRank i;
		public ImageView iAdd;
		public ImageView iSubtract;
		public EditText  eNum;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iAdd)
			
		{
			// Any exception, including text that won't parse, leaves the field unchanged.
			try{
				ViewHolder vh = (ViewHolder) v.getTag();
				int num=Integer.valueOf(vh.eNum.getText().toString());
				num=num+10;
				vh.eNum.setText(num+"");
			}catch(Exception e){
			}
			
		}
		if(v.getId()==R.id.iSubtract)
		{
			try{
				ViewHolder vh = (ViewHolder) v.getTag();
				int num=Integer.valueOf(vh.eNum.getText().toString());
				// Same floor as in the donation screen. The value drops by 10 only from 20 or
				// more. Otherwise it stays and a toast is shown.
				if(num >= 20){
					num=num-10;
				}else{
					AUtil.Toast(context, "赠送的最少金币数是10");
				}
				
				vh.eNum.setText(num+"");
			}catch(Exception e){
			}
			
		}
		if(v.getId()==R.id.bPresent){
			ViewHolder vh = (ViewHolder) v.getTag();
			FriendRank i = vh.i;
			int num;
			try{
				num=Integer.valueOf(vh.eNum.getText().toString());
			}catch(NumberFormatException e){
				// Unparseable text counts as 0, so the minimum check below rejects it.
				num=0;
			}
			// Only the minimum of 10 is checked here. The raw field text is what gets sent.
			if(num < 10){
				AUtil.Toast(context, "赠送的最少金币数是10");
			}else{
				// The context must be a FriendActivity.
				FriendActivity sa = (FriendActivity) context;
				sa.present(i,vh.eNum.getText().toString());
			}
		}
		
	}
	
	

}
