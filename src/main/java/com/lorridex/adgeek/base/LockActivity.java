/*
 * Shows an ad screen over the system lock screen. On create it starts a chain of requests through
 * afterProcess: TOKEN, then LOGIN, then LOCK_LIST. A random ad from the list is then loaded into
 * iAd. The glow pad's two targets either open HomeActivity or return to the desktop. If an ad
 * image has finished loading, UN_LOCK is first sent with the ad id, and afterProcess does the
 * navigation once it completes. The type field records which target was chosen, and quit() relies
 * on it to finish only this screen or to end the process.
 */
package com.lorridex.adgeek.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nordavo.glowpadview.GlowPadView;
import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.browse.Ad;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.IAsyncImageListener;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.Md5Util;
import com.lorridex.android.util.WebUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 锁屏画面
 */
public class LockActivity extends AgBaseActivity implements View.OnClickListener,
		GlowPadView.OnTriggerListener {
	private static final String LOG_TAG = "HomeReceiver";
	public static boolean isScreenOff = false;
	Ad ad;
	ImageView iAd;
	private static final int LOCK_LIST = 3;
	private static final int UN_LOCK = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示在锁定键盘的窗口之上
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// 解除系统键盘锁
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.setContentView(R.layout.lock);
		iAd = (ImageView) findViewById(R.id.iAd);
		iAd.setOnClickListener(this);
		// 监测home键的广播
		mHomeKeyReceiver = new HomeWatcherReceiver();
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// This registration is paired with unregisterReceiver in onDestroy; without that pairing
		// the receiver would stay registered after the activity is gone.
		registerReceiver(mHomeKeyReceiver, homeFilter);
		Log.i(LOG_TAG, "onReceive: action: ");
		mGlowPadView = (GlowPadView) findViewById(R.id.glow_pad_view);
		mGlowPadView.setOnTriggerListener(this);
		mGlowPadView.setShowTargetsOnIdle(true);
		Log.d("lock","enter lock activity create");
		// Marks the lock screen as showing; onTrigger clears it as soon as any target fires.
		AgApp.inLock = true;
		// Starts the request chain; the other steps are started from afterProcess.
		run(TOKEN);	
	}

	/**
	 * Stays 0 until the open-app target sets it to 1; quit() and the UN_LOCK branch of
	 * afterProcess both branch on it.
	 */
	int type = 0; 
	
	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<Ad>>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		BaseRequest req1;
		switch (type) {		
		case TOKEN:
			// 从服务器获取token值
			req.init(this, "getToken.do");
			req.addParam("msisdn", AUtil.get(this, "phone"));
			req.addParam("imei", AUtil.getImei(this));
			if(AUtil.getImsi(this) != null) {
				req.addParam("imsi", AUtil.getImsi(this));
			}
			String sign = Md5Util.md5("123456" + AUtil.get(this, "phone")
					+ AUtil.getImei(this) + AUtil.getImsi(this)).toUpperCase();
			if(AUtil.getImsi(this) == null) {
				sign = Md5Util.md5("123456" + AUtil.get(this, "phone")
						+ AUtil.getImei(this)).toUpperCase();
			}
			req.addParam("sign", sign);
			mObject = s.exec(req);
			break;
		case LOGIN:
			req.init(this, "auth/login.do");
			req.addParam("msisdn", AUtil.get(this, "phone"));
			req.addParam("password", AUtil.get(this, "pwd"));
			mObject = s.exec(req);
			break;
		case LOCK_LIST:			
			// LOCK_LIST and UN_LOCK build a fresh request, req1, with the same response type
			// instead of reusing req.
			req1 = new BaseRequest(t);
			req1.init(this, "auth/getLockedAdList.do");
			mObject = s.exec(req1);
			break;
		case UN_LOCK:		
			Log.d("lock","unlock...");
			req1 = new BaseRequest(t);
			req1.init(this, "auth/unlock.do");
			// Reads ad.getAdId(); onTrigger only runs UN_LOCK after checking that ad is non-null.
			req1.addParam("adId", ad.getAdId());
			mObject = s.exec(req1);
			break;
		default:
			break;
		}
		return mObject;
	}
	
	@Override
	public void doProcessData(int type, Object... values) {
		super.doProcessData(type, values);
		// values[1] is cast to BaseResponse before the switch, for every type.
		BaseResponse br = (BaseResponse) values[1];
		switch (type) {
		case LOCK_LIST:			
			BaseResponse<Ad> br1 = (BaseResponse<Ad>) values[1];
			List<Ad> ads = br1.getItem();
			// A null or empty list closes the screen and no ad is shown.
			if(ads == null || ads.isEmpty()) {
				Log.e("lock","no ad list");
				this.finish();
				break;
			}
			// Math.random() is in [0, 1), so the floored product is a valid index from 0 to size -
			// 1. For example, size 3 and 0.7 give 2.1, so index 2.
			int site = (int)(Math.random()*ads.size());  
			Log.e("lock",""+site);
			ad = ads.get(site);
			Log.e("site:",""+site+ad.getAdImg2());
			// The image address goes on the view's tag, and the loader is then given the view
			// itself rather than the address.
			iAd.setTag(ad.getAdImg2());
			Log.e("lock",ad.getAdImg2());
			//网络加载图片，带缓存效果
			AsyncImageLoader imageLoader = new AsyncImageLoader(this);
			imageLoader.setAsyncImageListener(new IAsyncImageListener() {
				
				@Override
				public void onGotImage(ImageView iv, int width, int height) {
					// Setting complete lets onTrigger send UN_LOCK; until the image arrives, the
					// targets navigate without any server call.
					complete = true;
				}
			});
			imageLoader.execute(iAd);
			break;
		case TOKEN:		
			// The token is kept in the static WebUtils.token.
			WebUtils.token = br.getToken();
			break;
		}
	}

	boolean complete = false;
	
	@Override
	public void afterProcess(int type, Object result) {
		// After UN_LOCK, type 1 opens the main app. Otherwise the exit time is stored for
		// HomeActivity's one-second check. Both paths end in quit().
		if (type == TOKEN) {
			run(LOGIN);
		}
		if (type == LOGIN) {
			run(LOCK_LIST);
		}
		if (type == UN_LOCK) {
			if(this.type == 1) {
				toApp();
				Log.d("lock","toHome...after process");
			} else {
				AUtil.saveLong(this, "ExitForLock", System.currentTimeMillis());
				Log.d("lock","toApp...after process");
			}
			quit();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iAd) {
			// Tapping the ad image only closes this activity, without navigating anywhere.
			this.finish();
		}
	}

	
	@Override
	public void onGrabbed(View view, int whichHandle) {
	}

	@Override
	public void onFinishFinalAnimation() {
	}

	@Override
	public void onGrabbedStateChange(View view, int whichHandle) {
	
	}

	@Override
	public void onReleased(View view, int whichHandle) {
		// A release that hits no target only pings the pad.
		mGlowPadView.ping();
	}

	@Override
	public void onTrigger(View v, int target) {
		// The target index is turned into its drawable id, and the switch matches on those ids.
		// Any other id does nothing beyond clearing inLock.
		final int resId = mGlowPadView.getResourceIdForTarget(target);
		//不在锁定界面
		AgApp.inLock = false;
		switch (resId) {
		//打开聚财主画面
		case R.drawable.to_app:
			type = 1;
			if (ad != null && complete == true) {
				Log.d("lock","toApp...with image");
				run(UN_LOCK);
			} else {
				toApp();
				Log.d("lock","toApp...without image");
				quit();
			}
			break;
		//退出锁屏回到桌面
		case R.drawable.to_home:
			if(ad != null && complete == true) {
				Log.d("lock","toHome...with image");
				run(UN_LOCK);
			} else {
				AUtil.saveLong(this, "ExitForLock", System.currentTimeMillis());
				Log.d("lock","toHome...without image");
				quit();
			}
			break;
		}
	}
	
	@Override
	public void doProcessError(int type, String errorMsg) {
		// Any failed request is handled like leaving to the desktop. Unless the open-app target
		// already set type to 1, quit() ends the process.
		AUtil.saveLong(this, "ExitForLock", System.currentTimeMillis());
		Log.d("lock","process exit");
		quit();
	}

	private GlowPadView mGlowPadView;
	private HomeWatcherReceiver mHomeKeyReceiver;

	@Override
	protected void onDestroy() {
		unregisterReceiver(mHomeKeyReceiver);
		super.onDestroy();
	}

	private void toApp() {
		Intent intent = new Intent();
		// NEW_TASK together with RESET_TASK_IF_NEEDED brings HomeActivity up in its own task
		// rather than stacking it on the lock screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);    
		intent.setClass(this, HomeActivity.class);
		startActivity(intent);
	}
	
	private void quit() {
		Log.d("lock","exit lock");
		// 打开主画面时只关闭锁屏，否则整个进程结束
		if (type == 1) {
			finish();
		} else {
			System.exit(0);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {   
	    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK 
	    		&& event.getAction() == KeyEvent.ACTION_DOWN  
	            && event.getRepeatCount() == 0){   
	       // quit() runs on the first Back press, and the event is still passed to super
	       // afterwards.
	       quit();
	     }   
	    return super.dispatchKeyEvent(event);   
	}   
}
