/*
 * Binds each Award in the list to an award_item row showing its logo, name, quantity, rate, win
 * count and required wealth, and reuses recycled rows through a ViewHolder stored in the row's
 * tag. A tap on a row whose id is lLine hands the holder's award back to AwardActivity as a
 * TO_AWARD request, so the adapter's context must be that activity.
 */
package com.lorridex.adgeek.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.util.StringUtil;

public class AwardAdapter extends KywrAdapter implements View.OnClickListener{

	public AwardAdapter(BaseActivity context) {
		super(context);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.award_item, null);
			holder.tName = (TextView) convertView.findViewById(R.id.tName);
			holder.tTotalNum = (TextView) convertView.findViewById(R.id.tTotalNum);
			holder.tRate = (TextView) convertView.findViewById(R.id.tRate);
			holder.tWinNum = (TextView) convertView.findViewById(R.id.tWinNum);
			holder.tMoney = (TextView) convertView.findViewById(R.id.tMoney);
			holder.iGood = (ImageView) convertView.findViewById(R.id.iGood);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Award award = (Award) listContent.get(position);
		if (StringUtil.isNotEmpty(award.getLogoURL())) {
			// The logo URL travels on the image view's tag, since the loader receives only the
			// view.
			holder.iGood.setTag(award.getLogoURL());
			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
			imageLoader.execute(holder.iGood);
		} else {
			// Clearing the drawable keeps a recycled row from showing a previous award's logo.
			holder.iGood.setImageDrawable(null);
		}
		// The holder keeps the bound award so onClick can read it back from the row tag.
		holder.item=award;
		holder.tName.setText(award.getName());
		
		holder.tTotalNum.setText("试用数量: "+award.getTotalNum());
		holder.tRate.setText("中奖概率: "+award.getRate());
		holder.tWinNum.setText("已中数量: "+award.getWinNum());
		holder.tMoney.setText("所需财富: "+award.getMoney());
		convertView.setOnClickListener(this);
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.lLine){
			// The row's tag is the ViewHolder set in getView.
			ViewHolder vh=(ViewHolder) v.getTag();
			AwardActivity aa=(AwardActivity) context;
			aa.run(AwardActivity.TO_AWARD,vh.item);
		}
		
	}

	class ViewHolder {
		public Award item;
		public TextView tName;
		public TextView tTotalNum;
		public TextView tRate;
		public TextView tWinNum;
		public TextView tMoney;
		public ImageView iGood;
	}
}
