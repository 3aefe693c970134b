/*
 * Registers a new account in two server steps: request an SMS code for the entered phone, then
 * submit phone, code, nickname, hashed password and an optional referrer phone. Button clicks pick
 * the step, doDataConnection builds and sends its request, and doProcessData turns the response
 * code into a saved token or a message. The screen relies on its parent being HomeGroup, which
 * receives the move to login after success and the Back key.
 */
package com.lorridex.adgeek.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.Md5Util;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;

public class RegActivity extends AgBaseActivity implements View.OnClickListener {

	EditText ePhone, eVerify, eNick, ePwd, ePwd2, eFriendPhone;
	Button bVerify, bReg;
	TextView tProtocol;

	/**
	 * Request kinds passed to run() and switched on in both doDataConnection and doProcessData.
	 */
	private static final int VERIFY = 0;
	private static final int REG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.reg);
		super.onCreate(savedInstanceState);
		ePhone = (EditText) findViewById(R.id.ePhone);
		eVerify = (EditText) findViewById(R.id.eVerify);
		eNick = (EditText) findViewById(R.id.eNick);
		ePwd = (EditText) findViewById(R.id.ePwd);
		ePwd2 = (EditText) findViewById(R.id.ePwd2);
		eFriendPhone = (EditText) findViewById(R.id.eFriendPhone);
		tProtocol = (TextView) findViewById(R.id.tProtocol);
		bVerify = (Button) findViewById(R.id.bVerify);
		bReg = (Button) findViewById(R.id.bReg);
		tProtocol.setText("<<优汇365用户注册协议>>");
		// setFlags replaces the paint's flags with only the underline flag, making the agreement
		// text look like a link that opens ProtocolActivity.
		tProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tProtocol.setOnClickListener(this);
		bVerify.setOnClickListener(this);
		bReg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bReg:
			if (validate()) {
				run(REG);
			}
			break;
		case R.id.tProtocol:
			AUtil.start(this, ProtocolActivity.class);
			break;
		case R.id.bVerify:
			// Only the phone field is checked before asking for a code; the full form check runs
			// only for registration.
			if (StringUtil.isEmpty(ePhone.getText().toString())) {
				AgUtil.showMessage(this, "手机号不能为空!", "");
			} else {
				run(VERIFY);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<Version>>() {}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case VERIFY:
			req.init(this, "auth/sendAuthCode.do");
			// getText() passes the Editable itself, so the value sent is whatever BaseRequest
			// makes of it.
			req.addParam("msisdn", ePhone.getText());
			mObject = s.exec(req);
			break;
		case REG:
			req.init(this, "auth/register.do");
			req.addParam("msisdn", ePhone.getText());
			req.addParam("authCode", eVerify.getText());
			req.addParam("userName", eNick.getText());
			// Only the MD5 hash of the password is sent; ePwd2 is used just in validate to confirm
			// the entry.
			req.addParam("password", Md5Util.md5(ePwd.getText().toString()));
			req.addParam("recommend", eFriendPhone.getText());
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		BaseResponse br = (BaseResponse) values[1];
		switch (type) {
		case VERIFY:
			if (br.getRet() == 0) {
				// On success the token from the code request is stored with AUtil.save under the
				// key Token.
				AUtil.save(this, "Token", br.getToken());
			} else {
				AUtil.Toast(this, "下发短信验证码出错");
			}
			break;
		case REG:
			// Return codes: 0 success, -1 bad parameters, -2 wrong verification code, -3 already
			// registered, and any other value a general error message.
			if (br.getRet() == 0) {
				AUtil.Toast(this, "注册成功!");
				// The cast requires this activity to be hosted by HomeGroup; otherwise it throws
				// ClassCastException after the success toast.
				HomeGroup hg = (HomeGroup) this.getParent();
				hg.toLogin();
			} else if (br.getRet() == -1) {
				AUtil.Toast(this, "参数错误, 请输入正确的信息!");
			} else if (br.getRet() == -2) {
				AUtil.Toast(this, "验证码错误, 请重新输入!");
			} else if (br.getRet() == -3) {
				AUtil.Toast(this, "用户已注册!");
			} else {
				AUtil.Toast(this, "系统异常!");
			}
			break;
		}
	}

	private boolean validate() {
		// Checks fields in order and shows only the first failing message: phone, code, nickname,
		// both passwords, then equality; e.g. an empty phone and an empty nickname report only the
		// phone. The referrer phone is never checked.
		boolean flag = false;
		String phone = ePhone.getText().toString();
		String verify = eVerify.getText().toString();
		String nick = eNick.getText().toString();
		String pwd = ePwd.getText().toString();
		String pwd2 = ePwd2.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			AgUtil.showMessage(this, "手机号不能为空!", "");
		} else if (StringUtil.isEmpty(verify)) {
			AgUtil.showMessage(this, "验证码不能为空!", "");
		} else if (StringUtil.isEmpty(nick)) {
			AgUtil.showMessage(this, "用户名不能为空!", "");
		} else if (StringUtil.isEmpty(pwd) || StringUtil.isEmpty(pwd2)) {
			AgUtil.showMessage(this, "密码不能为空!", "");
		} else if (!pwd.equals(pwd2)) {
			AgUtil.showMessage(this, "您两次输入的密码不匹配!", "");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only the first down event of Back is intercepted, returning false; every other key
		// event, including Back's repeats and its up event, goes to the default dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			HomeGroup hg = (HomeGroup) this.getParent();
			// HomeGroup.toFirst(false) runs in place of the default Back handling, since super is
			// not called for this event.
			hg.toFirst(false);
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
