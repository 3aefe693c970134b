/*
 * Dialog-style activity showing a message, an optional second line and OK/cancel buttons whose
 * labels can be overridden through the intent extras; OK sets RESULT_OK before finishing.
 */
package com.lorridex.adgeek.base;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.util.StringUtil;

public class ConfirmDialog extends AgBaseActivity implements OnClickListener {

	TextView tMsg,tMsg2,tCancel,tOk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the base class looks up its header views
		// there.
		setContentView(R.layout.confirm);
		super.onCreate(savedInstanceState);
		
		tMsg = (TextView) findViewById(R.id.tMsg);
		tMsg2 = (TextView) findViewById(R.id.tMsg2);
		tCancel = (TextView) findViewById(R.id.tCanecl);
		tOk = (TextView) findViewById(R.id.tOk);
		tCancel.setOnClickListener(this);
		tOk.setOnClickListener(this);
		
		Bundle bundle = this.getIntent().getExtras();
		String msg = bundle.getString("msg");
		String msg2 = bundle.getString("msg2");
		String cancel = bundle.getString("cancel");
		String ok = bundle.getString("ok");

		tMsg.setText(msg);
		// An empty second line is hidden rather than shown blank.
		if(StringUtil.isEmpty(msg2)){
			tMsg2.setVisibility(View.GONE);
		} else {
			tMsg2.setText(msg2);
		}
		if(StringUtil.isNotEmpty(ok)){
			tOk.setText(ok);
		}
		if(StringUtil.isNotEmpty(cancel)){
			tCancel.setText(cancel);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tCanecl:
			finish();
			break;
		case R.id.tOk:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

}
