/*
 * Binds each Category to a custom_item row with its image, name, description and lock and browse
 * toggles, each toggle drawn checked or unchecked from the category's flag. Clicks on a toggle's
 * text or icon call setLock or setBrowse on the CustomActivity context. A click on the image opens
 * the category through the application's HomeActivity. The adapter's context must therefore be a
 * CustomActivity.
 */
package com.lorridex.adgeek.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Category;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;

public class CustomAdapter extends KywrAdapter implements View.OnClickListener{
	
	public CustomAdapter(BaseActivity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.custom_item, null);
			holder.iImage=(ImageView) convertView.findViewById(R.id.iImage);
			holder.tName=(TextView) convertView.findViewById(R.id.tName);
			holder.tDesc=(TextView) convertView.findViewById(R.id.tDesc);
			holder.iBrowse=(ImageView) convertView.findViewById(R.id.iBrowse);
			holder.iLock=(ImageView) convertView.findViewById(R.id.iLock);
			holder.tBrowse=(TextView) convertView.findViewById(R.id.tBrowse);
			holder.tLock=(TextView) convertView.findViewById(R.id.tLock);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Category category = (Category) listContent.get(position);
		// The plain tag holds the image URL for the loader, so the category goes under the keyed
		// tag tag1 to avoid overwriting it.
		holder.iImage.setTag(category.getCateImg());
		AsyncImageLoader imageLoader = new AsyncImageLoader(context);
		imageLoader.execute(holder.iImage);
		holder.iImage.setTag(R.id.tag1, category);
		holder.iImage.setOnClickListener(this);
		
		holder.category=category;
		holder.tName.setText(category.getCateName());
		holder.tDesc.setText(category.getCateDesc());
		// Each toggle view carries the category itself, which onClick reads back to decide the
		// flip.
		holder.tLock.setTag(category);
		holder.iLock.setTag(category);
		holder.tBrowse.setTag(category);
		holder.iBrowse.setTag(category);
		// A flag of 0 shows the check drawable and any other value shows checkin, matching the
		// 0-or-not test in setLock and setBrowse.
		if(category.getIsLock()==0){
			holder.iLock.setImageResource(R.drawable.check);
		}else{
			holder.iLock.setImageResource(R.drawable.checkin);
		}
		if(category.getIsBrowse()==0){
			holder.iBrowse.setImageResource(R.drawable.check);
		}else{
			holder.iBrowse.setImageResource(R.drawable.checkin);
		}
		
		holder.tBrowse.setOnClickListener(this);
		holder.iBrowse.setOnClickListener(this);
		holder.tLock.setOnClickListener(this);
		holder.iLock.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		CustomActivity ca = (CustomActivity)context;
		if(v.getId()==R.id.iImage){
			Category category = (Category) v.getTag(R.id.tag1);
			AgApp app=(AgApp) ca.getApplication();
			HomeActivity ha=app.getHome();
			ha.toCategory(category);
		}else{
			Category category = (Category) v.getTag();
			// The text and the icon share one branch each, so tapping either one toggles the same
			// flag.
			if(v.getId()==R.id.tLock||v.getId()==R.id.iLock){
				ca.setLock(category);
			}
			if(v.getId()==R.id.tBrowse||v.getId()==R.id.iBrowse){
				ca.setBrowse(category);
			}
			
		}
	}
	
	class ViewHolder {
		public Category category;
		public ImageView iImage;
		public TextView tName;
		public TextView tDesc;
		public ImageView iBrowse;
		public ImageView iLock;
		public TextView tBrowse;
		public TextView tLock;
	}
}
