/*
 * Static helpers for toasts, starting screens, preferences and device information. Every
 * preference read and write goes through prefs to one private file, and writes use commit, which
 * writes synchronously. Login is just a non-blank stored session id. Device and contact queries
 * catch failures and fall back to a default rather than throw.
 */
package com.lorridex.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorridex.abase.base.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts, starting screens, the app's preferences (one file) and phone information.
 */
public class AUtil {
	/**
	 * The single preferences file name shared by every getter and setter.
	 */
	private static final String PREFS = "settings";
	private static final String SESSION_ID = "sessionId";
	private static final String DOWN_IMAGE_URL = "downImageUrl";

	public static void Toast(Context context, String msg) {
		// Android's toast must be shown from a thread with a Looper, normally the main thread.
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void start(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void start(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startForResult(Activity context, Class<?> cls, int requestCode) {
		context.startActivityForResult(new Intent(context, cls), requestCode);
	}

	public static void startForResult(Activity context, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** 没有时为 "" */
	public static String get(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void save(Context context, String key, String value) {
		// commit blocks until written; its success flag is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getStringByKey(Context context, String key) {
		return get(context, key);
	}

	/** 没有时为 null */
	public static Long getLong(Context context, String key) {
		SharedPreferences sp = prefs(context);
		// contains separates a stored 0 from an absent key: after saveLong(key, 0) this returns 0,
		// not null.
		return sp.contains(key) ? Long.valueOf(sp.getLong(key, 0)) : null;
	}

	public static void saveLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static boolean getBooleanByKey(Context context, String key) {
		// Absent keys read as false, the same as a stored false.
		return prefs(context).getBoolean(key, false);
	}

	public static void saveBooleanByKey(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getIntByKey(Context context, String key) {
		// Absent keys read as 0, the same as a stored 0.
		return prefs(context).getInt(key, 0);
	}

	public static void saveIntByKey(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/** 登录成功时设置, 退出时置空 */
	public static boolean isLogin(Context context) {
		// A whitespace-only id counts as logged out since isNotEmpty trims; setSessionId with ""
		// logs out.
		return StringUtil.isNotEmpty(get(context, SESSION_ID));
	}

	public static void setSessionId(Context context, String sessionId) {
		save(context, SESSION_ID, sessionId);
	}

	public static Long getUserId(Context context) {
		// Null when no userId has been saved with saveLong.
		return getLong(context, "userId");
	}

	/** 读不到设备号时用 ANDROID_ID */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// 无权限
		}
		if (StringUtil.isEmpty(imei)) {
			// Used when the device id is blank or could not be read.
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// If both are blank, a fixed string of fifteen zeros is returned, so this method never
		// returns null.
		return StringUtil.isEmpty(imei) ? "000000000000000" : imei;
	}

	/** 读不到时为 null */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// A blank subscriber id is turned into null, like a failed read.
			return StringUtil.isEmpty(imsi) ? null : imsi;
		} catch (Exception e) {
			return null;
		}
	}

	/** 正在通话或响铃 */
	public static boolean phoneIsInUse(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// True while ringing or off-hook; a failed query reads as not in use.
			return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null with no default network, which counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean avaiableSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Falls back to the decor view when nothing has focus, so a window token is still
		// available.
		View view = focus != null ? focus : activity.getWindow().getDecorView();
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static int getDp(Context context, int dp) {
		// Rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 按各项高度设置 ListView 的高度(放在 ScrollView 中时用) */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view and measured unconstrained, so cost
			// grows with the row count.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: 3 rows of 40 px with a 1 px divider give
		// 122; an empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** 通讯录中有电话号码的联系人 */
	public static List<Contact> getContacts(Context context) {
		List<Contact> contacts = new ArrayList<Contact>();
		// Rows come from phone-number data, so a contact with two numbers appears twice.
		Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, null);
		// A null cursor gives an empty list.
		if (c == null) {
			return contacts;
		}
		try {
			while (c.moveToNext()) {
				Contact contact = new Contact();
				contact.setName(c.getString(0));
				contact.setPhone(c.getString(1));
				contacts.add(contact);
			}
		} finally {
			// Closed even if reading a row throws.
			c.close();
		}
		return contacts;
	}

	/** 已下载图片的地址, 新的在前; 没有时为 null */
	public static String[] getDownImageUrl(Context context) {
		String urls = get(context, DOWN_IMAGE_URL);
		// The stored value is one comma-separated string; null rather than an empty array when
		// nothing is saved.
		return StringUtil.isEmpty(urls) ? null : urls.split(",");
	}

	public static void saveDownImageUrl(Context context, String urls) {
		// Stores the string as given; callers join the list themselves.
		save(context, DOWN_IMAGE_URL, urls);
	}
}
