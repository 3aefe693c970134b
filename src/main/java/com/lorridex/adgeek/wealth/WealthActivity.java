/*
 * Shows the user's coins and money and passes its three buttons on to the parent WealthGroup. Each
 * onResume calls run(GET). For GET, doDataConnection sends auth/getUserInfo.do and parses the
 * reply as a WealthResponse; doProcessData reads the reply from values[1], keeps it in wealth on
 * success and fills the two text views. The Alipay and phone credit buttons act only once wealth
 * is set, because those screens are given it; goods exchange works at once.
 */
package com.lorridex.adgeek.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseService;

import java.lang.reflect.Type;

/**
 * First screen of the wealth tab: the user's coins and money, read from auth/getUserInfo.do, and
 * the ways to spend them.
 */
public class WealthActivity extends AgBaseActivity implements View.OnClickListener {

	TextView cMoney;
	TextView tMoney;
	WealthResponse wealth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.wealth);
		super.onCreate(savedInstanceState);
		cMoney = (TextView) findViewById(R.id.cMoney);
		tMoney = (TextView) findViewById(R.id.tMoney);
		findViewById(R.id.bAlipay).setOnClickListener(this);
		findViewById(R.id.bMobileFee).setOnClickListener(this);
		findViewById(R.id.bExchangeGood).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the figures are read again each time the screen comes back to
		// the front.
		run(GET);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The parent is the ActivityGroup that started this screen, which in this code is
		// WealthGroup.
		WealthGroup wg = (WealthGroup) getParent();
		if (v.getId() == R.id.bExchangeGood) {
			wg.toExchangeGood();
		} else if (wealth != null && v.getId() == R.id.bAlipay) {
			wg.toAlipay(wealth);
		} else if (wealth != null && v.getId() == R.id.bMobileFee) {
			wg.toMobileFee(wealth);
		}
	}

	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		Object mObject = null;
		// The anonymous TypeToken subclass yields the WealthResponse Type that the request parses
		// the reply into.
		Type t = new TypeToken<WealthResponse>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case GET:
			req.init(this, "auth/getUserInfo.do");
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		super.doProcessData(type, values);
		WealthResponse br = (WealthResponse) values[1];
		switch (type) {
		case GET:
			// ret 0 is success; any other value goes to handleError, and wealth keeps its earlier
			// value.
			if (br.getRet() == 0) {
				wealth = br;
				cMoney.setText(br.getcMoney());
				// Only the money gets the 元 suffix; the coin count is shown as it comes.
				tMoney.setText(br.getMoney() + "元");
			} else {
				handleError(br);
			}
			break;
		}
	}
}
