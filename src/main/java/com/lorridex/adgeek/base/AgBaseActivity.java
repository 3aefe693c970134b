/*
 * Base for the app's activities. In onCreate it finds optional header views (scan, search, message
 * and a key field) and routes taps on them to the home activity held by the application, mostly
 * after a login check. It also listens for push-message broadcasts, parses their JSON payload and
 * passes the result to the overridable handleMessage hook. Completion or failure of a LIST request
 * becomes a what = -1 message for handler, which hides the progress bar and stops the list's
 * refresh and load-more indicators. Subclasses must set their content view before calling
 * super.onCreate, or the header views are not found.
 */
package com.lorridex.adgeek.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lorridex.adgeek.R;
import com.lorridex.android.base.BaseActivity;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.zxing.CaptureActivity;

public abstract class AgBaseActivity extends BaseActivity {
	/**
	 * Header views; any of them may be absent from a layout, so each use is null-checked.
	 */
	protected View lMessage, eKey, lSearch, lScan;
	protected AgApp app;
	protected Long userId;
	protected int opt = -1;
	protected Handler mHandler;	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AgApp) getApplication();
		// Read from saved preferences under "userId" each time the activity is created.
		userId = AUtil.getLong(this, "userId");
		mHandler = new Handler();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(messageReceiver, new IntentFilter("com.baidu.android.pushservice.action.MESSAGE"));
		
		lScan = findViewById(R.id.lScan);
		if (lScan != null) lScan.setOnClickListener(this);
		lSearch = findViewById(R.id.lSearch);
		if (lSearch != null) lSearch.setOnClickListener(this);
		eKey = findViewById(R.id.eKey);
		if (eKey != null) {
			// Returning true consumes every touch event, so the field works as a search button and
			// does not take focus for typing.
			eKey.setOnTouchListener(new View.OnTouchListener() {			
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					HomeActivity ha = app.getHome();
					if(AUtil.isLogin(AgBaseActivity.this)) ha.toSearch();		
					return true;
				}
			});
		}
		lMessage = findViewById(R.id.lMessage);
		if (lMessage != null) lMessage.setOnClickListener(this);
	}
	
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
	
	public void onClick(View v) {
		HomeActivity ha = app.getHome();
		switch (v.getId()) {
		// Message and search need a login; the scanner opens without one.
		case R.id.lMessage:
			if(AUtil.isLogin(this)) ha.toMessage(); 
			break;
		case R.id.lScan:
			AUtil.start(this, CaptureActivity.class);
			break;

		case R.id.lSearch:
			if(AUtil.isLogin(this)) ha.toSearch();			
			break;
		case R.id.eKey:
				ha.toSearch();
				eKey.clearFocus();
				AUtil.hideSoftInput(this);
			break;
		}
	}
	
	/**
	 * LIST has the value of BaseFragment.LIST too. Its completion goes through handler so the
	 * list's refresh and load-more indicators stop too.
	 */
	public void afterProcess(int type, Object result) {
		if (running != null)
			running.setVisibility(View.GONE);
		// Routed through handler, which also stops xListView's refresh and load-more indicators.
		if (type == LIST) {
			Message msg = new Message();
			Bundle data = new Bundle();
			msg.setData(data);
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}
	
	public void doProcessError(int type, String errorMsg) {
		super.doProcessError(type, errorMsg);
		if (type == LIST) {
			Message msg = new Message();
			Bundle data = new Bundle();
			msg.setData(data);
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Maps the response's ret code to a toast; any code other than -1, -888, -998 and -999 gets
	 * the generic unknown-error text.
	 */
	public void handleError(BaseResponse br) {
		if(br.getRet() == -1){
    		AUtil.Toast(this, "参数错误");
    	}else if(br.getRet() == -888){
    		AUtil.Toast(this, "用户未登录");
    	}else if(br.getRet() == -998){
    		AUtil.Toast(this, "系统异常");
    	}else if(br.getRet() == -999){
    		AUtil.Toast(this, "令牌验证不通过");
    	} else {
    		AUtil.Toast(this, "未知错误, 请联系管理员");
    	}
	}
	
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what = -1 is reserved for list completion; other messages go to Handler's own
			// handleMessage, not to the activity's handleMessage below.
			if (msg.what == -1) {
				if (running != null)
					running.setVisibility(View.GONE);
				if (xListView != null) {
					xListView.stopRefresh();
					xListView.stopLoadMore();
				}
			} else {
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Hook for parsed push messages; the base only logs, and subclasses override it.
	 */
	protected void handleMessage(Message m) {
		Log.d(getClass().getName(), "handleMessage");
	}
	
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.baidu.android.pushservice.action.MESSAGE")) {

				String message = intent.getExtras()
						.getString("message_string");
				Log.d(getClass().getName(), "intent=message" + message);
				Message m = null;				
				try {
					 GsonBuilder builder = new GsonBuilder();
					 builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
					 Gson gson = builder.create();
					 // A parse failure is caught and leaves m null, which is logged instead of
					 // dispatched.
					 m = gson.fromJson(message, Message.class);
				}catch(JsonParseException e) {
					 e.printStackTrace();
				}
				if (m == null) {
					Log.e("Error", "Error message::" + message);
				} else {
					handleMessage(m);
				}
			}
		}
	};
}
