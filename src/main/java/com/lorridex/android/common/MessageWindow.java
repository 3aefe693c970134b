/*
 * Confirmation screen that shows the msg and optional title extras from its starting intent and
 * finishes with a boolean result extra.
 */
package com.lorridex.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorridex.android.base.ViewCons;
import com.lorridex.android.util.StringUtil;

public class MessageWindow extends Activity implements View.OnClickListener{
	@Override
    public void onCreate(Bundle savedInstanceState) {        
		
		setContentView(ViewCons.message_window);
		
		super.onCreate(savedInstanceState);
        
        // The starting intent must carry extras: msg is shown as given, and title only when
        // non-empty, otherwise the layout's own title stays.
        final Bundle bundle = getIntent().getExtras();
        
        
        final String t = bundle.getString("title");
        final String msg = bundle.getString("msg");
        final boolean nextHint = bundle.getBoolean("nextHint");
        
        TextView tTitle = (TextView)this.findViewById(ViewCons.tTitle);
        TextView tMsg = (TextView)this.findViewById(ViewCons.tMsg);
        tMsg.setText(msg);
        if(StringUtil.isNotEmpty(t)){
        	tTitle.setText(t);
        }
        
        Button bOk = (Button)this.findViewById(ViewCons.bOk);
        Button bCancel = (Button)this.findViewById(ViewCons.bCancel);
        
        bOk.setOnClickListener(this);
        bCancel.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		// Both buttons finish with RESULT_OK, so the caller tells them apart only by the result
		// extra, true for OK and false for Cancel; leaving with Back sets no result, which the
		// framework reports as RESULT_CANCELED.
		if(v.getId()==ViewCons.bOk){
			intent.putExtra("result", true);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}else if(v.getId()==ViewCons.bCancel){
			intent.putExtra("result", false);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	

}
