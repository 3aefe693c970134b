/*
 * Binds each Ad row of the ranking list and sends row taps back to RankActivity. It keeps the
 * activity typed as RankActivity, reads its type field on each bind to choose between the purchase
 * and browse counts, and calls its run(LOCK, ...) when a row's lock text or icon is tapped.
 * Tapping a row opens AdDetailActivity2 with that row's Ad.
 */
package com.lorridex.adgeek.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdDetailActivity2;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.util.AUtil;

public class RankAdapter extends KywrAdapter implements View.OnClickListener{

	RankActivity rankActivity = null;
	
	public RankAdapter(BaseActivity context) {
		super(context);
		// The cast throws ClassCastException for any other activity, so this adapter works only
		// inside RankActivity.
		rankActivity = (RankActivity) context;
	}
	
	String type;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused: a view is inflated and its children cached in a ViewHolder tag only
		// when convertView is null.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rank_item, null);
			holder.iImage = (ImageView) convertView.findViewById(R.id.iImage);
			holder.tTitle = (TextView) convertView.findViewById(R.id.tTitle);
			holder.tBrowseCount = (TextView) convertView.findViewById(R.id.tBrowseCount);
			holder.tBrowseCountLabel = (TextView) convertView.findViewById(R.id.tBrowseCountLabel);
			holder.tLock = (TextView) convertView.findViewById(R.id.tLock);
			holder.iLock = (ImageView) convertView.findViewById(R.id.iLock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ad i = (Ad) listContent.get(position);
		// The image value is stored as the ImageView's tag before a new AsyncImageLoader is run on
		// that view.
		holder.iImage.setTag(i.getAdImg1());
		AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		imageLoader.execute(holder.iImage);
		// Keeping the Ad in the holder lets onClick find the row's ad from the row view's tag.
		holder.i = i;
		holder.tTitle.setText(i.getAdTitle());
		if (rankActivity.type == 1) {
			holder.tBrowseCountLabel.setText("本月购买数");
			holder.tBrowseCount.setText(i.getBuyCount()+"");
			// A purchase count of zero hides both label and number, e.g. an ad with 0 purchases
			// shows only its title, image and lock control.
			if (i.getBuyCount() == 0) {
				holder.tBrowseCountLabel.setVisibility(View.GONE);
				holder.tBrowseCount.setVisibility(View.GONE);
			}else {
				holder.tBrowseCountLabel.setVisibility(View.VISIBLE);
				holder.tBrowseCount.setVisibility(View.VISIBLE);
			}
		}else {
			holder.tBrowseCountLabel.setText("本月浏览数");
			holder.tBrowseCount.setText(i.getBrowserCount()+"");
			// recycled rows may still be hidden from the purchase tab
			holder.tBrowseCountLabel.setVisibility(View.VISIBLE);
			holder.tBrowseCount.setVisibility(View.VISIBLE);
		}
		// Listeners and the Ad tags are set again on every bind because a recycled row may still
		// point at the ad it showed before.
		holder.tLock.setOnClickListener(this);
		holder.iLock.setOnClickListener(this);
		holder.tLock.setTag(i);
		holder.iLock.setTag(i);
		if (i.getIsLock() == 0) {
			holder.tLock.setText("设为锁屏");
			holder.iLock.setImageResource(R.drawable.check);
		}else {
			holder.tLock.setText("取消锁屏");
			holder.iLock.setImageResource(R.drawable.checkin);
		}
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		RankActivity ca = (RankActivity) context;
		if (v.getId() == R.id.tLock || v.getId() == R.id.iLock) {
			Ad c = (Ad) v.getTag();
			// The action is the inverse of the current flag: 1 locks an unlocked ad, 0 unlocks a
			// locked one; the reload after LOCK then shows the new flag.
			if (c.getIsLock() == 0) {
				ca.run(RankActivity.LOCK, c.getAdId(), 1);
			}else {
				ca.run(RankActivity.LOCK, c.getAdId(), 0);
			}
		}
		if (v.getId() == R.id.lLine) {
			// A row's tag is the ViewHolder set in getView, whose i is the Ad bound to it most
			// recently.
			ViewHolder vh = (ViewHolder) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("ad", vh.i);
			AUtil.start(context, AdDetailActivity2.class, bundle);
		}
	}
	
	class ViewHolder {
		public ImageView iImage;
		public TextView tTitle, tBrowseCount, tBrowseCountLabel, tLock;
		public ImageView iLock;
		public Ad i;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
