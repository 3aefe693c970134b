/*
 * Hosts the profile screens as child activities inside one container view and switches between
 * them. Each to* method empties the container, starts a child through the local activity manager
 * under a fixed id ("my", "updateMy" or "updatePwd"), and adds that child's window view. On
 * creation the group registers itself with the home activity and shows the profile screen first.
 * back chooses between returning to that screen and going home. Age and sex dialog results arrive
 * here and are handed to the current edit screen.
 */
package com.lorridex.adgeek.my;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgApp;
import com.lorridex.adgeek.base.HomeActivity;

public class MyGroup extends ActivityGroup {

	LinearLayout container;
	AgApp app;
	HomeActivity home;
	
	public static final int RESULT_CONFIRM_FORGET = 1;
	public static final int RESULT_AGE = 2;
	public static final int RESULT_SEX = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group);
		container = (LinearLayout) findViewById(R.id.body);
		app = (AgApp) getApplication();
		home = app.getHome();
		
		//pass myGroup to home
		home.setMyGroup(this);
		
		//start first activity
		toFirst();
	}
	
	/**
	 * From either edit screen back returns to the profile screen; only from the profile screen
	 * itself does it leave for home.
	 */
	public void back(){
		if(getCurrentActivity() instanceof UpdateMyActivity){
			toFirst();
		}else if(getCurrentActivity() instanceof UpdatePwdActivity){
			toFirst();
		}else if(getCurrentActivity() instanceof MyActivity){
			home.toHome();
		}else
			toFirst();
	}
	
	public void toUpdatePwd(){
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("updatePwd", 
				new Intent(this, UpdatePwdActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	public void toUpdateMy(){
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("updateMy", 
				new Intent(this, UpdateMyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	public void toFirst(){
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("my", 
				new Intent(this, MyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("my", "result mygroup");
		// The dialogs are started with this group as the caller, so their results land here. The
		// current child must then be UpdateMyActivity for the cast to hold.
		if(requestCode == RESULT_AGE && resultCode==RESULT_OK){
			String age = data.getStringExtra("age");
			UpdateMyActivity uma = (UpdateMyActivity) getCurrentActivity();
			uma.updateAge(age);
		}
		if(requestCode == RESULT_SEX && resultCode==RESULT_OK){
			String sex = data.getStringExtra("sex");
			
			UpdateMyActivity uma = (UpdateMyActivity) getCurrentActivity();
			uma.updateSex(sex);
		}
	}
	
}
