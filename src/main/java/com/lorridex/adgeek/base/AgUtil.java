/*
 * Static helpers that launch the message and confirm dialogs with their texts packed into a Bundle
 * under "msg", "msg2", "ok" and "cancel", and that read one named config value from a response.
 */
package com.lorridex.adgeek.base;

import android.app.Activity;
import android.os.Bundle;

import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.util.AUtil;

import java.util.List;

public class AgUtil {
	
	public static void showMessage(Activity context, String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		bundle.putString("msg2", "");
		AUtil.start(context, MessageDialog.class, bundle);
	}
	
	public static void showMessageForResult(Activity context, String msg) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		bundle.putString("msg2", "");
		// Request code 999; the caller's onActivityResult must check for it.
		AUtil.startForResult(context, MessageDialog.class, 999,bundle);
	}
	
	public static void showMessage(Activity context, String msg, String msg2) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		bundle.putString("msg2", msg2);
		AUtil.start(context, MessageDialog.class, bundle);
	}

	public static void showConfirm(Activity context, String msg, String msg2, int result) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		bundle.putString("msg2", msg2);
		// result is the request code; ConfirmDialog returns RESULT_OK only when OK is tapped.
		AUtil.startForResult(context, ConfirmDialog.class, result,bundle);
	}
	
	public static void showConfirm(Activity context, String msg, String msg2, String ok, String cancel, int result) {
		Bundle bundle = new Bundle();
		bundle.putString("msg", msg);
		bundle.putString("msg2", msg2);
		bundle.putString("ok", ok);
		bundle.putString("cancel", cancel);
		AUtil.startForResult(context, ConfirmDialog.class, result,bundle);
	}
	
	/**
	 * Returns the value of the first item whose config name equals name, or "" when ret is not 0
	 * or nothing matches; e.g. items named "a" and "b" with name "b" give b's value.
	 */
	public static String getConfigValue(BaseResponse br, String name) {
		List<AgObject> ags = br.getItem();
		if(br.getRet() == 0){
			for(AgObject ag : ags){
				if(name.equals(ag.getConfigName())){
					return ag.getConfigValue();
				}
			}
		}
		return "";
	}
}
