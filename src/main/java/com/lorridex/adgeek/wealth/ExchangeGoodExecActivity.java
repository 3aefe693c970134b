/*
 * Collects delivery details and a quantity for the Ad in the "ad" extra, with the phone field
 * prefilled from the value AUtil.get returns for "phone". The plus and minus images change the
 * number in eNum, and every click rewrites tCoin as the quantity times the ad's coin price. The
 * exchange button runs EDIT, whose doDataConnection reads every field at send time. On ret 0,
 * doProcessData toasts and calls toWealth() on the HomeActivity that app returns.
 */
package com.lorridex.adgeek.wealth;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

/**
 * Order form for one ad: recipient, phone, address, zip code and quantity. EDIT posts them
 * all to auth/exchangeAdvert.do.
 */
public class ExchangeGoodExecActivity extends AgBaseActivity implements View.OnClickListener {

	@Override
    public void onCreate(Bundle savedInstanceState){
		// The window feature is requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_good_exec);
		ad = (Ad) getIntent().getSerializableExtra("ad");
		iImage = (ImageView) findViewById(R.id.iImage);
		tTitle = (TextView) findViewById(R.id.tTitle);
		tRemark = (TextView) findViewById(R.id.tRemark);
		eReceiver = (EditText) findViewById(R.id.eReceiver);
		ePhone = (EditText) findViewById(R.id.ePhone);
		eAddress = (EditText) findViewById(R.id.eAddress);
		eZip = (EditText) findViewById(R.id.eZip);
		iSubtract = (ImageView) findViewById(R.id.iSubtract);
		iAdd = (ImageView) findViewById(R.id.iAdd);
		eNum = (EditText) findViewById(R.id.eNum);
		tCoin = (TextView) findViewById(R.id.tCoin);
		bExchange = (Button) findViewById(R.id.bExchange);
		bExchange.setOnClickListener(this);
		iImage.setTag(ad.getAdImg2());
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		imageLoader.execute(iImage);
		tTitle.setText(ad.getAdTitle());
		tRemark.setText(ad.getIntroduction());
		ePhone.setText(AUtil.get(this, "phone"));
		iSubtract.setOnClickListener(this);
		iAdd.setOnClickListener(this);
		// The first line shows one piece at the unit price, such as "1 X 5". Later clicks
		// recompute the total.
		tCoin.setText("1 X "+ad.getExchangeCoin());
	}
	
	@Override
	public void onClick(View v) {
		// Every click parses eNum first, including the exchange button. Empty or non-numeric text
		// counts as 0, so add gives 1; the exchange still sends the text as it stands.
		int quantity;
		try {
			quantity = Integer.valueOf(eNum.getText().toString());
		} catch (NumberFormatException e) {
			quantity = 0;
		}
		if(v.getId()==R.id.iAdd){
			quantity = quantity + 1;
			eNum.setText(quantity+"");
		}
		if(v.getId()==R.id.iSubtract){
			// Minus stops at 1: 2 becomes 1, while 1 or 0 stays as it is.
			quantity = quantity >= 2 ? quantity-1 : quantity;
			eNum.setText(quantity+"");
		}
		
		if(v.getId()==R.id.bExchange){
			// EDIT is started before tCoin is rewritten, and the request reads the fields only
			// when doDataConnection runs.
			run(EDIT);
		}
		// Runs after every click, so the total follows eNum: a quantity of 4 with an exchange coin
		// of "5" shows "4 X 20". The unit price string is parsed as an int here.
		tCoin.setText(quantity+" X "+(Integer.valueOf(ad.getExchangeCoin())*quantity));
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
			// Each value is passed as the field's current Editable with no emptiness check, so
			// blank fields are sent as they are.
			req.addParam("adId", ad.getAdId());
			req.addParam("consignee", eReceiver.getText());
			req.addParam("phone", ePhone.getText());
			req.addParam("zipcode", eZip.getText());
			req.addParam("quantity", eNum.getText());
			req.addParam("deliveryAddress", eAddress.getText());
			mObject = service.exec(req);
			break;
		default:
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int lastCommand, Object[] values) {
		// ret 0 toasts success and moves through the home activity, -2 reports too few coins, and
		// any other value goes to handleError.
		BaseResponse<Ad> br = (BaseResponse<Ad>) values[1];
		switch (lastCommand) {
		case EDIT:
			if (br.getRet() == 0) {
				AUtil.Toast(this,"你已经兑换商品成功");
				HomeActivity home = app.getHome();
				home.toWealth();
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
	
	Ad ad;
	ImageView iImage;
	TextView tTitle;
	TextView tRemark;
	EditText eReceiver;
	EditText ePhone;
	EditText eAddress;
	EditText eZip;
	ImageView iSubtract;
	ImageView iAdd;
	EditText eNum;
	TextView tCoin;
	Button bExchange;
}
