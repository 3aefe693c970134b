/*
 * Tests the My tab. It covers showing the user's info and editing it in UpdateMyActivity with its
 * sex and age picker dialogs. It also covers changing the password and logging out, then back in
 * with the new password. my logs in, opens the tab and stores home for the other helpers. pick
 * finds the dialog that the tab's group started for a result, builds it, taps one row and passes
 * the dialog's result back to the group. The password checks report through MessageDialog intents,
 * whose msg extra is read directly.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.home.FirstActivity;
import com.lorridex.adgeek.home.LoginActivity;
import com.lorridex.adgeek.my.MyActivity;
import com.lorridex.adgeek.my.UpdateMyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** My info, its update through the two dialogs, the password change and log out. */
public class MyJobTest extends AppCase {

	/**
	 * Set by my(), and pick and both tests rely on it, so my() must run before them.
	 */
	private HomeActivity home;

	private Activity my() throws Exception {
		home = loginHome("13900000001", "pwd1");
		click(home.findViewById(R.id.rMy));
		return current(home, HomeActivity.TAB_MY);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps a row of the dialog the tab's group started and hands its result back to the group. */
	private void pick(int row) throws Exception {
		Activity g = group(home, HomeActivity.TAB_MY);
		ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
		// The dialog's class comes from its intent, so one helper serves both the sex dialog and
		// the age dialog.
		Class<? extends Activity> cls = Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity d = Robolectric.buildActivity(cls, r.intent).setup().get();
		click(d.findViewById(row));
		// Hands the code and intent the dialog set on the tapped row back to the group. That
		// updates the matching field on UpdateMyActivity.
		shadowOf(g).receiveResult(r.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		settle();
	}

	@Test
	public void showAndUpdateMyInfo() throws Exception {
		Activity my = my();
		assertEquals(MyActivity.class, my.getClass());
		assertEquals("user13900000001", text(my, R.id.tUserName));
		assertEquals("13900000001", text(my, R.id.tPhone));
		click(my.findViewById(R.id.bUpdateInfo));
		Activity up = current(home, HomeActivity.TAB_MY);
		assertEquals(UpdateMyActivity.class, up.getClass());
		type(up, R.id.eUserName, "Alice");
		type(up, R.id.eAliPay, "alice@pay.example");
		click(up.findViewById(R.id.lSex));
		pick(R.id.t2);
		// Row t2 of the sex dialog gives 女.
		assertEquals("女", text(up, R.id.tSex));
		click(up.findViewById(R.id.lAge));
		pick(R.id.t3);
		// Row t3 of the age dialog gives 26-35岁.
		assertEquals("26-35岁", text(up, R.id.tAge));
		click(up.findViewById(R.id.bUpdateInfo));
		assertEquals("成功修改用户信息", nextStarted().getStringExtra("msg"));

		// After the success message the tab is back on MyActivity, showing every changed value.
		my = current(home, HomeActivity.TAB_MY);
		assertEquals(MyActivity.class, my.getClass());
		assertEquals("Alice", text(my, R.id.tUserName));
		assertEquals("alice@pay.example", text(my, R.id.tAlipay));
		assertEquals("女", text(my, R.id.tSex));
		assertEquals("26-35岁", text(my, R.id.tAge));
		ImageView head = (ImageView) my.findViewById(R.id.iHead);
		// The head image follows the sex: 女 shows the woman drawable.
		assertEquals(R.drawable.woman, shadowOf(head.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void changePasswordAndLogOut() throws Exception {
		click(my().findViewById(R.id.bUpdatePwd));
		Activity pwd = current(home, HomeActivity.TAB_MY);
		click(pwd.findViewById(R.id.bUpdateInfo));
		// The checks run in order. First an empty old password, then an empty new one, then two
		// new entries that differ, and only then an old password that is wrong.
		assertEquals("原密码不能为空!", nextStarted().getStringExtra("msg"));
		type(pwd, R.id.eOriginal, "wrong");
		click(pwd.findViewById(R.id.bUpdateInfo));
		assertEquals("密码不能为空!", nextStarted().getStringExtra("msg"));
		type(pwd, R.id.ePwd, "new1");
		type(pwd, R.id.ePwd2, "new2");
		click(pwd.findViewById(R.id.bUpdateInfo));
		assertEquals("您两次输入的密码不匹配!", nextStarted().getStringExtra("msg"));
		type(pwd, R.id.ePwd2, "new1");
		click(pwd.findViewById(R.id.bUpdateInfo));
		assertEquals("旧密码不正确", nextStarted().getStringExtra("msg"));
		type(pwd, R.id.eOriginal, "pwd1");
		click(pwd.findViewById(R.id.bUpdateInfo));
		assertEquals("成功修改用户密码", nextStarted().getStringExtra("msg"));

		// Back leaves the password screen for MyActivity, where the logout button is.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		click(current(home, HomeActivity.TAB_MY).findViewById(R.id.bLogout));
		// Logging out switches the tabs to home, where LoginActivity is shown.
		assertEquals(HomeActivity.TAB_HOME, home.getTabHost().getCurrentTabTag());
		Activity login = current(home, HomeActivity.TAB_HOME);
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.id.ePhone, "13900000001");
		type(login, R.id.ePwd, "new1");
		// The login with new1 succeeds, which shows that the password change took effect.
		click(login.findViewById(R.id.bLogin));
		assertEquals(FirstActivity.class, current(home, HomeActivity.TAB_HOME).getClass());
	}
}
