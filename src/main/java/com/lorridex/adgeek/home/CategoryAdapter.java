/*
 * Binds each CategoryGroup to a category_item row holding up to two category images side by side.
 * Each present category gets its image loaded and its cell made clickable, with the Category
 * stored as the cell's tag. A tap reads that tag and asks the application's HomeActivity to open
 * the category. The adapter's context must be a FirstActivity for the click path to reach the
 * application.
 */
package com.lorridex.adgeek.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Category;
import com.lorridex.adgeek.browse.CategoryGroup;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.KywrAdapter;

public class CategoryAdapter extends KywrAdapter implements View.OnClickListener{

	public CategoryAdapter(BaseActivity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.category_item, null);
			holder.lCategory1=(LinearLayout) convertView.findViewById(R.id.lCategory1);
			holder.lCategory2=(LinearLayout) convertView.findViewById(R.id.lCategory2);
			holder.iImage1=(ImageView) convertView.findViewById(R.id.iImage1);
			holder.iImage2=(ImageView) convertView.findViewById(R.id.iImage2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CategoryGroup group = (CategoryGroup) listContent.get(position);
		Category c1=group.getCategory1();
		// An absent category has its image cleared and its click listener removed, so a recycled
		// cell neither shows nor opens the previous category.
		if(c1!=null){
			// The image URL rides on the view's tag, since the loader is given only the view.
			holder.iImage1.setTag(c1.getCateImg());
			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
			imageLoader.execute(holder.iImage1);
			holder.lCategory1.setOnClickListener(this);
		} else {
			holder.iImage1.setImageDrawable(null);
			holder.lCategory1.setOnClickListener(null);
		}
		Category c2=group.getCategory2();
		if(c2!=null){
			holder.iImage2.setTag(c2.getCateImg());
			AsyncImageLoader imageLoader = new AsyncImageLoader(context);
			imageLoader.execute(holder.iImage2);
			holder.lCategory2.setOnClickListener(this);
		} else {
			holder.iImage2.setImageDrawable(null);
			holder.lCategory2.setOnClickListener(null);
		}
	    // Only the first cell alternates: even positions get white and odd ones transparent; for
	    // example, position 3 gives mod 1, which is transparent.
	    int mod=position%2;	
	    if(mod==0){
	    	holder.lCategory1.setBackgroundColor(context.getResources().getColor(R.color.white));
	    } else {
	    	holder.lCategory1.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
	    }
		// Tags are set even when null; onClick fires only on cells that have a listener, and those
		// are the non-null ones.
		holder.lCategory1.setTag(c1);
		holder.lCategory2.setTag(c2);

		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		FirstActivity ca = (FirstActivity)context;
		AgApp app=(AgApp) ca.getApplication();
		HomeActivity ha=app.getHome();
		Category category = (Category) v.getTag();
		ha.toCategory(category);
		
	}

	class ViewHolder {
		public CategoryGroup group;
		public LinearLayout lCategory1,lCategory2;
		public ImageView iImage1,iImage2;
	}
}
