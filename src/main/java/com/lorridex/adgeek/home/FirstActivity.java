/*
 * Home screen that gets an access token, logs in with the saved phone and hashed password, then
 * loads a rotating banner of featured ads and a two-column category list. doDataConnection builds
 * each request by type, doProcessData handles its reply, and afterProcess starts the next type, so
 * the chain begun by run(TOKEN) in onCreate moves forward one request at a time. Banner images
 * carry their Ad as a tag. onClick either switches screens through the hosting HomeGroup or opens
 * the tapped ad's detail. A shared Handler rotates the banner every three seconds until onDestroy
 * cancels it.
 */
package com.lorridex.adgeek.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lorridex.abase.common.AdGroup;
import com.lorridex.abase.common.AdView;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.LockService;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdDetailActivity2;
import com.lorridex.adgeek.browse.Category;
import com.lorridex.adgeek.browse.CategoryGroup;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.Cons;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.Md5Util;
import com.lorridex.android.util.WebUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends AgBaseActivity implements View.OnClickListener {
	private static final int LOCK_LIST = 3;
	private AdGroup adGroup;
	private AdView adView;
	ImageView iAd;
	Handler handler = new Handler();
	
	/**
	 * Advances the banner one page and posts itself again, so once started it repeats every 3000
	 * ms until onDestroy removes it from the handler.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			adGroup.change();			
			handler.postDelayed(this, 3000);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups made during the base
		// class's onCreate find this screen's views.
		setContentView(R.layout.first);
		super.onCreate(savedInstanceState);
		View lCustom = findViewById(R.id.lCustom);
		View lFriends = findViewById(R.id.lFriends);
		View lDraw = findViewById(R.id.lDraw);
		View lOrder = findViewById(R.id.lOrder);
		iAd = (ImageView) findViewById(R.id.iAd);
		lCustom.setOnClickListener(this);
		lFriends.setOnClickListener(this);		
		lDraw.setOnClickListener(this);
		lOrder.setOnClickListener(this);
		findViewById(R.id.lShop).setOnClickListener(this);
		adGroup = (AdGroup) findViewById(R.id.adGroup);
		adView = (AdView) findViewById(R.id.adView);
		// adapter and listView come from the base class; the adapter stays empty until the LIST
		// reply is passed to updateList.
		adapter = new CategoryAdapter(this);
    	initList(false);
		
		// Starts the request chain; afterProcess continues it with LOGIN, GET and LIST.
		run(TOKEN);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The parent must be the HomeGroup hosting this activity, or this cast fails on every
		// click.
		HomeGroup hg = (HomeGroup) getParent();
		if (v.getId() == R.id.lCustom) {
			hg.toCustom();
		} else if (v.getId() == R.id.lOrder) {
			hg.toRank();
		} else if (v.getId() == R.id.lFriends) {
			hg.toFriend("");
		} else if (v.getId() == R.id.lDraw) {
			hg.toAward();
		} else if (v.getId() == R.id.lShop) {
			hg.toShop();
		} else {
			// Any other clicked view is treated as a banner image; the GET reply stored its Ad
			// under tag1, and a view without that tag is ignored.
			Ad ad = (Ad) v.getTag(R.id.tag1);
			if (ad != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ad", ad);
				AUtil.start(this, AdDetailActivity2.class, bundle);
			}
		} 
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object doDataConnection(int type, Object... params)
			throws Exception {
		Object mObject = null;
		// Every request parses its reply as a response of Ad, except LIST, which rebuilds the
		// request with a Category type.
		Type t = new TypeToken<BaseResponse<Ad>>(){}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case LOGIN:			
			req.init(this, "auth/login.do");
			// Sends the phone and the MD5 password that LoginActivity saved after a successful
			// login.
			req.addParam("msisdn", AUtil.get(this, "phone"));
			req.addParam("password", AUtil.get(this,"pwd"));	
			mObject = s.exec(req);
			break;
			
		case TOKEN:
			req.init(this, "getToken.do");
			req.addParam("msisdn", AUtil.get(this, "phone"));
			req.addParam("imei", AUtil.getImei(this));
			if (AUtil.getImsi(this) != null) {
				req.addParam("imsi", AUtil.getImsi(this));
			}
			// The signature is an uppercase MD5 over a fixed prefix, the phone, the IMEI and the
			// IMSI. When IMSI is null the hash is recomputed without it, so it covers the same
			// fields as the params sent.
			String sign = Md5Util.md5("123456" + AUtil.get(this, "phone") + AUtil.getImei(this) + AUtil.getImsi(this)).toUpperCase();
			if (AUtil.getImsi(this) == null) {
				sign = Md5Util.md5("123456" + AUtil.get(this, "phone") + AUtil.getImei(this)).toUpperCase();
			}
			req.addParam("sign", sign);
			mObject = s.exec(req);
			break;
		case LOCK_LIST:
			req.init(this, "auth/getLockedAdList.do");
			mObject = s.exec(req);
			break;
		case LIST:
			t = new TypeToken<BaseResponse<Category>>(){}.getType();
			req = new BaseRequest(t);
	    	req.init(this, "auth/getAdCategoryList.do");
	    	req.addParam("isorder", "1");
			mObject = s.exec(req);
			break;	
		case GET:			
			req.init(this, "auth/getIndexAD.do");			
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(int type, Object... values) {
		super.doProcessData(type, values);
		// values[1] holds the parsed response for every type.
		BaseResponse br = (BaseResponse) values[1];
		switch (type) {
		case LIST:			
			BaseResponse<Category> r = (BaseResponse<Category>) values[1];
			List<Category> records = r.getItem();
			List<Category> newRecords = new ArrayList<Category>();
			if (records != null) {
				// 商场优惠、超市优惠排在最前, 其余分类依次排在后面
				for (Category c : records) {
					if ("商场优惠".equals(c.getCateName())) {
						newRecords.add(c);
					} 
				}
				for (Category c : records) {
					if ("超市优惠".equals(c.getCateName())) {
						newRecords.add(c);
					} 
				}
				for (Category c : records) {
					if (!"商场优惠".equals(c.getCateName()) && !"超市优惠".equals(c.getCateName())) {
						newRecords.add(c);
					} 
				}
				
				// 每两个分类组成一行
				List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
				CategoryGroup cg = new CategoryGroup();
				// Even indexes fill the left slot and odd ones fill the right and close the row.
				// With 5 categories, indexes 0-1 and 2-3 make two full rows, and index 4 leaves a
				// half row that the check after the loop adds, for 3 rows.
				for (int i = 0; i < newRecords.size(); i++) {
					int mod = i % 2;
					if (mod == 0) {
						cg.setCategory1(newRecords.get(i));
					} else {
						cg.setCategory2(newRecords.get(i));
					}
					if (mod == 1) {
						groups.add(cg);
						cg = new CategoryGroup();
					} 
				}
				int mod = newRecords.size() % 2;
				if (mod == 1) {
					groups.add(cg);
				}
				updateList(groups);
				// Runs after updateList so the height is measured with the new rows.
				AUtil.setListViewHeight(listView);
			}
			break;
		case GET:
			if (br.getRet() == 0) {
				
				List<Ad> items = br.getItem();
				LayoutInflater inflater = getLayoutInflater();
				int count = 0;
				// Each ad becomes one banner page, so count ends equal to items.size().
				for (int i = 0; i < items.size(); i++) {
					LinearLayout v = (LinearLayout) inflater.inflate(R.layout.ad_view, null);
					LinearLayout v1 = (LinearLayout) v.findViewById(R.id.linearLayout1);
					ImageView iv = (ImageView) v.findViewById(R.id.iImage);
					// The unkeyed tag holds the ad's first image for AsyncImageLoader, while the
					// keyed tag1 carries the Ad for onClick; the two tags do not overwrite each
					// other.
					iv.setTag(items.get(i).getAdImg1());
					
					AsyncImageLoader imageLoader = new AsyncImageLoader(this);
					imageLoader.execute(iv);
	    			
	    			iv.setTag(R.id.tag1, items.get(i));
					
					iv.setOnClickListener(this);
					// If iImage sits inside linearLayout1, this detaches it, which adGroup.addView
					// needs because Android rejects a view that already has a parent.
					v1.removeAllViews();
					adGroup.addView(iv);
					count++;
				}
				// The page indicator is sized to the page count and starts on page 0. The callback
				// keeps it in step with later scrolls.
				adView.setCount(count);
		        adView.generatePageControl(0);
		        adGroup.setScrollToScreenCallback(adView);		        
		        // Rotation starts only with two or more ads, since a single page has nothing to
		        // change to.
		        if (items.size() > 1) {
		        	handler.postDelayed(runnable, 3000);
		        }
		        Log.d("lock", "start service");
		        // LockService is started only after a successful banner load.
		        Intent intent = new Intent();
		        intent.setClass(this, LockService.class);
		        this.startService(intent);
				
			} else {
				handleError(br);
			}
			break;
	    case TOKEN:
	    	if (br.getRet() == 0) {
				// The token is kept both in saved settings and in the static WebUtils.token field.
				AUtil.save(this, "Token", br.getToken());
				WebUtils.token = br.getToken();
			} else {
				AUtil.Toast(this, "获取令牌出错");
			}
	    	break;
	    case LOGIN:
	    	// A successful login shows nothing; only codes -1, -2 and other failures are reported.
	    	// afterProcess does not check this result before starting GET.
	    	if (br.getRet() != 0) {
	    		if (br.getRet() == -1) {
					AUtil.Toast(this, "参数错误, 请输入正确的信息!");
				} else if (br.getRet() == -2) {
					AUtil.Toast(this, "用户未注册!");
				} else {
					AUtil.Toast(this, "系统异常!");
				}
	    	}
	    	break;
		}
	}
	
	@Override
	protected void onResume() {
		System.out.println("FROM_LOCK:" + Cons.FROM_LOCK);
		// When Cons.FROM_LOCK is set, the whole process exits here before the base onResume runs.
		if (Cons.FROM_LOCK) {
			System.exit(0);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending runnable stops the banner loop, so it no longer touches adGroup
		// once the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void afterProcess(int type, Object result) {
		// 依次执行: 获取令牌 -> 登录 -> 首页广告 -> 分类列表
		if (type == TOKEN) {
			run(LOGIN);
		}
		if (type == LOGIN) {
			run(GET);
		}
		if (type == GET) {
			run(LIST);
		}
	}
}
