/*
 * Shows a paged ranking list of ads in one of two modes, browse (type 0) or purchase (type 1), and
 * lets the user switch an ad's lock-screen flag. Tab clicks, pull-to-refresh and load-more each
 * set page and call run(LIST), which the base class routes to doDataConnection for the request and
 * to doProcessData for the result. A LOCK result gets no handling in doProcessData; afterProcess
 * reloads page 1 instead. RankAdapter reads the type field directly to choose which count each row
 * shows.
 */
package com.lorridex.adgeek.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

public class RankActivity extends AgBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

	TextView tBrowse, tBuy;
	
	/**
	 * Ranking mode, sent as the request's type parameter and read by RankAdapter on every bind: 0
	 * lists browse counts, 1 lists purchase counts.
	 */
	int type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.rank);
		super.onCreate(savedInstanceState);
		tBrowse = (TextView) findViewById(R.id.tBrowse);
		tBuy = (TextView) findViewById(R.id.tBuy);
		
		tBrowse.setOnClickListener(this);
		tBuy.setOnClickListener(this);
		
		adapter = new RankAdapter(this);
		initXList();
		xListView.setXListViewListener(this);

		iEmpty.setVisibility(View.VISIBLE);
		tEmpty.setText("无排行榜");

		run(LIST);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	    if (v.getId() == R.id.tBrowse) {
	    	tBrowse.setTextColor(getResources().getColor(R.color.c12));
	    	tBrowse.setBackgroundResource(R.drawable.category1);
	    	tBuy.setTextColor(getResources().getColor(R.color.c11));
	    	tBuy.setBackgroundResource(R.drawable.category1a);
	    	type = 0;
	    	// Switching tabs starts again from page 1, so doProcessData passes false to
	    	// updateXList for this response.
	    	page = 1;
	    	run(LIST);
	    }else if (v.getId() == R.id.tBuy) {
	    	tBrowse.setTextColor(getResources().getColor(R.color.c11));
	    	tBrowse.setBackgroundResource(R.drawable.category1a);
	    	tBuy.setTextColor(getResources().getColor(R.color.c12));
	    	tBuy.setBackgroundResource(R.drawable.category1);
	    	type = 1;
	    	page = 1;
	    	run(LIST);
	    }
	}

	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		BaseService s = new BaseService();
		Type t = new TypeToken<BaseResponse<Ad>>() {}.getType();
		BaseRequest req = new BaseRequest(t);
		switch (type) {
		case LIST:
			req.init(this, "auth/getRankingList.do");
			// this.type is the ranking-mode field, while the unqualified type is the parameter
			// that selects the request kind.
			req.addParam("type", this.type);
			req.addParam("page", page);
			mObject = s.exec(req);
			break;
		case LOCK:
			req.init(this, "auth/setLock.do");
			// p[0] is the ad id and p[1] the action, 1 to lock and 0 to unlock, as passed by
			// RankAdapter.onClick.
			req.addParam("id", p[0]);
			req.addParam("type", "1");
			req.addParam("action", p[1]);
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		running.setVisibility(View.GONE);
		BaseResponse r = null;
		switch (type) {
		case LIST:
			r = (BaseResponse) values[1];
			List<Ad> records = r.getItem();
			// The second argument is true only for pages after the first, e.g. page 2 from
			// onLoadMore, and false for page 1 after a tab switch, refresh or lock change.
			updateXList(records, page > 1);
			break;
		}
	}

	public void toDetail(Ad ad) {
		Bundle b = new Bundle();
		// The cast throws ClassCastException if the adapter's data is not Serializable; the detail
		// screen receives the whole current list and page along with the chosen ad's id.
		b.putSerializable("data", (Serializable) adapter.getData());
		b.putInt("page", page);
		b.putLong("id", ad.getId());
		AUtil.start(this, AdDetailActivity.class, b);
	}

	@Override
	public void afterProcess(int type, Object result) {
		if (type == LOCK) {
			// A lock change alters one ad's flag on the server, and reloading from page 1 makes
			// each row's lock text and icon match it.
			page = 1;
			run(LIST);
		}
		super.afterProcess(type, result);
	}

	@Override
	public void onRefresh() {
		// Both list callbacks wait 2000 ms on mHandler, and the page change happens inside the
		// delayed task, not when the callback fires.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				RankActivity.this.run(LIST);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances one page per load-more, e.g. from 1 to 2, and the LIST request then
				// sends the new value.
				page = page+1;
				RankActivity.this.run(LIST);
			}
		}, 2000);
	}

	public void setLock(Category c) {
		// Sends action 1 when the category is unlocked (isLock 0) and 0 otherwise.
		if (c.getIsLock() == 0) {
			run(LOCK, c.getCateId(), 1);
		} else {
			run(LOCK, c.getCateId(), 0);
		}
	}
	
	/**
	 * Request kinds for run(), alongside LIST, which comes from the base class.
	 */
	final public static int LOCK = 1;
	final public static int TO_DETAIL = 2;

}
