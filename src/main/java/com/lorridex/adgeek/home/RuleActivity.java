/*
 * Shows two server-configured rule texts, for acquiring and for exchanging money, each under a
 * header that expands or collapses it. Every onResume requests both config values in one GET call,
 * and doProcessData writes them into the text views or hands a failed response to handleError.
 * Back is sent to the HomeActivity held by AgApp instead of reaching the default handling.
 */
package com.lorridex.adgeek.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgObject;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;

import java.lang.reflect.Type;

public class RuleActivity extends AgBaseActivity implements View.OnClickListener{

	RelativeLayout lAcquireMoneyRule, lExchangeMonyRule;
	TextView tAcquireMoneyRule, tExchangeMonyRule;
	ImageView iAcquireMoneyRule, iExchangeMonyRule;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.rule);
		super.onCreate(savedInstanceState);
		lAcquireMoneyRule = (RelativeLayout) findViewById(R.id.lAcquireMoneyRule);
		iAcquireMoneyRule = (ImageView) findViewById(R.id.iAcquireMoneyRule);
		tAcquireMoneyRule = (TextView) findViewById(R.id.tAcquireMoneyRule);
		lExchangeMonyRule = (RelativeLayout) findViewById(R.id.lExchangeMonyRule);
		iExchangeMonyRule = (ImageView) findViewById(R.id.iExchangeMonyRule);
		tExchangeMonyRule = (TextView) findViewById(R.id.tExchangeMonyRule);
		lAcquireMoneyRule.setOnClickListener(this);
		lExchangeMonyRule.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume reloads the rules each time the screen comes back to the front, not
		// just once; GET comes from the base class.
		run(GET);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.lAcquireMoneyRule:
			// Each header toggles only its own text: a visible text is hidden with the down arrow,
			// a hidden one shown with the up arrow, starting from whatever state the layout gives.
			if (tAcquireMoneyRule.getVisibility()==View.VISIBLE) {
				tAcquireMoneyRule.setVisibility(View.GONE);
				iAcquireMoneyRule.setImageResource(R.drawable.arrow_down);
			}else {
				tAcquireMoneyRule.setVisibility(View.VISIBLE);
				iAcquireMoneyRule.setImageResource(R.drawable.arrow_up);
			}
			break;
		case R.id.lExchangeMonyRule:
			if (tExchangeMonyRule.getVisibility()==View.VISIBLE) {
				tExchangeMonyRule.setVisibility(View.GONE);
				iExchangeMonyRule.setImageResource(R.drawable.arrow_down);
			}else {
				tExchangeMonyRule.setVisibility(View.VISIBLE);
				iExchangeMonyRule.setImageResource(R.drawable.arrow_up);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<AgObject>>() {}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case GET:
			req.init(this, "auth/getConfig.do");
			// Both config names go in one comma-separated value, so a single response carries both
			// rules.
			req.addParam("configName", "acquireMoneyRule,exchangeMonyRule");
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		BaseResponse br = (BaseResponse) values[1];
		switch (type) {
		case GET:
			if (br.getRet() == 0) {
				// AgUtil.getConfigValue picks each rule out of the same response by its config
				// name.
				tAcquireMoneyRule.setText(AgUtil.getConfigValue(br, "acquireMoneyRule"));
				tExchangeMonyRule.setText(AgUtil.getConfigValue(br, "exchangeMonyRule"));
			}else {
				// A nonzero ret leaves both texts unchanged and passes the response to the base
				// class's handleError.
				handleError(br);
			}
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only the first down event of Back is intercepted, returning false; the application is
		// cast to AgApp to reach HomeActivity, and other events go to the default dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			AgApp app = (AgApp)getApplication();
			HomeActivity ha = app.getHome();
			ha.toHome();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

}
