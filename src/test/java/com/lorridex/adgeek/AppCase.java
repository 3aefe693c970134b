package com.lorridex.adgeek;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.Cons;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.server.AdServer;

/**
 * Each test gets a fresh server stand-in on a free port, the app pointed at it, and the app's
 * background work run in line so that settle() finishes every reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected AdServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = AdServer.start(0);
		Cons.SERVER_URL = server.getUrl();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until nothing that is due is left. */
	protected static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 200 && !looper.isIdle(); i++) looper.idle();
	}

	protected static void click(View v) {
		v.performClick();
		settle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity a screen started outside the groups, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected HomeActivity startHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		settle();
		return home;
	}

	protected static ActivityGroup group(HomeActivity home, String tab) {
		return (ActivityGroup) home.getLocalActivityManager().getActivity(tab);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T current(HomeActivity home, String tab) {
		return (T) group(home, tab).getCurrentActivity();
	}

	/** Registers a user on the server stand-in the way RegActivity does, with the code from its log. */
	protected BaseResponse<Version> signUp(String phone, String pwd, String recommend) throws Exception {
		call("auth/sendAuthCode.do", "msisdn", phone);
		return call("auth/register.do", "msisdn", phone, "authCode", server.lastCode(phone), "userName",
				"user" + phone, "password", Md5Util.md5(pwd), "recommend", recommend);
	}

	protected BaseResponse<Version> call(String url, Object... params) throws Exception {
		BaseRequest req = new BaseRequest(new TypeToken<BaseResponse<Version>>() {}.getType());
		req.init(app, url);
		for (int i = 0; i < params.length; i += 2) req.addParam((String) params[i], params[i + 1]);
		return (BaseResponse<Version>) new BaseService().exec(req);
	}

	/** A registered user logged in through the home tab's LoginActivity; the home page shows. */
	protected HomeActivity loginHome(String phone, String pwd) throws Exception {
		signUp(phone, pwd, "");
		AUtil.save(app, "First", "No");
		HomeActivity home = startHome();
		Activity login = current(home, HomeActivity.TAB_HOME);
		((TextView) login.findViewById(R.id.ePhone)).setText(phone);
		((TextView) login.findViewById(R.id.ePwd)).setText(pwd);
		click(login.findViewById(R.id.bLogin));
		return home;
	}
}
