/*
 * Binds Ad items to list rows that show an image, a title and lock and favorite toggles, then
 * routes taps on them. Rows reuse their child views through a ViewHolder kept in the row's tag.
 * Each toggle view carries its Ad as a tag, so onClick knows which ad was tapped. Lock and
 * favorite taps call run on the hosting activity with LOCK or FAVORITE, and any other tap opens
 * AdDetailActivity with the whole list and the ad's id.
 */
package com.lorridex.adgeek.browse;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.util.AUtil;

import java.io.Serializable;

public class BrowseAdAdapter extends KywrAdapter implements View.OnClickListener {
	public BrowseAdAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView is inflated and its children are cached. A recycled one gives back
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.browse_ad_item, null);
			holder.iImage = (ImageView) convertView.findViewById(R.id.iImage);
			holder.iLock = (ImageView)convertView.findViewById(R.id.iLock);
			holder.iFavorite = (ImageView)convertView.findViewById(R.id.iFavorite);
			holder.tTitle = (TextView) convertView.findViewById(R.id.tTitle);
			holder.tFavorite = (TextView)convertView.findViewById(R.id.tFavorite);
			holder.tLock = (TextView)convertView.findViewById(R.id.tLock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ad i = (Ad) listContent.get(position);
		holder.iImage.setTag(i.getAdImg1());// image must be set here
		// A new loader is created for each bind.
		AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		imageLoader.execute(holder.iImage);
		holder.i = i;
		holder.tTitle.setText(i.getAdTitle());
		
		// Listeners and tags are reset on every bind, because a recycled row may still carry a
		// different ad.
		holder.tFavorite.setOnClickListener(this);
		holder.tFavorite.setTag(i);
		holder.tLock.setOnClickListener(this);
		holder.tLock.setTag(i);
		holder.iFavorite.setOnClickListener(this);
		holder.iFavorite.setTag(i);
		holder.iLock.setOnClickListener(this);
		holder.iLock.setTag(i);
		
		// 0 shows the check drawable and any other value shows checkin. isCollect below works the
		// same way.
		if(i.getIsLock() == 0){
			holder.iLock.setImageResource(R.drawable.check);
		}else{
			holder.iLock.setImageResource(R.drawable.checkin);
		}
		if(i.getIsCollect() == 0){
			holder.iFavorite.setImageResource(R.drawable.check);
		}else{
			holder.iFavorite.setImageResource(R.drawable.checkin);
		}

		// The row's tag is the ViewHolder while its toggle views' tags are the Ad, which is how
		// onClick tells a row tap apart.
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tLock || v.getId()==R.id.iLock){
			Ad i = (Ad) v.getTag();
			// Lock sends the opposite state: isLock 0 sends action 1 and any other value sends 0.
			int action = 0;
			if(i.getIsLock()==0){
				action=1;
			}
			// context is the activity passed to the constructor, and BrowseAdFrag passes
			// getActivity(). Any host other than BrowseAdActivity is cast to BaseActivity.
			if(context instanceof BrowseAdActivity){
				((BrowseAdActivity) context).run(BrowseAdActivity.LOCK, i.getAdId(),action);
			}else{
				((BaseActivity) context).run(BrowseAdActivity.LOCK, i.getAdId(),action);
			}
		}else if(v.getId()==R.id.tFavorite || v.getId()==R.id.iFavorite){
			Ad i = (Ad) v.getTag();
			// Favorite sends the current isCollect unchanged as the action, whereas lock sends its
			// opposite.
			int action = i.getIsCollect();
			if(context instanceof BrowseAdActivity){
				((BrowseAdActivity) context).run(BrowseAdActivity.FAVORITE, i.getAdId(),action);
			}else{
				((BaseActivity) context).run(BrowseAdActivity.FAVORITE, i.getAdId(),action);
			}
			
			
		}else{
			// Only the row view reaches this branch, and its tag is the holder of the ad last
			// bound to it.
			ViewHolder vh = (ViewHolder) v.getTag();
			Bundle b = new Bundle();
			b.putSerializable("data", (Serializable) this.getData());
			b.putLong("id", vh.i.getAdId());
			AUtil.start(context, AdDetailActivity.class, b);
		}
	}

	// ViewHolder用于缓存控件
	class ViewHolder {
		public ImageView iImage;
		public TextView tTitle;
		public TextView tLock;
		public TextView tFavorite;
		public ImageView iLock;
		public ImageView iFavorite;
		public Ad i;
	}

}
