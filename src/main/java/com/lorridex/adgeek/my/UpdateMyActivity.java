/*
 * Edit screen for the user's name, Alipay account, sex and age. onCreate loads the current info
 * once with GET, and doProcessData shows it while keeping the raw sex and age codes as view tags.
 * Tapping the age or sex row opens a dialog through the parent group; its result comes back
 * through MyGroup into updateAge or updateSex, which replace the tag and the label. The confirm
 * button sends the edit fields and both tags with EDIT, and on success returns to the profile
 * screen.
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
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

public class UpdateMyActivity extends AgBaseActivity implements View.OnClickListener {

	TextView tUserName;
	TextView tPhone;
	EditText eUserName;
	EditText eAliPay;
	TextView tSex;
	TextView tAge;
	ImageView iHead;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_my);
		super.onCreate(savedInstanceState);
		
		//find views
		tUserName = (TextView)findViewById(R.id.tUserName);
		tPhone = (TextView)findViewById(R.id.tPhone);
		eUserName = (EditText)findViewById(R.id.eUserName);
		eAliPay = (EditText)findViewById(R.id.eAliPay);
		tSex = (TextView)findViewById(R.id.tSex);
		tAge = (TextView)findViewById(R.id.tAge);
		iHead = (ImageView)findViewById(R.id.iHead);
		
		Button bUpdateInfo = (Button)findViewById(R.id.bUpdateInfo);
		
		View lAge = findViewById(R.id.lAge);
		View lSex = findViewById(R.id.lSex);
		tSex.setOnClickListener(this);
		lAge.setOnClickListener(this);
		lSex.setOnClickListener(this);
		
		bUpdateInfo.setOnClickListener(this);
		
		run(GET);
	}

	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.lAge){
			// The dialog is started from the parent so that its result reaches
			// MyGroup.onActivityResult rather than this child.
			AUtil.startForResult(getParent(), AgeDialog.class, MyGroup.RESULT_AGE);
		}
		if(v.getId()==R.id.lSex){
			AUtil.startForResult(getParent(), SexDialog.class, MyGroup.RESULT_SEX);
		}
		//btn confirm
		if(v.getId()== R.id.bUpdateInfo){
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
		case EDIT://update user info
			req.init(this, "auth/updateUserInfo.do");
			req.addParam("userName", eUserName.getText());
			req.addParam("aliPayAcount", eAliPay.getText());
			// Sex and age are read from the view tags, not the shown text, so the server gets the
			// codes rather than the labels made by My.getSexValue and getAgeValue.
			req.addParam("sex", tSex.getTag());
			req.addParam("age", tAge.getTag());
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
			eUserName.setText(br.getUserName());
			tUserName.setText(br.getUserName());
			tPhone.setText(br.getMsisdn());
			eAliPay.setText(br.getAliPayAcount());
			tSex.setText(My.getSexValue(br.getSex() + ""));
			tAge.setText(My.getAgeValue(br.getAge()+""));
			// The codes shown are the ones EDIT sends back when no dialog changes them.
			tSex.setTag(br.getSex());
			tAge.setTag(br.getAge());
			if("1".equals(br.getSex())){
				iHead.setImageResource(R.drawable.man);
			}else if("2".equals(br.getSex())){
				iHead.setImageResource(R.drawable.woman);
			}
			break;
		case EDIT:
			// A ret of 0 means success. toFirst brings back the profile screen, whose onResume
			// reloads the info; any other code goes to handleError.
			if(br.getRet() == 0){
				AgUtil.showMessage(this, "成功修改用户信息");
				MyGroup mg = (MyGroup) getParent();
				mg.toFirst();
			}else
				handleError(br);
			break;
		}
	}
	
	/**
	 * MyGroup calls this with the code the age dialog returned. The tag holds that code for EDIT,
	 * and the label shows its display value.
	 */
	public void updateAge(String age){
		tAge.setTag(age);
		tAge.setText(My.getAgeValue(age));
	}
	
	public void updateSex(String sex){
		tSex.setTag(sex);
		tSex.setText(My.getSexValue(sex));
	}

}
