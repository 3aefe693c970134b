/*
 * Lets the user pick a search keyword from a server-fed hot keyword cloud, a locally stored
 * history list or the search box, then hands it to the enclosing BrowseGroup. The two tabs swap
 * which of the cloud and the history list is visible; history comes from SearchHistoryDAO and is
 * reloaded on each tab visit, clear or delete. Hot keywords are requested with GET in
 * doDataConnection and the reply is read in doProcessData, which samples them into the cloud.
 * Every chosen keyword is saved to history before the result screen is opened.
 */
package com.lorridex.adgeek.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgObject;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.common.KeywordsFlow;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

@SuppressWarnings("unused")
public class SearchAdActivity extends AgBaseActivity implements View.OnClickListener {

	private static final int SEARCH = 1;
	TextView tHot;
	TextView tLast;
	LinearLayout lList;
	LinearLayout lCategory;
	Button bClean;

	EditText eSearch;
	KeywordsFlow keywordsFlow;
	View lSearch;
	View tCancel;
	SearchHistoryDAO dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_ad);
		super.onCreate(savedInstanceState);

		tHot = (TextView) findViewById(R.id.tHot);
		tLast = (TextView) findViewById(R.id.tLast);
		lList = (LinearLayout) findViewById(R.id.lList);
		lCategory = (LinearLayout) findViewById(R.id.lCategory);
		bClean = (Button) findViewById(R.id.bClean);
		lSearch = findViewById(R.id.lSearch);
		tCancel = findViewById(R.id.tCancel);

        eSearch = (EditText) findViewById(R.id.eSearch);
		tHot.setOnClickListener(this);
		tLast.setOnClickListener(this);
		bClean.setOnClickListener(this);
		lSearch.setOnClickListener(this);
		tCancel.setOnClickListener(this);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywords);
		keywordsFlow.setDuration(800l);
		// Taps on cloud words reach onClick, where the final TextView branch uses the tapped
		// view's text as the keyword.
		keywordsFlow.setOnItemClickListener(this);
		adapter = new SearchHistoryAdapter(this);
		initList(false);
		
		dao = new SearchHistoryDAO(this);
		AUtil.hideSoftInput(this);
		// GET fetches the hot keywords that fill the cloud.
		run(GET);
	}



	public void onClick(View v) {
		if (v.getId() == R.id.tHot) {
			keywordsFlow.setVisibility(View.VISIBLE);
			lList.setVisibility(View.GONE);
			tHot.setTextColor(getResources().getColor(R.color.c12));
			tHot.setBackgroundResource(R.drawable.category1);
			tLast.setTextColor(getResources().getColor(R.color.c11));
			tLast.setBackgroundResource(R.drawable.category1a);
			lCategory.setBackgroundDrawable(null);
			bClean.setVisibility(View.GONE);
		} else if (v.getId() == R.id.tLast) {
			keywordsFlow.setVisibility(View.GONE);
			lList.setVisibility(View.VISIBLE);
			tHot.setTextColor(getResources().getColor(R.color.c11));
			tHot.setBackgroundResource(R.drawable.category1a);
			tLast.setTextColor(getResources().getColor(R.color.c12));
			tLast.setBackgroundResource(R.drawable.category1);
			lCategory.setBackgroundResource(R.drawable.line_mid3);
			List<SearchHistory> records=dao.queryByDate();
			updateList(records, 0, false);
			// The clear button appears only when history exists; with none, it keeps its prior
			// visibility.
			if(records.size()>0){
				bClean.setVisibility(View.VISIBLE);
			}
		}else if (v.getId() == R.id.bClean) {
			// Removes every stored entry, then reloads so the list shows empty.
			dao.clean();
			List<SearchHistory> records=dao.queryByDate();
			updateList(records, 0, false);
			bClean.setVisibility(View.GONE);
		}else if(v.getId()==R.id.lSearch){
			String key=eSearch.getText().toString();
			// A blank search box does nothing.
			if(StringUtil.isNotEmpty(key)) {
				select(key);
			}
		}else if(v.getId()==R.id.tCancel){
			HomeActivity home=app.getHome();
			home.toHome();
		}else if(v instanceof TextView) {
			String keyword= ((TextView) v).getText().toString();
			select(keyword);
		}
	}

	public Object doDataConnection(int type, Object... params) throws Exception {
		Object mObject = null;
		// SEARCH parses into BaseResponse<Ad>. GET builds its own request typed as
		// BaseResponse<AgObject>.
		Type t = new TypeToken<BaseResponse<Ad>>(){}.getType();
		BaseRequest req=new BaseRequest(t);
		BaseService s=new BaseService();

		switch(type) {
			case SEARCH:{
				req.init(this, "auth/search.do");
				// The keyword is read from the box when the request runs, not passed in params.
				String key=eSearch.getText().toString();
				req.addParam("keyword", key);
				mObject = s.exec(req);
				break;
			}
			case GET:{
				t = new TypeToken<BaseResponse<AgObject>>(){}.getType();
				BaseRequest req1=new BaseRequest(t);
				req1.init(this, "auth/getHotKeywordList.do");
				mObject = s.exec(req1);
				break;
			}
		}


		return mObject;
	}

	public void doProcessData(int type, Object... values) {
		switch (type) {
			case SEARCH:{
				// A SEARCH reply is not used here.
				break;
			}
			case GET:{
				BaseResponse r=(BaseResponse) values[1];
				// A refused request carries no word list.
				if(r.getRet()!=0){
					handleError(r);
					break;
				}

				List<AgObject> list=r.getItem();
				// Keywords keep the server's order; an empty item list gives an empty array, which
				// leaves the cloud unfed.
				String[] b=new String[list.size()];
				for(int i=0;i<list.size();i++){
					b[i]=list.get(i).getKeyword();
				}
				feedKeywordsFlow(keywordsFlow,b);
				keywordsFlow.go2Show(1);
				break;
			}
		}
	}

	/**
	 * Feeds exactly 10 words drawn at random with replacement, so repeats occur: with 3 words,
	 * each of the 10 draws is nextInt(3), an index from 0 to 2. The empty check matters because
	 * nextInt(0) throws IllegalArgumentException.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, String[] arr) {
		if (arr.length == 0) {
			return;
		}
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			int ran = random.nextInt(arr.length);
			String tmp = arr[ran];
			keywordsFlow.feedKeyword(tmp);
		}
	}



	public static final String[] keywords = {"QQ", "Sodino", "APK", "GFW", "铅笔", "短信", "桌面精灵", "MacBook Pro", "平板电脑", "雅诗兰黛", "卡西欧 TR-100",
					"笔记本", "SPY Mouse", "Thinkpad E40", "捕鱼达人", "内存清理", "地图", "导航", "闹钟", "主题",
					"通讯录", "播放器", "CSDN leak", "安全", "3D", "美女", "天气", "4743G", "戴尔", "联想", "欧朋", "浏览器", "愤怒的小鸟", "mmShow",
					"网易公开课", "iciba", "油水关系", "网游App", "互联网", "365日历", "脸部识别", "Chrome", "Safari", "中国版Siri", "A5处理器",
					"iPhone4S", "摩托 ME525", "魅族 M9", "尼康 S2500"};

	/**
	 * Deletes one history row by id, reloads the list and hides the clear button once nothing is
	 * left.
	 */
	public void del(long id) {
		dao.del(id);
		List<SearchHistory> records=dao.queryByDate();
		updateList(records, 0, false);
			if(records.size()==0){
			bClean.setVisibility(View.GONE);
		}

	}

	/**
	 * Empty names are ignored; the name is saved before navigation, and getParent is cast to
	 * BrowseGroup, so this works only when the activity runs inside that group.
	 */
	public void select(String name) {
		if(StringUtil.isNotEmpty(name)){
			dao.add(name);		
			BrowseGroup bg = (BrowseGroup) getParent();	
			bg.toSearchAdResult(name);
		}		
	}
}
