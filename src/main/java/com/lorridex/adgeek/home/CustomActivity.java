/*
 * Shows the ad category list and lets each category's lock and browse flags be toggled. The
 * adapter calls setLock or setBrowse, which send LOCK or BROWSE with the category id and the
 * flipped flag. doDataConnection builds the request, and afterProcess then runs LIST again so the
 * list shows the server's new state. doProcessData handles only LIST, filling the list from the
 * response items.
 */
package com.lorridex.adgeek.home;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdDetailActivity;
import com.lorridex.adgeek.browse.Category;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.XListView;
import com.lorridex.android.util.AUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Lists ad categories (request LIST) with a lock toggle and a browse toggle on each. Each toggle
 * sends LOCK or BROWSE, then the list is reloaded.
 */
public class CustomActivity extends AgBaseActivity implements XListView.IXListViewListener,View.OnClickListener {
	/**
	 * LOCK and BROWSE are request types passed to run alongside the base types LIST and GET.
	 */
	public static final int LOCK = 1;
	public static final int BROWSE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom);
		super.onCreate(savedInstanceState);
		adapter=new CustomAdapter(this);
		initXList();
		xListView.setXListViewListener(this);
		iEmpty.setVisibility(View.VISIBLE);
		run(LIST);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		BaseService service = new BaseService();
		BaseRequest req;
		Object mObject = null;
		// All three requests share this response type, though only the LIST reply is read.
		Type resultType = new TypeToken<BaseResponse<Category>>(){}.getType();
		req=new BaseRequest(resultType);
		switch (type) {
		case LOCK:
			req.init(this,"auth/setLock.do");
			req.addParam("id", params[0]);
			// The lock request always sends type 0.
			req.addParam("type", "0");
			req.addParam("action", params[1]);
			mObject=service.exec(req);
			break;
		case BROWSE:
			req.init(this,"auth/setCateBrowse.do");
			req.addParam("cateId", params[0]);
			req.addParam("action", params[1]);
			mObject=service.exec(req);
			break;
		case LIST:
			req.init(this,"auth/getAdCategoryList.do");
			mObject=service.exec(req);
			break;
		}
		return mObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(int type, Object... values) {
		// The progress view is hidden before any result is read, for every request type.
		running.setVisibility(View.GONE);
		BaseResponse<Category> response;
		List<Category> records;
		switch (type) {
		case LIST:
			response=(BaseResponse<Category>) values[1];
			records=response.getItem();
			updateXList(records);
			break;
		}
		
	}
	
	public void toDetail(Ad ad){
		Bundle bundle = new Bundle();
		// The detail screen gets the whole adapter data, the current page and the chosen ad's id.
		bundle.putSerializable("data", (Serializable)adapter.getData());
		bundle.putInt("page", page);
		bundle.putLong("id", ad.getId());
		AUtil.start(this, AdDetailActivity.class,bundle);
	}

	@Override
	public void afterProcess(int type,Object result){
		if(type==GET){
			// After GET the list is reloaded with an extra argument 0; after LOCK or BROWSE it is
			// reloaded with none.
			run(LIST,0);
		}
		if(type==LOCK){
			run(LIST);
		}
		if(type==BROWSE){
			run(LIST);
		}
		super.afterProcess(type, result);
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				CustomActivity.this.run(LIST);
			}
			
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				page++;
				CustomActivity.this.run(LIST);
			}
			
		}, 2000);
	}
	
	public void setBrowse(Category category){
		// A flag of 0 sends action 1 and any other value sends 0; for example, isBrowse 1 sends 0
		// and isBrowse 2 also sends 0.
		if(category.getIsBrowse()==0){
			run(BROWSE,category.getCateId(),1);
		}else{
			run(BROWSE,category.getCateId(),0);
		}
	}
	
	public void setLock(Category category){
		if(category.getIsLock()==0){
			run(LOCK,category.getCateId(),1);
		}else{
			run(LOCK,category.getCateId(),0);
		}
	}


}
