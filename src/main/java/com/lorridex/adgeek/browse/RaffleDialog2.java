/*
 * Shows the raffle_dialog2 layout as a screen that closes when iClose is tapped; RaffleActivity
 * opens it when a draw returns -4.
 */
package com.lorridex.adgeek.browse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorridex.adgeek.R;

public class RaffleDialog2 extends Activity implements View.OnClickListener {

    @Override
	public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.raffle_dialog2);
		super.onCreate(savedInstanceState);
	
		View iClose = findViewById(R.id.iClose);
		iClose.setOnClickListener(this);
    }

    public void onClick(View v) {
		if(v.getId()==R.id.iClose){
			finish();
		}		
	}
}
