package com.lorridex.adgeek.friend;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.abase.base.Contact;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgObject;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.adgeek.home.HomeGroup;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Screen asking whether to upload the address book. It shows the server's rule text and sends all
 * contacts when the user agrees.
 */
public class AgreeAddressActivity extends AgBaseActivity{
	
	public static final int UPLOAD = 1;
	TextView tRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.agree_address);
		super.onCreate(savedInstanceState);
		
		View bYes = findViewById(R.id.bYes);
		View bNo = findViewById(R.id.bNo);
		tRemark = (TextView)findViewById(R.id.tRemark);
		bYes.setOnClickListener(this);
		bNo.setOnClickListener(this);
		
		// Request GET fetches the "recommendFriendsRule" config, which doDataConnection turns into
		// the text for tRemark.
		run(GET);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// This activity must be hosted inside a HomeGroup, or this cast throws ClassCastException.
		HomeGroup hg = (HomeGroup) getParent();
		switch (v.getId()) {
		case R.id.bYes:
			run(UPLOAD);
			break;
		
		case R.id.bNo:
			hg.toFriend("");
			break;

		default:
			break;
		}
	}

	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		Object mObject = null;
		if (type == GET) {
			Type t = new TypeToken<BaseResponse<AgObject>>() {
			}.getType();
			BaseRequest req = new BaseRequest(t);
			BaseService s = new BaseService();
			req.init(this, "auth/getConfig.do");
			req.addParam("configName", "recommendFriendsRule");
			mObject = s.exec(req);
		}else if(type == UPLOAD){
			BaseService s = new BaseService();
			Type t = new TypeToken<BaseResponse<Ad>>() {
			}.getType();
			BaseRequest req = new BaseRequest(t);
			// Contacts become "phone:name" pairs joined by ';'. For example, two contacts give
			// "p1:Ann;p2:Bob". An empty address book sends an empty string.
			List<Contact> contacts = AUtil.getContacts(this);
			StringBuilder sb = new StringBuilder();
			for (Contact c : contacts) {
				// The separator is added only once sb already holds a pair, so the result never
				// starts with ';'.
				if(StringUtil.isNotEmpty(sb.toString()))
					sb.append(";");
				sb.append(c.getPhone())
				.append(":")
				.append(c.getName())
				;
			}
			req.init(this, "auth/uploadFrend.do");
			req.addParam("frendList", sb.toString());
			req.addParam("action", "all");
			
			Log.d("sync","before");
			mObject = s.execPost(req);
			Log.d("sync","beforea");
			
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		// The progress view is hidden before either branch runs.
		if (running != null) {
			running.setVisibility(View.GONE);
		}

		if (type == GET) {
			BaseResponse br = (BaseResponse) values[1];
			if (br.getRet() == 0) {
				tRemark.setText(AgUtil.getConfigValue(br, "recommendFriendsRule"));
			}else{
				handleError(br);
			}
		}else if(type == UPLOAD){
			// The upload response is not inspected. The invite screen opens whatever the result.
			HomeGroup hg = (HomeGroup) getParent();
			hg.toInvite();
		}
	}

}
