/*
 * Builds one row per Ad in listContent, showing its image, title, introduction and coin price. A
 * tap on a row opens ExchangeGoodDetailActivity with that Ad. Rows are reused through a ViewHolder
 * kept in the row's tag, which also carries the row's current Ad for the click handler.
 */
package com.lorridex.adgeek.wealth;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.util.AUtil;

public class ExchangeGoodAdapter extends KywrAdapter implements
		View.OnClickListener {

	public ExchangeGoodAdapter(BaseActivity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views are looked up once. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.exchange_good_item, null);
			holder.iGood = (ImageView) convertView.findViewById(R.id.iGood);
			holder.tTitle = (TextView) convertView.findViewById(R.id.tTitle);
			holder.tIntroduction = (TextView) convertView
					.findViewById(R.id.tIntroduction);
			holder.tCoin = (TextView) convertView.findViewById(R.id.tCoin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Ad item = (Ad) listContent.get(position);
		// The image URL goes into the ImageView's tag before a new AsyncImageLoader is run on that
		// view, once per bind.
		holder.iGood.setTag(item.getAdImg2());
		AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		imageLoader.execute(holder.iGood);
		// The holder's ad is replaced on every bind, so a click on a recycled row sends the Ad it
		// shows now, not the one it first showed.
		holder.ad = item;
		holder.tTitle.setText(item.getAdTitle());
		String html = "<font color='#000'>产品介绍:</font><font color= '#808080'>&nbsp;AA</font>";
		// "AA" is a placeholder in the markup, replaced by the introduction.
		html = html.replace("AA", item.getIntroduction());
		holder.tIntroduction.setText(Html.fromHtml(html));
		html = "<font color='#000'>所需要财富:</font><font color= '#EA8259'>&nbsp;AA&nbsp;</font><font color='#000'>金额</font>";
		// The exchange coin of one piece, as the order screen counts it: 5 shows as 5.
		html = html.replace("AA", item.getExchangeCoin());
		holder.tCoin.setText(Html.fromHtml(html));
		// The adapter itself is the listener; onClick finds the Ad through the row's tag.
		convertView.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// v is the row view, whose tag is the ViewHolder set in getView.
		ViewHolder vh = (ViewHolder) v.getTag();
		bundle.putSerializable("ad", vh.ad);
		AUtil.start(context, ExchangeGoodDetailActivity.class,bundle);
	}

	class ViewHolder {
		public ImageView iGood;
		public TextView tTitle;
		public TextView tIntroduction;
		public TextView tCoin;
		public Ad ad;
	}
}
