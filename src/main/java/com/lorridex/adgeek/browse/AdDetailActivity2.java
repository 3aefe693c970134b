/*
 * Shows one ad, passed under the "ad" extra, on a fixed detail layout and requests its details at
 * once. A successful response stores buyURL and isAward on that Ad, sets the shop and raffle
 * buttons from them, and loads the response's adImg2 into the detail layout. The collect button
 * sends a request with the ad's adId and toasts the result. The shop button opens buyURL in a
 * viewer, and the raffle button starts RaffleActivity with the Ad.
 */
package com.lorridex.adgeek.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;

public class AdDetailActivity2 extends AgBaseActivity implements View.OnClickListener{
	View iBack;
	private View iFavorite;
	private View iRaffle;
	private View iShop;
	Ad ad;
	public static final int FAVORITE=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail2);
		// The extras must hold an Ad under "ad"; every request reads its adId.
		ad=(Ad) this.getIntent().getExtras().getSerializable("ad");
		iFavorite=findViewById(R.id.iFavorite);
		iRaffle=findViewById(R.id.iRaffle);
		iShop=findViewById(R.id.iShop);
		iFavorite.setOnClickListener(this);
		iRaffle.setOnClickListener(this);
		iShop.setOnClickListener(this);
		iBack=findViewById(R.id.iBack);
		iBack.setOnClickListener(this);
		run(GET);
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iBack){
			finish();
		}else if(v.getId()==R.id.iFavorite){
			run(FAVORITE,ad.getAdId());
		}else if(v.getId()==R.id.iShop){
			
			Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW"); 
	        // buyURL is only filled by a successful GET response. Before that, it holds whatever
	        // value the passed Ad carried.
	        Uri content_url = Uri.parse(ad.getBuyURL()); 
	        intent.setData(content_url);
	        startActivity(intent);
		}else if(v.getId()==R.id.iRaffle){
			Bundle b = new Bundle();
			b.putSerializable("ad", ad);
			AUtil.start(this, RaffleActivity.class, b);
		}
	}
	// GET loads the ad details
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		BaseResponse response = null;
		BaseService s = new BaseService();
		// Both types are parsed into AdResponse<Ad>; any other type returns null.
		Type t = new TypeToken<AdResponse<Ad>>() {}.getType();
		BaseRequest req = new BaseRequest(t);
		if (type== GET) {
			req.init(this,"auth/getAdDetail.do");
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}
		if (type == FAVORITE) {
			req.init(this,"auth/collect.do");
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}
		return response;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		AdResponse br = (AdResponse) values[1];
		if(type==GET){
			if(br.getRet() == 0){
				ad.setBuyURL(br.getBuyURL());
				ad.setIsAward(br.getIsAward());
				// isAward 0 hides the raffle button; other values leave it as laid out.
				if(ad.getIsAward()==0)
					iRaffle.setVisibility(View.GONE);
				// Shop visibility follows the response's buyURL: an empty value hides the button
				// and anything else shows it.
				if(StringUtil.isEmpty(br.getBuyURL()))
					iShop.setVisibility(View.GONE);
				else
					iShop.setVisibility(View.VISIBLE);
				// The image comes from the response's adImg2 rather than from the passed Ad.
				RelativeLayout rl=(RelativeLayout) findViewById(R.id.lDetail);
    	    	rl.setTag(br.getAdImg2());
    	    	AsyncImageLoader imageLoader=new AsyncImageLoader(this);
    	    	imageLoader.execute(rl);
			}else{
				handleError(br);
			}
		}else if(type==FAVORITE){
			// Codes 0, -998 and -888 each show a toast; other codes show nothing.
			switch (br.getRet()) {
			case 0:
				AUtil.Toast(this, "收藏成功");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			}
		}
	}
}
