/*
 * Shows the registration agreement. onCreate requests the regProtocol configuration entry, the
 * matching item in the reply fills the text view, and the close icon finishes the activity.
 */
package com.lorridex.adgeek.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgObject;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;

import java.lang.reflect.Type;
import java.util.List;

public class ProtocolActivity extends AgBaseActivity implements View.OnClickListener {
	ImageView iClose;
	TextView tProtocol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.protocol);
		super.onCreate(savedInstanceState);
		iClose = (ImageView) findViewById(R.id.iClose);
		tProtocol = (TextView) findViewById(R.id.tProtocol);
		iClose.setOnClickListener(this);
		run(GET);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iClose:
			finish();
			break;
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object doDataConnection(int type, Object... params)
			throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<AgObject>>(){}.getType();
		BaseRequest req = new BaseRequest(t);		
		BaseService s = new BaseService();
		
		switch (type) {
		case GET:			
			// Asks for only the regProtocol entry, but the reply is still parsed as a list of
			// config objects.
			req.init(this, "auth/getConfig.do");
			req.addParam("configName", "regProtocol");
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
			List<AgObject> ags = br.getItem();
			// The reply is searched for the entry by name. If several items match, the last one's
			// value stays on screen; if none match, the text is left unchanged.
			for (AgObject ag : ags) {
				if ("regProtocol".equals(ag.getConfigName())) {
					tProtocol.setText(ag.getConfigValue());
				}
			}
			break;
		}
	}
}
