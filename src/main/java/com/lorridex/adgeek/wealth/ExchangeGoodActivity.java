/*
 * Lists goods that can be exchanged for coins in an XListView backed by ExchangeGoodAdapter. LIST
 * posts to auth/getExchangeAdList.do, and doProcessData hands the returned items to updateXList.
 * Pull-to-refresh reruns LIST after a 2-second delay, and load-more first increments the shared
 * page field. A finished LOCK command, started by setLock, triggers another LIST through
 * afterProcess.
 */
package com.lorridex.adgeek.wealth;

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
 * Paged list of goods that can be bought with coins. LIST fills it, and pull-to-refresh and
 * load-more trigger it again.
 */
public class ExchangeGoodActivity extends AgBaseActivity implements XListView.IXListViewListener,View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.exchange_good);
		super.onCreate(savedInstanceState);
		adapter = new ExchangeGoodAdapter(this);
		initXList();
		xListView.setXListViewListener(this);
		iEmpty.setVisibility(View.VISIBLE);
		run(LIST);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public Object doDataConnection(int command, Object[] params)
			throws Exception {
		Object mObject = null;
		BaseService service = new BaseService();
		// Replies are parsed as BaseResponse<Ad>, so doProcessData can cast values[1] and read
		// getItem().
		Type type = new TypeToken<BaseResponse<Ad>>() {
		}.getType();
		BaseRequest req = new BaseRequest(type);
		// Only LIST makes a request; any other command id returns null.
		switch (command) {
		case LIST:
			req.init(this, "auth/getExchangeAdList.do");
			mObject = service.exec(req);
			break;
		default:
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int lastCommand, Object[] values) {
		// The progress view is hidden for every finished command, not only LIST.
		running.setVisibility(View.GONE);
		switch (lastCommand) {
		case LIST:
			BaseResponse<Ad> response = (BaseResponse<Ad>) values[1];
			List<Ad> records = response.getItem();
			updateXList(records);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Passes the adapter's current list, the current page and the chosen ad's id together, so the
	 * detail screen receives the list state and not just one item.
	 */
	public void toDetail(Ad ad){
		Bundle bundle = new Bundle();
		bundle.putSerializable("data",(Serializable) adapter.getData());
		bundle.putInt("page", page);
		bundle.putLong("id", ad.getId());
		AUtil.start(this,AdDetailActivity.class, bundle);
	}
	
	@Override
	public void afterProcess(int lastCommand, Object result) {
		// LIST is started before the base afterProcess runs for the finished LOCK.
		if(lastCommand==LOCK){
			run(LIST);
		}
		super.afterProcess(lastCommand, result);
	}
	

	@Override
	public void onRefresh() {
		// The reload waits 2000 ms on mHandler, and a refresh leaves page unchanged.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ExchangeGoodActivity.this.run(LIST);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page changes only when the delayed task runs, just before the LIST reload.
				page += 1;
				ExchangeGoodActivity.this.run(LIST);
			}
		}, 2000);
	}
	
	public void setLock(Category c){
		// Sends the opposite of the category's lock state: isLock 0 sends 1, and any other value
		// sends 0.
		if(c.getIsLock()==0)
			run(LOCK,c.getCateId(),1);
		else
			run(LOCK,c.getCateId(),0);
	}
	/**
	 * Command id 1, separate from LIST.
	 */
	final public static int LOCK=1;
}
