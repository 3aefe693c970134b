/*
 * Shows an award screen with a rules tab and a list tab, and each tab tap switches which views are
 * visible and starts a server request. onClick picks the tab and calls run with GET or LIST.
 * doDataConnection builds and executes the matching request, and doProcessData puts the result on
 * screen. A row tap arrives from the adapter as TO_AWARD carrying the award, and that award's ad
 * detail is fetched; on success the ad and award are bundled into the raffle screen, otherwise a
 * message for the return code is shown. The award field carries the tapped award from the request
 * step to the result step.
 */
package com.lorridex.adgeek.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgObject;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.browse.AdResponse;
import com.lorridex.adgeek.browse.RaffleActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.XListView;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Award screen with two tabs: the rule text (request GET) and the award list (request LIST).
 * Tapping an award runs TO_AWARD, which fetches its ad before the raffle screen opens.
 */
public class AwardActivity extends AgBaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * Request type for fetching a tapped award's ad; it is passed to run with the Award as its
	 * single parameter.
	 */
	public static final int TO_AWARD = 1;
	/**
	 * Award whose ad is being fetched; it is set in doDataConnection and read in doProcessData, so
	 * each new tap replaces it.
	 */
	Award award;
	LinearLayout lTabRule,lTabList;
	TextView tAwardRule,tRule,tList;
	ImageView iRule,iList;
	Button bGo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.award);
		super.onCreate(savedInstanceState);
		lTabRule=(LinearLayout) findViewById(R.id.lTabRule);
		lTabList=(LinearLayout) findViewById(R.id.lTabList);
		tAwardRule=(TextView) findViewById(R.id.tAwardRule);
		tRule=(TextView) findViewById(R.id.tRule);
		tList=(TextView) findViewById(R.id.tList);
		iRule=(ImageView) findViewById(R.id.iRule);
		iList=(ImageView) findViewById(R.id.iList);
		bGo=(Button) findViewById(R.id.bGo);
		
		lTabRule.setOnClickListener(this);
		lTabList.setOnClickListener(this);
		bGo.setOnClickListener(this);
		adapter=new AwardAdapter(this);
		initXList();
		xListView.setXListViewListener(this);
		// The list and its empty views stay hidden until the list tab is chosen.
		xListView.setVisibility(View.GONE);
		lEmpty.setVisibility(View.GONE);
		tEmpty.setVisibility(View.GONE);
		// Opens on the rules tab, which also starts the GET fetch.
		onClick(lTabRule);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.lTabRule){
			tAwardRule.setVisibility(View.VISIBLE);
			bGo.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			lEmpty.setVisibility(View.GONE);
			tEmpty.setVisibility(View.GONE);
			tRule.setTextColor(getResources().getColor(R.color.c12));
			tList.setTextColor(getResources().getColor(R.color.c10));
			iRule.setImageResource(R.drawable.gzb);
			iList.setImageResource(R.drawable.jpa);
			run(GET);
		}else if(v.getId()==R.id.lTabList||v.getId()==R.id.bGo){
			tAwardRule.setVisibility(View.GONE);
			bGo.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// Only the empty layout is shown here; tEmpty keeps whatever visibility it had.
			lEmpty.setVisibility(View.VISIBLE);
			tRule.setTextColor(getResources().getColor(R.color.c10));
			tList.setTextColor(getResources().getColor(R.color.c12));
			iRule.setImageResource(R.drawable.gza);
			iList.setImageResource(R.drawable.jpb);
			run(LIST);
		}
		
	}
	
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		BaseRequest req;
		Object mObject = null;
		Type resultType;
		BaseService service;
		// GET: award rule config, LIST: award list
		if(type==GET){
			resultType = new TypeToken<BaseResponse<AgObject>>(){}.getType();
			req=new BaseRequest(resultType);
			service = new BaseService();
			req.init(this,"auth/getConfig.do");
			req.addParam("configName", "awardRule");
			mObject=service.exec(req);
		}else if(type==LIST){
			resultType = new TypeToken<BaseResponse<Award>>(){}.getType();
			req=new BaseRequest(resultType);
			service = new BaseService();
			req.init(this,"auth/getAwardList.do");
			mObject=service.exec(req);
		}else if(type==TO_AWARD){
			// params[0] must be an Award; its ad id is the only parameter sent.
			award=(Award) params[0];
			service = new BaseService();
			resultType = new TypeToken<AdResponse<Ad>>(){}.getType();
			req=new BaseRequest(resultType);
			req.init(this,"auth/getAdDetail.do");
			req.addParam("adId", award.getAdId());
			mObject=service.exec(req);
		}
		return mObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(int type, Object... values) {
		BaseResponse<Award> response;
		List<Award> records;
		BaseResponse<AgObject> getRes;
		super.doProcessData(type, values);
		switch (type) {
		case GET:
			// The response sits at index 1 of values; ret 0 means success, and the rule text is
			// read from the config entry named awardRule.
			getRes = (BaseResponse<AgObject>) values[1];
			if(getRes.getRet()==0){
				tAwardRule.setText(AgUtil.getConfigValue(getRes, "awardRule"));	
			}else{
				this.handleError(getRes);
			}
			break;
		case LIST:
			// The items go to updateXList without any ret check.
			response=(BaseResponse<Award>) values[1];
			records=response.getItem();
			updateXList(records);
			
			break;
		case TO_AWARD:
			AdResponse adResponse=(AdResponse) values[1];
			if(adResponse.getRet()==0){
				Ad ad=new Ad();
				// The ad id arrives as a string and is parsed to long, so a non-numeric value
				// throws NumberFormatException.
				ad.setAdId(Long.parseLong(adResponse.getAdId()));
				ad.setAdImg1(adResponse.getAdImg1());
				ad.setAdImg2(adResponse.getAdImg2());
				ad.setAdTitle(adResponse.getAdTitle());
				ad.setBuyURL(adResponse.getBuyURL());
				// Both the ad and the stored award go to the raffle screen, under the keys ad and
				// award.
				Bundle bundle=new Bundle();
				bundle.putSerializable("ad", ad);
				bundle.putSerializable("award", award);
				AUtil.start(this, RaffleActivity.class, bundle);
			}else if(adResponse.getRet()==-3){
				AUtil.Toast(this,"用户抽奖次数超过限制");
			}else if(adResponse.getRet()==-2){
				AUtil.Toast(this,"用户金币不够");
			}else if(adResponse.getRet()==-4){
				AUtil.Toast(this,"未中奖");
			}else if(adResponse.getRet()==-5){
				AUtil.Toast(this,"广告奖项不存在");
			}else if(adResponse.getRet()==-6){
				AUtil.Toast(this,"奖品已抽完");
			}else if(adResponse.getRet()==-7){
				AUtil.Toast(this,"用户超过中奖限制");
			}else{
				this.handleError(adResponse);
			}
			break;
		}
		
	}

	@Override
	public void afterProcess(int type, Object result) {
	}
	
	@Override
	public void onRefresh() {
		// The reload runs LIST after a 2000 ms delay and leaves page unchanged.
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				AwardActivity.this.run(LIST);
			}
			
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				// page is raised inside the delayed task, so each load-more adds one when it
				// fires; for example, page 1 becomes 2 before LIST runs.
				page++;
				AwardActivity.this.run(LIST);
			}
			
		}, 2000);
	}


}
