/*
 * Shows advertisements in swipeable tabs, with one BrowseAdFrag per tab, and reloads the category
 * list from the server on every resume. run hands a request type and its arguments to
 * mConnectionTask. That task's listener callbacks here build the request for the type
 * (doDataConnection) and handle the reply (doProcessData, doProcessError, afterProcess). A
 * successful GET builds the tab titles, attaches the adapter and picks a starting tab from the
 * "to" or "toCateId" intent extras. LOCK and FAVORITE requests come from BrowseAdAdapter rows, and
 * their replies reload the current page's fragment through frags.
 */
package com.lorridex.adgeek.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;
import com.lorridex.abase.common.PagerSlidingTabStrip;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.android.base.BaseConnectionTask;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.IDataConnectListener;
import com.lorridex.android.base.ViewCons;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseAdActivity extends FragmentActivity implements
		View.OnClickListener, IDataConnectListener {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	/**
	 * Categories from the last successful GET. getItem reads this list to turn a tab title into a
	 * category id, and the adapter is attached only after this list is set.
	 */
	List<Category> categorys;
	/**
	 * LOCK, FAVORITE and GET are the request types passed to run and switched on in
	 * doDataConnection and doProcessData.
	 */
	public static final int LOCK = 1;
	public static final int FAVORITE = 2;
	protected BaseConnectionTask mConnectionTask;
	protected ProgressBar running;
	/**
	 * Kept from onCreate so doProcessData can still read the "to" and "toCateId" extras once the
	 * categories arrive.
	 */
	Intent intent = null;
	/**
	 * Returned by getKey. BrowseGroup.back goes to toFirst when it is non-empty and to the home
	 * screen otherwise.
	 */
	String key = "";
	/**
	 * Filled by MyPagerAdapter.instantiateItem (also for a page that the fragment manager restores
	 * without getItem) and keyed by pager position, so the current page's fragment can be looked
	 * up for reload.
	 */
	Map<Integer, BrowseAdFrag> frags = new HashMap<Integer, BrowseAdFrag>();
	protected View lMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_ad);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		// Created here but set on the pager only in doProcessData, after the titles are known.
		adapter = new MyPagerAdapter(this.getSupportFragmentManager());
		running = (ProgressBar) findViewById(ViewCons.r_running);
		intent = this.getIntent();
		if (intent != null) {
			String to = intent.getStringExtra("to");
			if ("charity".equals(to)) {
				pager.setCurrentItem(1);
			}
		}
		// Converts 0 dp to pixels, which is 0 at any density, so pages sit with no gap.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		View lSearch = this.findViewById(R.id.lSearch);
		if (lSearch != null) {
			lSearch.setOnClickListener(this);
		}
		View eKey = findViewById(R.id.eKey);
		if (eKey != null) {
			// Touching the field opens the search screen through HomeActivity instead of editing.
			// Returning true consumes the event, so the field itself does not react.
			eKey.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					AgApp app = (AgApp) getApplication();
					HomeActivity ha = app.getHome();
					ha.toSearch();
					return true;
				}
			});
		}
		lMessage = findViewById(R.id.lMessage);
		if (lMessage != null) {
			lMessage.setOnClickListener(this);
		}
		// One task is reused for every request. Its listener and context are set here, before
		// onResume first calls run.
		mConnectionTask = new BaseConnectionTask();
		mConnectionTask.setConnectionListener(this);
		mConnectionTask.setContext(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("lockaa", "enter resume");
		// Refetches categories on every resume, so the tabs are rebuilt each time this screen
		// comes back.
		run(GET);
	}

	/**
	 * Pages follow titles. Position 0 is the collection page with cateId 0, and any other position
	 * finds its id by matching the title to a category name.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private List<String> titles = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// A single starting title makes getCount 1 until setTitles replaces the list.
			titles.add("我的收藏");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		/**
		 * Replaces the list reference. The pager only picks up the new count when setAdapter is
		 * called again afterwards, as doProcessData does.
		 */
		public void setTitles(List titles) {
			this.titles = titles;
		}

		@Override
		public Fragment getItem(int position) {
			BrowseAdFrag frag = new BrowseAdFrag();
			// If no category name matches the title, the fragment keeps its default cateId of 0
			// and loads the collection.
			if (position != 0) {
				String name = titles.get(position);
				for (Category c : categorys) {
					if (c.getCateName().equals(name)) {
						frag.setCateId(c.getCateId());
						break;
					}
				}
			} else {
				frag.setCateId(0);
			}
			frags.put(position, frag);
			return frag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object frag = super.instantiateItem(container, position);
			frags.put(position, (BrowseAdFrag) frag);
			return frag;
		}
	}

	public static final int GET = 9;

	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<Version>>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case LOCK:
			t = new TypeToken<BaseResponse<Category>>() {
			}.getType();
			req = new BaseRequest(t);
			req.init(this, "auth/setLock.do");
			req.addParam("id", p[0]);
			req.addParam("type", "1");
			req.addParam("action", p[1]);
			mObject = s.exec(req);
			break;
		case FAVORITE:
			req.init(this, "auth/collect.do");
			req.addParam("adId", p[0]);
			req.addParam("action", p[1]);
			mObject = s.exec(req);
			break;
		case GET:
			t = new TypeToken<BaseResponse<Category>>() {
			}.getType();
			req = new BaseRequest(t);
			req.init(this, "auth/getAdCategoryList.do");
			req.addParam("isorder", "1");
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		if (running != null) {
			running.setVisibility(View.GONE);
		}
		// values[1] holds the parsed response for every type handled here.
		BaseResponse r = (BaseResponse) values[1];
		switch (type) {
		case LOCK:
			// Return code 0 means success, -888 means not logged in and -998 means a system error.
			// Any other code shows nothing.
			switch (r.getRet()) {
			case 0:
				AUtil.Toast(this, "锁屏设置成功");
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			}
			break;
		case FAVORITE:
			switch (r.getRet()) {
			case 0:
				AUtil.Toast(this, "收藏成功");
				BrowseAdFrag bf =frags.get(pager.getCurrentItem());
				// 重新加载BrowseAdFrag
				bf.reload();
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			}
			break;
		case GET:
			if (r.getRet() == 0) {
				categorys = r.getItem();
				if (categorys != null) {
					// Titles are built in this order: the fixed collection title, then the
					// category whose name is first matched below, then the second named one, then
					// all other categories in server order. For example, server order [A, N2, N1]
					// gives [collection, N1, N2, A].
					List<String> titles = new ArrayList<String>();
					titles.add("我的收藏");
					// Keeps -1 when no category carries the first matched name.
					long shopId = -1;
					for (Category c : categorys) {
						if ("商场优惠".equals(c.getCateName())) {
							shopId = c.getCateId();
							titles.add(c.getCateName());
						}
					}
					for (Category c : categorys) {
						if ("超市优惠".equals(c.getCateName())) {
							titles.add(c.getCateName());
						}
					}
					for (Category c : categorys) {
						if (!("商场优惠".equals(c.getCateName()) || "超市优惠"
								.equals(c.getCateName()))) {
							titles.add(c.getCateName());
						}
					}
					// The titles are set before setAdapter so the pager reads the new count. The
					// strip is tied to the pager only after the pager has its adapter.
					adapter.setTitles(titles);
					pager.setAdapter(adapter);
					tabs.setViewPager(pager);
					// The pager has its pages only from here: onCreate's setCurrentItem(1) had none to select.
					if (intent != null && "charity".equals(intent.getStringExtra("to"))) {
						pager.setCurrentItem(1);
					}
					if (intent != null) {
						// toCateId is either "shop", which means shopId, or a decimal id;
						// Long.valueOf throws NumberFormatException on any other text. The id is
						// turned into a name, and the name into a tab index. For example, "7",
						// naming category X found at title index 3, gives setCurrentItem(3).
						String toCateId = intent.getStringExtra("toCateId");
						if (toCateId != null) {
							long lToCateId = 0;
							String cateName = "";
							if (toCateId.equals("shop")) {
								lToCateId = shopId;
							} else {
								lToCateId = Long.valueOf(toCateId);
							}
							for (int i = 0; i < categorys.size(); i++) {
								Category c = categorys.get(i);
								if (c.getCateId() == lToCateId) {
									cateName = c.getCateName();
									break;
								}
							}
							// The loop has no break, so when a name appears at several titles the
							// last index wins.
							for (int i = 0; i < titles.size(); i++) {
								String title = titles.get(i);
								if (title.equals(cateName)) {
									pager.setCurrentItem(i);
								}
							}
						}
					}
				}
			} else {
				// Shows a toast for -1, -888 and -998; other codes stay silent.
				this.handleError(r);
			}

			break;
		}

	}

	@Override
	public void doProcessError(int type, String errorMsg) {
		if (running != null) {
			running.setVisibility(View.GONE);
		}
		AUtil.Toast(this, errorMsg);
	}

	@Override
	public void afterProcess(int type, Object result) {
		// After LOCK or FAVORITE, reloads the fragment that instantiateItem stored for the current
		// position. GET needs nothing more here.
		if (type == LOCK || type == FAVORITE) {
			BrowseAdFrag bf =frags.get(pager.getCurrentItem());
			// 重新加载BrowseAdFrag
			bf.reload();
		}

	}

	@Override
	public void onClick(View v) {
		// Navigation is delegated to the HomeActivity held by the application. Messages open only
		// for a logged-in user, and otherwise the tap does nothing here.
		AgApp app = (AgApp) getApplication();
		HomeActivity ha = app.getHome();
		switch (v.getId()) {
		case R.id.lSearch:
			ha.toSearch();
			break;
		case R.id.lMessage:
			if (AUtil.isLogin(this))
				ha.toMessage();
		}
	}

	public String getKey() {
		return key;
	}

	public void handleError(BaseResponse br) {
		if (br.getRet() == -1) {
			AUtil.Toast(this, "参数错误");
		} else if (br.getRet() == -888) {
			AUtil.Toast(this, "用户未登录");
		} else if (br.getRet() == -998) {
			AUtil.Toast(this, "系统异常");
		}
	}

	/**
	 * The type must be set on the shared task before connection is called, because one task
	 * instance carries every request.
	 */
	public void run(int type, Object... obj) {
		if (running != null) {
			running.setVisibility(View.VISIBLE);
		}
		mConnectionTask.setConnectionType(type);
		mConnectionTask.connection(obj);
	}
}
