/*
 * Shows the logged-in user's profile inside the MyGroup container and routes its buttons. onResume
 * triggers the GET load, doDataConnection fetches the user info as a MyResponse, and doProcessData
 * fills the labels and head image from it. The two update buttons ask the parent MyGroup to swap
 * in an edit screen. Logout clears the stored credentials before asking the home activity to show
 * the login screen.
 */
package com.lorridex.adgeek.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

public class MyActivity extends AgBaseActivity implements View.OnClickListener {

	TextView tUserName;
	TextView tPhone;
	TextView tAlipay;
	TextView tSex;
	TextView tAge;
	ImageView iHead;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my);
		super.onCreate(savedInstanceState);
		
		//find views
		tUserName = (TextView)findViewById(R.id.tUserName);
		tPhone = (TextView)findViewById(R.id.tPhone);
		tAlipay = (TextView)findViewById(R.id.tAlipay);
		tSex = (TextView)findViewById(R.id.tSex);
		tAge = (TextView)findViewById(R.id.tAge);
		iHead = (ImageView)findViewById(R.id.iHead);
		View bUpdateInfo = findViewById(R.id.bUpdateInfo);
		View bUpdatePwd = findViewById(R.id.bUpdatePwd);
		View bLogout = findViewById(R.id.bLogout);
		
		bUpdateInfo.setOnClickListener(this);
		bUpdatePwd.setOnClickListener(this);
		bLogout.setOnClickListener(this);
	}
	
	/**
	 * Loading on every resume, not only on create, refreshes the labels each time this screen
	 * comes back into view, for example after an edit screen returns here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		//load my info
		run(GET);
	}
	
	//btn click-------------------------
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The cast assumes this activity is hosted by MyGroup; every button branch below depends
		// on that parent.
		MyGroup mg = (MyGroup) getParent();
		if(v.getId() == R.id.bUpdatePwd){
			mg.toUpdatePwd();
		}
		if(v.getId() == R.id.bUpdateInfo){
			mg.toUpdateMy();
		}
		if(v.getId() == R.id.bLogout){
			// Blanking the saved phone, password and session id before toLogin means nothing of
			// this account stays stored when the login screen appears.
			AUtil.save(this, "phone", "");
			AUtil.save(this, "pwd", "");
			AUtil.setSessionId(this, "");
			HomeActivity ha = app.getHome();
			ha.toLogin();
		}
	}
	

	@Override
	public Object doDataConnection(int type, Object... params)
			throws Exception {
		Object mObject = null;
		Type t = new TypeToken<MyResponse>(){}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type){
		case GET://load my props
			req.init(this, "auth/getUserInfo.do");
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
			tAlipay.setText(br.getAliPayAcount());
			tSex.setText(My.getSexValue(br.getSex() + ""));
			tAge.setText(My.getAgeValue(br.getAge()+""));
			// Sex code "1" picks the man image and "2" the woman image; any other code leaves the
			// image as the layout sets it.
			if("1".equals(br.getSex())){
				iHead.setImageResource(R.drawable.man);
			}else if("2".equals(br.getSex())){
				iHead.setImageResource(R.drawable.woman);
			}
			break;
		}
	}

	
}
