/*
 * Listens for broadcasts and, when the screen turns off while no call is in progress, starts
 * LockActivity in a new task. A call in progress stops every action, including screen-off, before
 * it reaches the launch.
 */
package com.lorridex.adgeek.base;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorridex.android.util.AUtil;

/**
 * 
 * 判断是否进入锁屏界面接收器
 *
 */
public class LockReceiver extends BroadcastReceiver { 
	Context context;
	private KeyguardManager mKeyguardManager = null;  
    private KeyguardManager.KeyguardLock mKeyguardLock = null; 
    
	public LockReceiver() {  
	}  
	
	@Override  
	public void onReceive(Context context, Intent intent) {  
	    // The context is kept in a field so toLockActivity can use it after onReceive has read the
	    // action.
	    this.context = context;
	    String action = intent.getAction();
	    // The call check runs before the action check, so any action is ignored while a call is in
	    // progress.
	    if(AUtil.phoneIsInUse(context)) {
	    	Log.d("lock","in phone...");
		    return;
		}else if (action.equals(Intent.ACTION_SCREEN_OFF)) {  
	        // 屏幕灭屏广播
            toLockActivity();
	    }
	}

	private void toLockActivity() {
		mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
        // 参数用于调试的，可以随意写
        mKeyguardLock = mKeyguardManager.newKeyguardLock("kyle");

        // 开启新Activity必不可少的Flag
        Intent intent = new Intent();
        // A receiver's context is not an activity, so the launch needs NEW_TASK to start
        // LockActivity from here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LockActivity.class);
        // 启动新的Activity
        Log.d("lock","to lock activity");
        context.startActivity(intent);
	}
}
