/*
 * Hosts the home tab's screens as embedded activities. Each toX method clears the body layout and
 * shows the decor view of one child started through the LocalActivityManager under a fixed id.
 * onCreate registers this group with the application's HomeActivity, then opens the first screen
 * or the login screen depending on AUtil.isLogin. back maps the current child to the screen a back
 * press should show, and onActivityResult passes the forgot-password confirmation on to
 * LoginActivity.
 */
package com.lorridex.adgeek.home;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.friend.AgreeAddressActivity;
import com.lorridex.adgeek.friend.Charity;
import com.lorridex.adgeek.friend.CharityDetailActivity;
import com.lorridex.adgeek.friend.FriendActivity;
import com.lorridex.adgeek.friend.InviteActivity;
import com.lorridex.android.util.AUtil;

public class HomeGroup extends ActivityGroup {
	LinearLayout container;
	AgApp app;
	/**
	 * Request code that LoginActivity passes when it asks for the forgot-password confirmation;
	 * onActivityResult matches on it.
	 */
	public static final int RESULT_CONFIRM_FORGET = 1;
	/**
	 * Kept as a field so the cancel button's listener can dismiss its own dialog.
	 */
	private AlertDialog alert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);
		
		container = (LinearLayout) findViewById(R.id.body);
		
		
		app = (AgApp) getApplication();
		HomeActivity home = app.getHome();
		// Gives HomeActivity a reference to this group.
		home.setHomeGroup(this);
		
		if (AUtil.isLogin(this)) {
			toFirst(true);
		} else {
			toLogin();
		}
		
	}
	
	/**
	 * 根据当前页面处理返回操作
	 */
	public void back() {
		// Registration goes back to login, and the first screen asks before exiting the process.
		// Charity detail returns to the friend screen with to set to charity, and every other
		// child returns to the first screen.
		if (getCurrentActivity() instanceof RegActivity) {
			toLogin();
		} else if (getCurrentActivity() instanceof FirstActivity) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			builder.setTitle("退出程序");  
			builder.setMessage("确定退出优汇365?");  
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 System.exit(0);
				} 
			});  
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alert.dismiss();
				}
			});
			alert = builder.create();
			alert.show();
		} else if (getCurrentActivity() instanceof CharityDetailActivity) {
			toFriend("charity");
		} else {
			toFirst(false);
		}
	}
	
	public void toLogin() {
		// Each toX removes the current child view first, so the container shows only the screen
		// just started.
		container.removeAllViews();
		
		container.addView(getLocalActivityManager().startActivity("login", new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	public void toReg() {
		container.removeAllViews();
		
		container.addView(getLocalActivityManager().startActivity("reg", new Intent(this, RegActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	public void toFirst(boolean needLogin) {
		container.removeAllViews();
		Intent intent = new Intent(this, FirstActivity.class);
		// onCreate passes true here when already logged in, while LoginActivity passes false right
		// after its own login.
		intent.putExtra("needLogin", needLogin);
		container.addView(getLocalActivityManager().startActivity("first", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	public void toCustom() {
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("custom", new Intent(this, CustomActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());		
	}
	
	public void toRank() {
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("rank", new Intent(this, RankActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());		
	}
	
	public void toFriend(String to) {
		container.removeAllViews();
		Intent intent = new Intent(this, FriendActivity.class);
		intent.putExtra("to", to);
		container.addView(getLocalActivityManager().startActivity("friend", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());		
	}
	
	public void toAward() {
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("award", new Intent(this, AwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());		
	}
	
	public void toShop() {
		// The shop is not hosted in this container; HomeActivity switches to it.
		HomeActivity home = app.getHome();
		home.toShop();
	}
	
	public void toAgreeAddress() {
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("agreeAddress", new Intent(this, AgreeAddressActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());		
	}
	
	public void toInvite() {
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("invite", new Intent(this, InviteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());		
	}
	
	public void toCharityDetail(Charity c) {
		container.removeAllViews();
		Intent intent = new Intent(this, CharityDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("charity", c);
		// The selected charity travels as an extra so the detail screen receives that item.
		container.addView(getLocalActivityManager().startActivity("charityDetail", intent).getDecorView());		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CONFIRM_FORGET && resultCode == RESULT_OK) {
			// This expects login to be the current child, which is the case when LoginActivity
			// raised the confirmation; getNewPwd then requests a temporary password.
			LoginActivity la = (LoginActivity) getCurrentActivity();
			la.getNewPwd();
		}
	}
}
