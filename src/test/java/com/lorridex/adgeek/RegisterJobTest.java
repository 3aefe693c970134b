/*
 * Tests registration opened from the login screen. It covers a full sign-up with the code sent for
 * the phone, the message for each empty field in form order, and the refusals for a wrong code and
 * an already registered phone. It also checks that the protocol page shows its text and closes.
 * register fills in the phone and asks for a code. It then types the given code, or else the last
 * code the server recorded for the phone, completes the form and submits. message builds the
 * MessageDialog that the last click started and returns the text it displays.
 */
package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.base.MessageDialog;
import com.lorridex.adgeek.home.LoginActivity;
import com.lorridex.adgeek.home.ProtocolActivity;
import com.lorridex.adgeek.home.RegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Registration from the login screen's 注册 button, and its protocol. */
public class RegisterJobTest extends AppCase {
	private static final String PHONE = "13800000001";

	private RegActivity openReg(HomeActivity home) {
		click(current(home, HomeActivity.TAB_HOME).findViewById(R.id.bReg));
		return current(home, HomeActivity.TAB_HOME);
	}

	private static void put(Activity a, int id, String v) {
		((TextView) a.findViewById(id)).setText(v);
	}

	/** Fills the form, asks for a code (from the stand-in's log unless given) and registers. */
	private void register(RegActivity reg, String phone, String code) {
		put(reg, R.id.ePhone, phone);
		click(reg.findViewById(R.id.bVerify));
		// A null code means the code the server last sent for this phone, so the registration can
		// succeed.
		put(reg, R.id.eVerify, code != null ? code : server.lastCode(phone));
		put(reg, R.id.eNick, "小王");
		put(reg, R.id.ePwd, "secret");
		put(reg, R.id.ePwd2, "secret");
		click(reg.findViewById(R.id.bReg));
	}

	/** The message of the MessageDialog the last click opened, as that dialog shows it. */
	private String message() {
		Intent i = nextStarted();
		assertEquals(MessageDialog.class.getName(), i.getComponent().getClassName());
		// The message is read from the built dialog's tMsg view, not from the intent extra.
		return text(Robolectric.buildActivity(MessageDialog.class, i).setup().get(), R.id.tMsg);
	}

	@Test
	public void registersWithTheCodeFromTheLogAndGoesToLogin() {
		HomeActivity home = startHome();
		register(openReg(home), PHONE, null);
		assertEquals("注册成功!", toast());
		assertTrue(current(home, HomeActivity.TAB_HOME) instanceof LoginActivity);
	}

	@Test
	public void emptyFieldsAndDifferentPasswordsGiveTheirMessages() {
		HomeActivity home = startHome();
		// Discards the activity that startHome started, so message() reads only the dialogs that
		// the clicks open.
		nextStarted();
		RegActivity reg = openReg(home);
		click(reg.findViewById(R.id.bVerify));
		assertEquals("手机号不能为空!", message());
		// Each pass expects the message for the first empty field and then fills that field with
		// 1. Both password fields give the same message. After the loop every field holds a value.
		String[] msgs = { "手机号不能为空!", "验证码不能为空!", "用户名不能为空!", "密码不能为空!", "密码不能为空!" };
		int[] ids = { R.id.ePhone, R.id.eVerify, R.id.eNick, R.id.ePwd, R.id.ePwd2 };
		for (int i = 0; i < ids.length; i++) {
			click(reg.findViewById(R.id.bReg));
			assertEquals(msgs[i], message());
			put(reg, ids[i], "1");
		}
		// ePwd holds 1 and ePwd2 now holds 2, so only the mismatch remains.
		put(reg, R.id.ePwd2, "2");
		click(reg.findViewById(R.id.bReg));
		assertEquals("您两次输入的密码不匹配!", message());
	}

	@Test
	public void wrongCodeAndExistingPhoneAreRefused() {
		HomeActivity home = startHome();
		RegActivity reg = openReg(home);
		register(reg, PHONE, "000000");
		assertEquals("验证码错误, 请重新输入!", toast());
		// A wrong code leaves the same RegActivity on the tab, so the next register call reuses it
		// with a valid code.
		assertTrue(current(home, HomeActivity.TAB_HOME) == reg);
		register(reg, PHONE, null);
		// A fresh RegActivity with the phone just registered gets the already-registered toast.
		register(openReg(home), PHONE, null);
		assertEquals("用户已注册!", toast());
	}

	@Test
	public void protocolShowsTheRegProtocolText() {
		HomeActivity home = startHome();
		nextStarted();
		click(openReg(home).findViewById(R.id.tProtocol));
		Intent i = nextStarted();
		assertEquals(ProtocolActivity.class.getName(), i.getComponent().getClassName());
		ProtocolActivity p = Robolectric.buildActivity(ProtocolActivity.class, i).setup().get();
		settle();
		assertTrue(text(p, R.id.tProtocol).startsWith("用户注册协议"));
		// The close image finishes the protocol page.
		click(p.findViewById(R.id.iClose));
		assertTrue(p.isFinishing());
	}
}
