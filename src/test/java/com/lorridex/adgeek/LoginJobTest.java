/*
 * Tests logging in on the home tab. It covers a successful login, the token the app obtains, the
 * field checks and server error codes, and the forgotten-password path. login types the phone and
 * password into the tab's current LoginActivity and taps the login button. message returns the msg
 * extra of the MessageDialog the last action started, and toast reads the latest toast. forget
 * fills in the phone and taps the forget link, then answers the ConfirmDialog that opens. Because
 * the test builds that dialog itself, forget passes the dialog's result back to the tab's group
 * activity by hand.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.lorridex.adgeek.base.ConfirmDialog;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.base.MessageDialog;
import com.lorridex.adgeek.home.FirstActivity;
import com.lorridex.adgeek.home.LoginActivity;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.Md5Util;
import com.lorridex.android.util.WebUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Logging in on the home tab, and the forgotten password. */
public class LoginJobTest extends AppCase {
	/**
	 * The single phone number that every test here signs up or logs in with.
	 */
	private static final String PHONE = "13800000002";

	private void login(HomeActivity home, String phone, String pwd) {
		LoginActivity login = current(home, HomeActivity.TAB_HOME);
		((TextView) login.findViewById(R.id.ePhone)).setText(phone);
		((TextView) login.findViewById(R.id.ePwd)).setText(pwd);
		click(login.findViewById(R.id.bLogin));
	}

	/** The message of the MessageDialog just opened. */
	private String message() {
		Intent i = nextStarted();
		assertEquals(MessageDialog.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("msg");
	}

	@Test
	public void loginOpensTheHomePage() throws Exception {
		HomeActivity home = loginHome(PHONE, "secret");
		assertEquals("登录成功!", toast());
		assertTrue(current(home, HomeActivity.TAB_HOME) instanceof FirstActivity);
		assertTrue(AUtil.isLogin(app));
	}

	@Test
	public void theAppsTokenSignIsAcceptedAWrongOneRefused() throws Exception {
		startHome();
		// The token saved at start-up must be non-empty and must equal the value WebUtils holds.
		String token = AUtil.get(app, "Token");
		assertTrue(token.length() > 0);
		assertEquals(token, WebUtils.token);
		// Granting READ_PHONE_STATE and setting a subscriber id lets the app read an IMSI. The
		// next start must therefore produce a different token.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		startHome();	// the sign now covers the imsi too
		assertTrue(!token.equals(AUtil.get(app, "Token")));
		// This sign is the upper-case MD5 of "123456", the msisdn "1" and the IMEI, and it leaves
		// out the IMSI sent alongside. The server answers with ret -999.
		assertEquals(-999, call("getToken.do", "msisdn", "1", "imei", AUtil.getImei(app), "imsi", AUtil.getImsi(app),
				"sign", Md5Util.md5("123456" + "1" + AUtil.getImei(app)).toUpperCase()).getRet());
	}

	@Test
	public void fieldChecksAndRetCodesOfLogin() throws Exception {
		signUp(PHONE, "secret", "");
		HomeActivity home = startHome();
		// Discards the activity that startHome started, so the queue holds only what the clicks
		// below start.
		nextStarted();
		// An empty phone is reported before the password is looked at.
		login(home, "", "secret");
		assertEquals("手机号不能为空!", message());
		login(home, PHONE, "");
		assertEquals("密码不能为空!", message());
		login(home, PHONE, "wrong");
		assertEquals("用户名或密码错误!", toast());
		WebUtils.token = "unknown";	// a token the server does not know (it restarted): -999
		login(home, PHONE, "secret");
		assertEquals("系统异常!", toast());
		// After the failed logins, the tab still shows LoginActivity.
		assertTrue(current(home, HomeActivity.TAB_HOME) instanceof LoginActivity);
	}

	@Test
	public void forgottenPasswordSendsATemporaryOneThatLogsIn() throws Exception {
		signUp(PHONE, "secret", "");
		HomeActivity home = startHome();
		nextStarted();
		LoginActivity login = current(home, HomeActivity.TAB_HOME);
		((TextView) login.findViewById(R.id.ePhone)).setText("");
		click(login.findViewById(R.id.tForget));
		assertEquals("手机号不能为空!", message());
		assertEquals("用户未注册!", forget(home, "13899999999", true));
		// Cancelling sends nothing, so no toast appears and toast() gives null.
		assertEquals(null, forget(home, PHONE, false));
		assertEquals("已向你的手机发送临时登录密码!", forget(home, PHONE, true));
		// The temporary password is the code the server last recorded for this phone, and logging
		// in with it must succeed.
		login(home, PHONE, server.lastCode(PHONE));
		assertTrue(current(home, HomeActivity.TAB_HOME) instanceof FirstActivity);
	}

	/** 忘记密码 with a phone; the ConfirmDialog it opens is answered and its result goes to HomeGroup. */
	private String forget(HomeActivity home, String phone, boolean ok) {
		// Resets the toasts so that toast() reads only the one this call causes, or null.
		ShadowToast.reset();
		LoginActivity login = current(home, HomeActivity.TAB_HOME);
		((TextView) login.findViewById(R.id.ePhone)).setText(phone);
		click(login.findViewById(R.id.tForget));
		Intent i = nextStarted();
		ConfirmDialog confirm = Robolectric.buildActivity(ConfirmDialog.class, i).setup().get();
		// tOk confirms and tCanecl cancels.
		click(confirm.findViewById(ok ? R.id.tOk : R.id.tCanecl));
		assertTrue(confirm.isFinishing());
		ShadowActivity sc = shadowOf(confirm);
		// The home tab's group started the dialog, so the group receives the result code and
		// intent that the dialog set on finishing.
		ShadowActivity group = Shadow.extract(group(home, HomeActivity.TAB_HOME));
		group.receiveResult(i, sc.getResultCode(), sc.getResultIntent());
		settle();
		return toast();
	}
}
