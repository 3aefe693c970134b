/*
 * Shows the user's two balances and sends a coin amount with an Alipay account to the server.
 * onCreate reads a WealthResponse from the intent's "wealth" extra and dereferences it directly.
 * The deposit button runs validate() and then run(EDIT). doDataConnection builds the request from
 * the two fields, and doProcessData reports the reply's ret code.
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

/**
 * Screen that turns coins into an Alipay payout. EDIT sends the account and amount to
 * auth/exchangeAlipay.do.
 */
public class AlipayActivity extends AgBaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.alipay);
		super.onCreate(savedInstanceState);
		this.wealth = (WealthResponse) getIntent().getSerializableExtra("wealth");
		cMoney = (TextView) findViewById(R.id.cMoney);
		tMoney = (TextView) findViewById(R.id.tMoney);
		eAlipay = (EditText) findViewById(R.id.eAlipay);
		eCoin = (EditText) findViewById(R.id.eCoin);
		bDeposit = (Button) findViewById(R.id.bDeposit);
		cMoney.setText(wealth.getcMoney());
		// getMoney() gets the yuan suffix, while getcMoney() is shown bare.
		tMoney.setText(wealth.getMoney()+"元");
		bDeposit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bDeposit) {
			// run(EDIT) starts only after validate() passes. doDataConnection then reads the same
			// two fields again.
			if (validate()) {
				 run(EDIT);
			}
		}
	}
	
	@Override
	public Object doDataConnection(int command, Object[] params)
			throws Exception {
		Object mObject = null;
		// The reply is parsed as WealthResponse, the type doProcessData later casts values[1] to.
		Type type = new TypeToken<WealthResponse>() {
		}.getType();
		BaseRequest req = new BaseRequest(type);
		BaseService service = new BaseService();
		switch (command) {
		case EDIT:
			req.init(this, "auth/exchangeAlipay.do");
			if(StringUtil.isNotEmpty(eAlipay.getText().toString())){
				req.addParam("aliPayAcount", eAlipay.getText());
			}
			// The amount is sent as the raw EditText content with no emptiness check here, because
			// validate() has already required it at click time.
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
		// values[1] carries the parsed reply. ret 0 means success, -2 means too few coins, and any
		// other value goes to the base class handleError.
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

	private boolean validate() {
		boolean ret = false;
		String alipay = eAlipay.getText().toString();
		String coin = eCoin.getText().toString();
		// The checks run in order and stop at the first failure, so an empty account hides any
		// problem with the amount.
		if (StringUtil.isEmpty(alipay)) {
			AgUtil.showMessage(this, "支付宝账号不能为空!", "");
			return ret;
		}
		if (StringUtil.isEmpty(coin)) {
			AgUtil.showMessage(this, "充值金额不能为空!", "");
			return ret;
		} else {
			// The amount must be a multiple of 10. "25" gives 25 % 10 = 5 and is refused with a
			// toast, while "30" gives 0 and passes.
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
