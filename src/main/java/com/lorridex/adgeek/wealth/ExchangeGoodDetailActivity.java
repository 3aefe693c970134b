/*
 * Shows one Ad from the "ad" extra as a full-screen page, with its image loaded into the lDetail
 * layout. The exchange button opens ExchangeGoodExecActivity with the same Ad once validate()
 * passes, and the back view finishes the activity. doDataConnection and doProcessData define an
 * EDIT request to auth/exchangeAdvert.do carrying only the ad id, which closes the page on ret 0.
 */
package com.lorridex.adgeek.wealth;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

/**
 * Detail page for one ad. The exchange button opens the order form in ExchangeGoodExecActivity,
 * and this class never calls run(EDIT) itself.
 */
public class ExchangeGoodDetailActivity extends AgBaseActivity implements View.OnClickListener {

	@Override
    public void onCreate(Bundle savedInstanceState){
		// Android requires requestWindowFeature before setContentView, so the title bar is dropped
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_good_detail);
		ad = (Ad) getIntent().getSerializableExtra("ad");
		bExchange = (Button) findViewById(R.id.bExchange);
		iBack = findViewById(R.id.iBack);
		bExchange.setOnClickListener(this);
		iBack.setOnClickListener(this);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.lDetail);
		// The image URL goes in the layout's tag, and AsyncImageLoader is run on the layout, as in
		// the list rows.
		rl.setTag(ad.getAdImg2());
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		imageLoader.execute(rl);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bExchange){
			if(validate()){
				Bundle bundle = new Bundle();
				bundle.putSerializable("ad", ad);
				AUtil.start(this, ExchangeGoodExecActivity.class,bundle);
			}
		}
		if(v.getId()==R.id.iBack){
			finish();
		}
	}
	
	@Override
	public Object doDataConnection(int command, Object[] params)
			throws Exception {
		Object mObject = null;
		BaseService service = new BaseService();
		Type type = new TypeToken<BaseResponse<Ad>>() {
		}.getType();
		BaseRequest req = new BaseRequest(type);
		switch (command) {
		case EDIT:
			req.init(this, "auth/exchangeAdvert.do");
			req.addParam("adId", ad.getAdId());
			mObject = service.exec(req);
			break;
		default:
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int lastCommand, Object[] values) {
		// values[1] holds the BaseResponse<Ad> from doDataConnection. ret 0 toasts and finishes
		// this page, -2 reports too few coins, and any other value goes to handleError.
		BaseResponse<Ad> br = (BaseResponse<Ad>) values[1];
		switch (lastCommand) {
		case EDIT:
			if (br.getRet() == 0) {
				AUtil.Toast(this,"你已经兑换商品成功");
				finish();
			} else if (br.getRet() == -2) {
				AUtil.Toast(this, "用户金币不够");
			} else {
				handleError(br);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true, so the exchange button always opens the order form.
	 */
	private boolean validate(){
		return true;
	}
	
	public final static int FAVORITE = 1;
	private View iBack;
	Button bExchange;
	Ad ad;
}
