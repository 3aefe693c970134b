/*
 * Shows a list of ads, either for a search keyword passed in the intent's "key" extra or, without
 * one, for a category picked from a row of buttons built from the server's category list. onResume
 * picks the path. With a keyword it runs ID_SEARCH once and hides the button row; otherwise
 * ID_LIST_MAIN fetches the categories. The ids passed to run() are the same dataType values
 * handled by doDataConnection, doProcessData and afterProcess. The ID_SEARCH branch stores its
 * category id in lastId, so refresh, load-more, lock and favourite actions repeat the same query.
 */
package com.lorridex.adgeek.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.XListView;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchAdResultActivity extends AgBaseActivity implements XListView.IXListViewListener,View.OnClickListener {
	/**
	 * Search keyword from the intent. When it is empty the screen browses by category, and it
	 * decides both onResume's path and which endpoint ID_SEARCH calls.
	 */
	String key = "";
	View sCategory;
	LinearLayout lCategory;

	View template;
	List<View> categorys;
	View currentCategory = null;
	LinearLayout.LayoutParams layoutParams;
	/**
	 * Category id of the latest ID_SEARCH request, reused by refresh, load-more and the reloads
	 * after lock or favourite actions. It is -1 before the first search and stays -1 in keyword
	 * mode.
	 */
	int lastId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_ad_result);
		super.onCreate(savedInstanceState);
		sCategory = findViewById(R.id.sCategory);
		lCategory = (LinearLayout) findViewById(R.id.lCategory);
		template = super.getLayoutInflater().inflate(R.layout.category, null);
		// Shared by every category button: 68dp by 25dp, centred, with an 11dp gap on the left.
		layoutParams = new LinearLayout.LayoutParams(AUtil.getDp(this, 68), AUtil.getDp(
				this, 25));
		layoutParams.gravity = android.view.Gravity.CENTER;
		layoutParams.leftMargin = AUtil.getDp(this, 11);
		layoutParams.topMargin = 0;
		adapter = new BrowseAdAdapter(this);
		initXList();
		xListView.setXListViewListener(this);
		iEmpty.setVisibility(View.VISIBLE);
		tEmpty.setText("该分类下没有广告");
		
		// Without extras the key stays empty, so onResume falls back to category browsing.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			key = bundle.getString("key");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from another screen reloads the list.
		if (StringUtil.isNotEmpty(key)) {
			run(ID_SEARCH, -1);
			sCategory.setVisibility(View.GONE);
		} else {
			run(ID_LIST_MAIN);
		}
	}

	/**
	 * Request ids for run(). LOCK and FAVORITE take the ad id as p[0] and an action value as p[1].
	 */
	public static final int LOCK = 1;
	public static final int FAVORITE = 2;
	static final int ID_LIST_MAIN = 902;
	static final int ID_SEARCH = 901;

	@Override
	public Object doDataConnection(int dataType, Object... p) throws Exception {
		Object mObject = null;
		BaseService s = new BaseService();
		BaseRequest req;
		// 需要在此指定解析时生成的class对象
		Type t = new TypeToken<BaseResponse<Ad>>() {
		}.getType();
		// The default request parses into BaseResponse<Ad>; LOCK and ID_LIST_MAIN use a Category
		// response type instead.
		req = new BaseRequest(t);

		switch (dataType) {
		case LOCK:// 广告
			t = new TypeToken<BaseResponse<Category>>() {
			}.getType();
			req = new BaseRequest(t);
			req.init(this, "auth/setLock.do");
			req.addParam("id", p[0]);
			req.addParam("type", "1");
			req.addParam("action", p[1]);
			mObject = s.exec(req);
			break;
		case FAVORITE:// 广告
			req.init(this, "auth/collect.do");
			req.addParam("adId", p[0]);
			req.addParam("action", p[1]);
			mObject = s.exec(req);
			break;
		case ID_SEARCH:// 广告
			// p[0] must be an Integer: -1 in keyword mode, 0 for the favourites button, otherwise
			// a category id taken from a button's view id.
			Integer id = (Integer) p[0];
			lastId = id;
			// A keyword takes precedence over the id, so in keyword mode every refresh repeats the
			// same search.
			if (StringUtil.isNotEmpty(key)) {
				req.init(this, "auth/search.do");
				req.addParam("keyword", key);
			} else {
				if (id == 0) {// 我的收藏
					req.init(this, "auth/getUserCollect.do");
				} else {
					req.init(this, "auth/getAdList.do");
					req.addParam("cateId", id);
				}
			}
			// Asks for up to 999 items in a single page.
			req.addParam("perPage", 999);
			mObject = s.exec(req);
			break;
		case ID_LIST_MAIN:// 分类
			Type t1 = new TypeToken<BaseResponse<Category>>() {
			}.getType();
			BaseRequest req1 = new BaseRequest(t1);
			req1.init(this, "auth/getAdCategoryList.do");
			mObject = s.exec(req1);
			break;

		}
		return mObject;
	}

	@Override
	public void doProcessData(int dataType, Object... p) {
		// Hides the progress indicator for every result type before handling it.
		running.setVisibility(View.GONE);
		BaseResponse r = (BaseResponse) p[1];
		switch (dataType) {
		case LOCK:
			break;
		case FAVORITE:
			// Only return codes 0, -888 and -998 show a toast; any other code passes silently.
			switch (r.getRet()) {
			case 0:
				AUtil.Toast(this, "收藏成功");
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			}
			break;
		case ID_SEARCH:
			List<Ad> records = r.getItem();
			updateXList(records);
			break;
		case ID_LIST_MAIN:
			if (r.getRet() == 0) {
				// Rebuilds the button row from scratch, so reloading the categories does not
				// duplicate buttons.
				lCategory.removeAllViews();
				categorys = new ArrayList<View>();
				template = super.getLayoutInflater().inflate(R.layout.category,
						null);
				TextView tv = (TextView) template.findViewById(R.id.tCategory);
				// View id 0 marks the favourites button, which doDataConnection maps to the
				// user-collection endpoint.
				tv.setId(0);
				tv.setText("我的收藏");
				lCategory.addView(tv, layoutParams);
				tv.setOnClickListener(this);
				categorys.add(tv);
				// Selecting it right away highlights it and starts an ID_SEARCH for id 0;
				// afterProcess also requests id 0 once this case finishes.
				onClick(tv);
				List<Category> records1 = r.getItem();
				if (records1 != null) {
					for (Category c : records1) {
						template = super.getLayoutInflater().inflate(
								R.layout.category, null);
						tv = (TextView) template.findViewById(R.id.tCategory);
						// The view id carries the category id to onClick; the long is cast to int.
						tv.setId((int) c.getCateId());
						tv.setText(c.getCateName());
						lCategory.addView(tv, layoutParams);
						tv.setOnClickListener(this);
						categorys.add(tv);
					}
				}
			} else {
				handleError(r);
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only TextViews are treated as category buttons, and categorys must already be built by
		// ID_LIST_MAIN. Every button is reset to grey before the clicked one turns blue, so
		// exactly one stays highlighted.
		if (v instanceof TextView) {
			for (View c : categorys) {
				TextView textView = (TextView) c;
				textView.setBackgroundResource(R.drawable.btn_gray2);
				textView.setTextColor(getResources().getColor(R.color.c11));
			}

			TextView tv = (TextView) v;
			tv.setBackgroundResource(R.drawable.btn_blue2);
			tv.setTextColor(getResources().getColor(R.color.c12));
			currentCategory = v;
			run(ID_SEARCH, tv.getId());
		}
	}

	public String getKey() {
		return key;
	}

	/**
	 * Passes the whole loaded list, the current page and the chosen ad id to AdDetailActivity.
	 */
	public void toDetail(Ad ad) {
		Bundle b = new Bundle();
		b.putSerializable("data", (Serializable) adapter.getData());
		b.putInt("page", this.page);
		b.putLong("id", ad.getAdId());
		AUtil.start(this, AdDetailActivity.class, b);
	}

	@Override
	public void afterProcess(int dataType, Object result) {
		// After a category load it shows favourites (id 0); after a lock or favourite change it
		// reloads the list last shown.
		if (dataType == ID_LIST_MAIN) {
			run(ID_SEARCH, 0);
		}

		if (dataType == LOCK) {
			run(ID_SEARCH, lastId);
		}

		if (dataType == FAVORITE) {
			run(ID_SEARCH, lastId);
		}
		super.afterProcess(dataType, result);
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms before reloading the last query.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SearchAdResultActivity.this.run(ID_SEARCH, lastId);
			}

		}, 2000);

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page is advanced before the reload, and toDetail passes on its current value.
				page++;
				SearchAdResultActivity.this.run(ID_SEARCH, lastId);
			}

		}, 2000);

	}
}
