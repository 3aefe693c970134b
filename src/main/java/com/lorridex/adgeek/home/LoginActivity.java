/*
 * Login screen hosted in HomeGroup. On open it requests an access token with a placeholder phone
 * of "1", since no user is known yet. The user can then log in, switch to registration, or ask for
 * a temporary password. Login sends only the MD5 of the password. On success it saves the phone
 * and that hash, which FirstActivity's automatic login reuses, and switches the group to the first
 * screen. The forgot-password path goes through a confirmation whose result reaches
 * HomeGroup.onActivityResult, which calls getNewPwd.
 */
package com.lorridex.adgeek.home;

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
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.Md5Util;
import com.lorridex.android.util.StringUtil;
import com.lorridex.android.util.WebUtils;

import java.lang.reflect.Type;

public class LoginActivity extends AgBaseActivity implements View.OnClickListener {
	Button bReg;
	Button bLogin;
	EditText ePhone;
	EditText ePwd;
	TextView tForget;
	/**
	 * Request types for this screen, passed to run and matched in doDataConnection and
	 * doProcessData.
	 */
	private static final int LOGIN = 1;
	private static final int NEWPWD = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login);
		super.onCreate(savedInstanceState);
		bReg = (Button) findViewById(R.id.bReg);
		bLogin = (Button) findViewById(R.id.bLogin);
		tForget = (TextView) findViewById(R.id.tForget);
		ePhone = (EditText) findViewById(R.id.ePhone);
		ePwd = (EditText) findViewById(R.id.ePwd);
		// Prefills the last saved phone number.
		ePhone.setText(AUtil.get(this, "phone"));
		bReg.setOnClickListener(this);
		bLogin.setOnClickListener(this);
		tForget.setOnClickListener(this);
		run(TOKEN);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		HomeGroup hg = (HomeGroup) getParent();
		switch (v.getId()) {
		case R.id.tForget:
			String phone = ePhone.getText().toString();
			if (StringUtil.isEmpty(phone)) {
				AgUtil.showMessage(this, "手机号不能为空!", "");
			} else {
				// The confirmation is shown on the parent group with RESULT_CONFIRM_FORGET, so its
				// result arrives in HomeGroup.onActivityResult, not here.
				AgUtil.showConfirm(getParent(), "向注册手机发送临时登陆码", "", HomeGroup.RESULT_CONFIRM_FORGET);
			}
			break;
		case R.id.bReg:
			hg.toReg();
			break;
		case R.id.bLogin:
			if (validate()) {
				run(LOGIN);
			}
			
			break;
		}
		
	}
	
	/**
	 * Called by HomeGroup once the user confirms; the request sends whatever phone is in ePhone at
	 * that moment.
	 */
	public void getNewPwd() {
		run(NEWPWD);
	}
	
	/**
	 * Checks the phone before the password and shows at most one message. Returns true only when
	 * both fields are non-empty.
	 */
	private boolean validate() {
		boolean flag = false;
		String phone = ePhone.getText().toString();
		String pwd = ePwd.getText().toString();
		if (StringUtil.isEmpty(phone)) {
			AgUtil.showMessage(this, "手机号不能为空!", "");
		} else if (StringUtil.isEmpty(pwd)) {
			AgUtil.showMessage(this, "密码不能为空!", "");
		} else {
			flag = true;
		}
		return flag;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object doDataConnection(int type, Object... params)
			throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<Version>>(){}.getType();
		BaseRequest req = new BaseRequest(t);		
		BaseService s = new BaseService();
		
		switch (type) {
		case LOGIN:			
			req.init(this, "auth/login.do");
			req.addParam("msisdn", ePhone.getText());
			// The password is sent as its MD5, the same value later stored under pwd.
			req.addParam("password", Md5Util.md5(ePwd.getText().toString()));			
			mObject = s.exec(req);
			break;
		case TOKEN:
			req.init(this, "getToken.do");
			req.addParam("msisdn", "1");
			req.addParam("imei", AUtil.getImei(this));
			if (AUtil.getImsi(this) != null) {
				req.addParam("imsi", AUtil.getImsi(this));
			}
			// Signed like FirstActivity's token request, but over the fixed "1" instead of a
			// phone; IMSI is left out of the hash when it is null.
			String sign = Md5Util.md5("123456" + "1" + AUtil.getImei(this) + AUtil.getImsi(this)).toUpperCase();
			if (AUtil.getImsi(this) == null) {
				sign = Md5Util.md5("123456" + "1" + AUtil.getImei(this)).toUpperCase();
			}
			req.addParam("sign", sign);
			mObject = s.exec(req);
			break;
		case  NEWPWD:
			req.init(this, "auth/sendTempPassword.do");
			req.addParam("msisdn", ePhone.getText());
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doProcessData(int type, Object... values) {
		BaseResponse<Version> br = (BaseResponse<Version>) values[1];
		switch (type) {
		case LOGIN:			
	    	if (br.getRet() == 0) {
	    		AUtil.Toast(this, "登录成功!");
		    	HomeGroup hg = (HomeGroup) getParent();
		    	
		    	AUtil.save(this, "phone", ePhone.getText().toString());
		    	AUtil.save(this, "pwd", Md5Util.md5(ePwd.getText().toString()));
		    	AUtil.setSessionId(this, "kkk");	
		    	AUtil.hideSoftInput(this);
		    	// Passes needLogin false, unlike HomeGroup's start-up path, which passes true.
		    	hg.toFirst(false);
			} else if (br.getRet() == -1) {
				AUtil.Toast(this, "参数错误, 请输入正确的信息!");
			} else if (br.getRet() == -2) {
				AUtil.Toast(this, "用户名或密码错误!");
			} else {
				AUtil.Toast(this, "系统异常!");
			}
	    	break;
	    case TOKEN:
	    	if (br.getRet() == 0) {
				// Same token handling as FirstActivity: stored in settings and in WebUtils.token.
				AUtil.save(this, "Token", br.getToken());
				WebUtils.token = br.getToken();
			} else {
				AUtil.Toast(this, "获取令牌出错");
			}
	    	break;
	    case NEWPWD:
	    	if (br.getRet() == 0) {
	    		AUtil.Toast(this, "已向你的手机发送临时登录密码!");
			} else if (br.getRet() == -1) {
				AUtil.Toast(this, "参数错误, 请输入正确的信息!");
			} else if (br.getRet() == -2) {
				AUtil.Toast(this, "用户未注册!");
			} else {
				AUtil.Toast(this, "系统异常!");
			}
	    	break;
		}
	}
}
