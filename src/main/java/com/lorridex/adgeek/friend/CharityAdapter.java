package com.lorridex.adgeek.friend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.util.StringUtil;

/**
 * List adapter for Charity rows. Tapping a row opens that charity's detail screen through
 * FriendActivity.
 */
public class CharityAdapter extends KywrAdapter implements View.OnClickListener {

	public CharityAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.charity_item, null);
			holder.iImage = (ImageView) convertView.findViewById(R.id.iImage);
			holder.tName = (TextView) convertView.findViewById(R.id.tName);
			holder.tBrief = (TextView) convertView.findViewById(R.id.tBrief);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// listContent must hold Charity objects, or this cast throws.
		Charity i = (Charity) listContent.get(position);
		holder.i = i;
		holder.tName.setText(i.getName());
		holder.tBrief.setText(i.getBrief());
		// A logo is loaded only when the URL is non-empty, else the row shows none. The URL is put
		// in the image view's tag before the loader runs on that view.
		if (StringUtil.isNotEmpty(i.getLogoUrl())) {
			holder.iImage.setTag(i.getLogoUrl());
			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
			imageLoader.execute(holder.iImage);
		} else {
			holder.iImage.setImageDrawable(null);
		}
		convertView.setOnClickListener(this);
		return convertView;
	}

	class ViewHolder {
		public ImageView iImage;
		public TextView tName;
		public TextView tBrief;
		public Charity i;
	}

	@Override
	public void onClick(View v) {
		// The context must be a FriendActivity. The row's tag is the ViewHolder set in getView.
		FriendActivity sa = (FriendActivity) context;
		ViewHolder vh = (ViewHolder) v.getTag();
		sa.toCharityDetail(vh.i);
	}
}
