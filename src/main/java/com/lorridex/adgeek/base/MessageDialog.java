/*
 * Shows a dialog-style screen with one or two messages taken from the starting intent's extras
 * "msg" and "msg2"; the second is hidden when empty. The close icon sets RESULT_OK and finishes.
 */
package com.lorridex.adgeek.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.util.StringUtil;

public class MessageDialog extends AgBaseActivity implements View.OnClickListener {
	
	ImageView iClose;
	
	TextView tMsg;
	
	TextView tMsg2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.message);
		super.onCreate(savedInstanceState);
		iClose = (ImageView) this.findViewById(R.id.iClose);
		tMsg = (TextView) this.findViewById(R.id.tMsg);
		tMsg2 = (TextView) this.findViewById(R.id.tMsg2);
		// Expects the starting intent to carry extras; msg is shown as given.
		Bundle bundle = this.getIntent().getExtras();  
        String msg = bundle.getString("msg");  
        String msg2 = bundle.getString("msg2");  
		tMsg.setText(msg);
		if(StringUtil.isEmpty(msg2)) {
			tMsg2.setVisibility(View.GONE);
		} else {
			tMsg2.setText(msg2);
		}
		iClose.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) { 
			switch(v.getId()) {
			case R.id.iClose:
				// Only the close icon sets RESULT_OK; closing any other way leaves Android's
				// default result of RESULT_CANCELED.
				this.setResult(Activity.RESULT_OK);
				this.finish();
				break;
			default:
					break;
			}
			
	}

}
