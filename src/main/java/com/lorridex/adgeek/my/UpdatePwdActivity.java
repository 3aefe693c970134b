/*
 * Password change screen. onCreate runs GET only to show the user's name, phone and head image.
 * The confirm button runs validate and, only if it passes, EDIT, which sends the MD5 of the old
 * and new passwords. doProcessData reports success or a wrong old password (ret -2) and passes
 * other codes to handleError.
 */
package com.lorridex.adgeek.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.Md5Util;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;

public class UpdatePwdActivity extends AgBaseActivity implements View.OnClickListener {

	TextView tUserName;
	TextView tPhone;
	EditText eOriginal;
	EditText ePwd;
	EditText ePwd2;
	ImageView iHead;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_pwd);
		super.onCreate(savedInstanceState);
		
		//find views
		tUserName = (TextView)findViewById(R.id.tUserName);
		tPhone = (TextView)findViewById(R.id.tPhone);
		eOriginal = (EditText)findViewById(R.id.eOriginal);
		ePwd = (EditText)findViewById(R.id.ePwd);
		ePwd2 = (EditText)findViewById(R.id.ePwd2);
		iHead = (ImageView)findViewById(R.id.iHead);
		Button bUpdateInfo = (Button)findViewById(R.id.bUpdateInfo);
		
		bUpdateInfo.setOnClickListener(this);
		
		run(GET);
	}

	public void onClick(View v) {
		super.onClick(v);
		//btn confirm
		if(v.getId()== R.id.bUpdateInfo){
			if(validate())
				run(EDIT);
		}
	}
	
	@Override
	public Object doDataConnection(int type, Object... params)throws Exception {
		Object mObject = null;
		Type t = new TypeToken<MyResponse>(){}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type){
		case GET://load my props
			req.init(this, "auth/getUserInfo.do");
			mObject = s.exec(req);
			break;
		case EDIT://update pwd
			req.init(this, "auth/updatePWD.do");
			// Both passwords go out as MD5 hashes; ePwd2 is only compared in validate and is never
			// sent.
			req.addParam("oldPwd", Md5Util.md5(eOriginal.getText().toString()));
			req.addParam("password", Md5Util.md5(ePwd.getText().toString()));
			mObject = s.exec(req);
			break;
		}
		 
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		MyResponse br = (MyResponse) values[1];
		switch (type){
		case GET:
			tUserName.setText(br.getUserName());
			tPhone.setText(br.getMsisdn());
			if("1".equals(br.getSex())){
				iHead.setImageResource(R.drawable.man);
			}else if("2".equals(br.getSex())){
				iHead.setImageResource(R.drawable.woman);
			}
			break;
		case EDIT:
			// On success the screen stays open with the fields still filled, unlike the profile
			// edit screen, which returns to the profile screen.
			if(br.getRet() == 0){
				AgUtil.showMessage(this, "成功修改用户密码");
			}else if(br.getRet() == -2){
				AgUtil.showMessage(this, "旧密码不正确");
			}else
				handleError(br);
			break;
		}
	}
	
	/**
	 * The checks run in order, and the first failure shows its message and returns false: an empty
	 * old password, then either new field empty, then a mismatch. For example, old "a" with new
	 * entries "b" and "c" passes the first two checks and stops at the mismatch.
	 */
	private boolean validate(){
		boolean ret = false;
		String original = eOriginal.getText().toString();
		String pwd = ePwd.getText().toString();
		String pwd2 = ePwd2.getText().toString();
		if(StringUtil.isEmpty(original)){
			AgUtil.showMessage(UpdatePwdActivity.this, "原密码不能为空!", "");
		}else if(StringUtil.isEmpty(pwd) || StringUtil.isEmpty(pwd2)){
			AgUtil.showMessage(UpdatePwdActivity.this, "密码不能为空!", "");
		}else if(!pwd.equals(pwd2)){
			AgUtil.showMessage(UpdatePwdActivity.this, "您两次输入的密码不匹配!", "");
		}else
			ret = true;
		return ret;
	}

}
