/*
 * Sends a coin amount and a phone number to auth/exchangeMobileFee.do, following the same flow as
 * AlipayActivity. onCreate shows the balances from the "wealth" extra, and the deposit button runs
 * validate() and then EDIT. doDataConnection sends the number typed in eAlipay as msisdn and the
 * amount as money. Here validate() checks only the amount.
 */
package com.lorridex.adgeek.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;

public class MobileFeeActivity extends AgBaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobile_fee);
		super.onCreate(savedInstanceState);
		this.wealth = (WealthResponse) getIntent().getSerializableExtra("wealth");
		cMoney = (TextView) findViewById(R.id.cMoney);
		tMoney = (TextView) findViewById(R.id.tMoney);
		eAlipay = (EditText) findViewById(R.id.eAlipay);
		eCoin = (EditText) findViewById(R.id.eCoin);
		bDeposit = (Button) findViewById(R.id.bDeposit);
		cMoney.setText(wealth.getcMoney());
		// The balance gets the yuan suffix, while getcMoney() is shown bare.
		tMoney.setText(wealth.getMoney()+"元");
		bDeposit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bDeposit) {
			if (validate()) {
				 run(EDIT);
			}
		}
	}
	
	@Override
	public Object doDataConnection(int command, Object[] params)
			throws Exception {
		Object mObject = null;
		Type type = new TypeToken<WealthResponse>() {
		}.getType();
		BaseRequest req = new BaseRequest(type);
		BaseService service = new BaseService();
		switch (command) {
		case EDIT:
			req.init(this, "auth/exchangeMobileFee.do");
			// An empty number field leaves msisdn out of the request entirely, since validate()
			// does not require it.
			if(StringUtil.isNotEmpty(eAlipay.getText().toString())){
				req.addParam("msisdn", eAlipay.getText());
			}
			req.addParam("money", eCoin.getText());
			mObject = service.exec(req);
			break;
		default:
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int lastCommand, Object[] values) {
		// ret 0 means success, -2 means too few coins, and any other value goes to handleError.
		WealthResponse br = (WealthResponse) values[1];
		switch (lastCommand) {
		case EDIT:
			if (br.getRet() == 0) {
				AUtil.Toast(this,"你已经充值成功");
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
	 * Returns false as soon as a message has been shown, and true only for a non-empty amount
	 * divisible by 10.
	 */
	private boolean validate() {
		boolean ret = false;
		String coin = eCoin.getText().toString();
		if (StringUtil.isEmpty(coin)) {
			AgUtil.showMessage(this, "充值金额不能为空!", "");
			return ret;
		} else {
			// "40" gives 40 % 10 = 0 and passes, while "45" leaves 5 and is refused with a toast.
			int c = Integer.valueOf(coin);
			int tt = c % 10;
			if (tt != 0) {
				AUtil.Toast(this, "兑换的金币数必须是10的倍数");
				return ret;
			} else {
				ret = true;
			}
		}
		return ret;
	}
	
	EditText eAlipay;
	EditText eCoin;
	TextView cMoney;
	TextView tMoney;
	WealthResponse wealth;
	Button bDeposit;
}
