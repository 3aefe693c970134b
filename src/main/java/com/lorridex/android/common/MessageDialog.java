/*
 * Title-less dialog that shows one message from the message_dialog layout and cancels itself when
 * the messageDialog view is tapped. The three constructors differ only in taking the text as a
 * String or as a string resource id, and in one of them optionally setting a window offset.
 */
package com.lorridex.android.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorridex.android.base.ViewCons;

public class MessageDialog extends Dialog implements View.OnClickListener{
	
	Context context;	
	public MessageDialog(Context context,String msg) {
		super(context);
		this.context=context;
		
		// requestWindowFeature has to run before setContentView, which is why each constructor
		// calls it first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				
		setContentView(ViewCons.message_dialog);
		
		View view = findViewById(ViewCons.messageDialog);
		view.setOnClickListener(this);
		
		TextView textView = (TextView)findViewById(ViewCons.message);
		textView.setText(msg);
	}
	
	public MessageDialog(Context context,String msg,boolean bottom) {
		super(context);
		this.context=context;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				
		setContentView(ViewCons.message_dialog);
		
		View view = findViewById(ViewCons.messageDialog);
		view.setOnClickListener(this);
		
		TextView textView = (TextView)findViewById(ViewCons.message);
		textView.setText(msg);
		
		
		// When bottom is true, sets x 0 and y 1000 on the window's attribute object.
		if(bottom){
			Window  mWindow = this .getWindow();		
		    WindowManager.LayoutParams  lp  =  mWindow.getAttributes();
		    lp.x  =  0;   
		    lp.y  =  1000;
		}
	}
	
	public MessageDialog(Context context, int id) {
		super(context);
		this.context=context;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				
		setContentView(ViewCons.message_dialog);
		
		View view = findViewById(ViewCons.messageDialog);
		view.setOnClickListener(this);
		
		TextView textView = (TextView)findViewById(ViewCons.message);
		// setText(int) looks the id up as a string resource.
		textView.setText(id);
	}
	
	 @Override  
     public void onClick(View v) {
		 this.cancel();
     }
	 
	 
	
}
