/*
 * Runs the app's main screen as a five-tab host, each tab holding its own child activity, with a
 * radio group at the bottom standing in for the tab bar. Every button click goes through
 * changeTab, which lets only the home tab open while the user is logged out. The home, browse, my
 * and wealth group activities are stored through the setters, and changeTab, the Back key handling
 * and the to* helpers all call into those stored references. Network work goes through run(): the
 * type is handed to a BaseConnectionTask, which calls back doDataConnection, doProcessData,
 * doProcessError and afterProcess on this activity. On start it also shows the welcome page once,
 * and closes itself when the lock screen has just been left.
 */
package com.lorridex.adgeek.base;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.browse.BrowseGroup;
import com.lorridex.adgeek.browse.Category;
import com.lorridex.adgeek.home.HomeGroup;
import com.lorridex.adgeek.home.RuleActivity;
import com.lorridex.adgeek.home.WelcomeActivity;
import com.lorridex.adgeek.my.MyGroup;
import com.lorridex.adgeek.wealth.WealthGroup;
import com.lorridex.android.base.BaseConnectionTask;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.IDataConnectListener;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;

/**
 * 聚财主画面
 */
public class HomeActivity extends TabActivity implements View.OnClickListener,
		IDataConnectListener {

	/**
	 * Each constant is both the tab's tag and its indicator text; changeTab and dispatchKeyEvent
	 * compare against these exact strings.
	 */
	public static final String TAB_HOME = "首页";
	public static final String TAB_WEALTH = "我的财富";
	public static final String TAB_RULE = "聚财规则";
	public static final String TAB_BROWSE = "广告浏览";
	public static final String TAB_MY = "个人信息";

	public TabHost mth;

	public RadioGroup rg;
	RadioButton rHome;
	RadioButton rWealth;
	RadioButton rBrowse;
	RadioButton rRule;
	RadioButton rMy;

	AgApp app;

	TabHost.TabSpec viewSpec;

	HomeGroup homeGroup;
	BrowseGroup browseGroup;
	MyGroup myGroup;
	WealthGroup wealthGroup;
	
	/**
	 * Type codes passed to run() and given back to the callbacks; doDataConnection here builds a
	 * request only for UNBIND and returns null for every other type.
	 */
	private static final int TOKEN = 0;
	private static final int UNBIND = 1;
	private static final int LOGIN = 2;

	/**
	 * Preference key for the first-launch marker; once any non-empty value is stored, the welcome
	 * page is not opened again.
	 */
	private static final String FIRST = "First";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home);
		System.out.println("home...");
		// Hands this activity to the application object.
		app = (AgApp) this.getApplication();
		app.setHome(this);
		// 第一次启动打开欢迎页面
		String first = AUtil.getStringByKey(this, FIRST);
		// An empty or missing value means first launch; saving "No" right after starting the
		// welcome page keeps it from opening on later launches.
		if (StringUtil.isEmpty(first)) {
			AUtil.start(this, WelcomeActivity.class);
			AUtil.save(this, FIRST, "No");
		}
		Log.d("lockaa","enter home...");
		// Tabs added below are keyed by the TAB_ constants, and setCurrentTabByTag in changeTab
		// relies on those tags.
		mth = this.getTabHost();
		rg = (RadioGroup) this.findViewById(R.id.main_radio);

		rHome = (RadioButton) findViewById(R.id.rHome);
		rWealth = (RadioButton) findViewById(R.id.rWealth);
		rBrowse = (RadioButton) findViewById(R.id.rBrowse);
		rRule = (RadioButton) findViewById(R.id.rRule);
		rMy = (RadioButton) findViewById(R.id.rMy);

		// Clicks rather than check changes drive navigation, so changeTab can reject a tab and put
		// the check back on the home button.
		rHome.setOnClickListener(this);
		rWealth.setOnClickListener(this);
		rBrowse.setOnClickListener(this);
		rRule.setOnClickListener(this);
		rMy.setOnClickListener(this);

		// 首页带子画面
		TabHost.TabSpec tsHome = mth.newTabSpec(TAB_HOME).setIndicator(TAB_HOME);
		tsHome.setContent(new Intent(this, HomeGroup.class));
		mth.addTab(tsHome);

		// 我的财富带子画面
		TabHost.TabSpec tsWealth = mth.newTabSpec(TAB_WEALTH).setIndicator(
				TAB_WEALTH);
		tsWealth.setContent(new Intent(this, WealthGroup.class));
		mth.addTab(tsWealth);

		// 广告浏览带子画面
		TabHost.TabSpec tsBrowse = mth.newTabSpec(TAB_BROWSE).setIndicator(
				TAB_BROWSE);
		tsBrowse.setContent(new Intent(this, BrowseGroup.class));
		mth.addTab(tsBrowse);

		// 聚财规则带子画面
		TabHost.TabSpec tsRule = mth.newTabSpec(TAB_RULE).setIndicator(TAB_RULE);
		tsRule.setContent(new Intent(this, RuleActivity.class));
		mth.addTab(tsRule);

		// 个人中心带子画面
		TabHost.TabSpec tsMy = mth.newTabSpec(TAB_MY).setIndicator(TAB_MY);
		tsMy.setContent(new Intent(this, MyGroup.class));
		mth.addTab(tsMy);

		// 默认首页
		changeTab(TAB_HOME);
		// 刚从锁屏界面退出时直接关闭
		Long last = AUtil.getLong(this, "ExitForLock");
		if (last != null) {
			Log.d("lock","last in app:"+AUtil.getLong(this,"ExitForLock"));
			Long current = System.currentTimeMillis();
			long diff = current - last;
			Log.d("lock","init app current:"+current+" last:"+last+" diff:"+diff);
			if (diff < 1000L) {
				this.finish();
			}
		}
		// The task calls back into this activity, so it has to exist before run() is first used.
		mConnectionTask = new BaseConnectionTask();
		mConnectionTask.setConnectionListener(this);
		mConnectionTask.setContext(this);
	}

	@Override
	public void onClick(View v) {
		// Maps each button to its tab tag; home also sends the home group to its first page when
		// the user is logged in.
		switch (v.getId()) {
		case R.id.rHome:
			changeTab(TAB_HOME);
			if(AUtil.isLogin(this)) {
				homeGroup.toFirst(false);
			}
			break;
		case R.id.rWealth:
			changeTab(TAB_WEALTH);
			break;
		case R.id.rBrowse:
			changeTab(TAB_BROWSE);
			break;
		case R.id.rRule:
			changeTab(TAB_RULE);
			break;
		case R.id.rMy:
			changeTab(TAB_MY);
			break;
		default:
			// Any other view id only shows a short toast at the bottom.
			Toast toast = Toast.makeText(this, "s", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			toast.show();
		}
	}

	private AlertDialog alert;
	
	private Intent updateServiceIntent;
	
	private BaseConnectionTask mConnectionTask;
	
	String versionUrl;
	
	String versionCode;
	
	int newVersionNo;
	
	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<Version>>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case UNBIND:
			req.init(this, "go", "online", "unbind");
			req.addParam("userId", AUtil.getUserId(this));
			mObject = s.exec(req);
			break;
		default:
			break;
		}
		return mObject;
	}
	
	@Override
	public void doProcessData(int type, Object... values) {
		switch (type) {
		case UNBIND:
			System.exit(0);
			break;
		}
	}

	/**
	 * The login checks mean that while logged out, any name other than TAB_HOME ends in the last
	 * branch. That branch only moves the radio check back to home and leaves the displayed tab
	 * unchanged. For example, tapping rWealth while logged out checks rWealth on the click, and
	 * the home button is checked again here.
	 */
	public void changeTab(String name) {
		if (TAB_HOME.equals(name)) {
			rg.check(R.id.rHome);
			mth.setCurrentTabByTag(TAB_HOME);
		}else if (TAB_WEALTH.equals(name) && AUtil.isLogin(this)) {
			rg.check(R.id.rWealth);
			mth.setCurrentTabByTag(TAB_WEALTH);
			// The group is called only after its tab is current, so the group works on a visible
			// page.
			wealthGroup.toFirst();
		}else if (TAB_BROWSE.equals(name) && AUtil.isLogin(this)) {
			rg.check(R.id.rBrowse);
			mth.setCurrentTabByTag(TAB_BROWSE);
			browseGroup.toFirst();
		}else if (TAB_RULE.equals(name) && AUtil.isLogin(this)) {
			rg.check(R.id.rRule);
			mth.setCurrentTabByTag(TAB_RULE);
		}else if (TAB_MY.equals(name) && AUtil.isLogin(this)) {
			rg.check(R.id.rMy);
			mth.setCurrentTabByTag(TAB_MY);
			myGroup.toFirst();
		}else {
			// 未登录时只能停在首页, 单选按钮跟着回到首页
			rg.check(R.id.rHome);
		}
	}

	@Override
	public void doProcessError(int type, String errorMsg) {
		// Failures for any type are only shown as a toast.
		AUtil.Toast(this, errorMsg);
	}

	@Override
	public void afterProcess(int type, Object result) {
		// Finishing TOKEN starts LOGIN only when AgApp.DEBUG is set.
		if (type == TOKEN && AgApp.DEBUG) {
			run(LOGIN);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("lock", "home resume");
	}

	protected void handleMessage(Message m) {
		Log.d(getClass().getName(), "handleMessage");
	}

	/**
	 * 异步执行
	 * 
	 * @param type
	 */
	public void run(int type, Object... obj) {
		// The type is set before connection() so the callbacks receive it as their type argument;
		// obj goes to the task unchanged.
		mConnectionTask.setConnectionType(type);
		mConnectionTask.connection(obj);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A first Back press (key down, no repeat) is consumed here and never reaches super, so it
		// does not finish the activity. The current tab's group handles it, and the rule tab
		// returns to home. Key ups, repeats and other keys take the default path.
		boolean ret = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (mth.getCurrentTabTag().equals(TAB_HOME)) {
				homeGroup.back();
			}
			if (mth.getCurrentTabTag().equals(TAB_BROWSE)) {
				browseGroup.back();
			}
			if (mth.getCurrentTabTag().equals(TAB_MY)) {
				myGroup.back();
			}
			if (mth.getCurrentTabTag().equals(TAB_WEALTH)) {
				wealthGroup.back();
			}
			if (mth.getCurrentTabTag().equals(TAB_RULE)) {
				toHome();
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	/**
	 * These helpers call the browse, wealth or home group even when changeTab refused to switch
	 * because the user is logged out.
	 */
	public void toSearch() {
		changeTab(TAB_BROWSE);
		browseGroup.toSearch();
	}
	
	public void toMessage() {
		changeTab(TAB_BROWSE);
		browseGroup.toMessage();
	}
	
	public void toCategory(Category c) {
		changeTab(TAB_BROWSE);
		browseGroup.toCategory(""+c.getCateId());
	}
	
	public void toShop() {
		changeTab(TAB_BROWSE);
		browseGroup.toCategory("shop");
	}
	
	public void toWealth() {
		changeTab(TAB_WEALTH);
		wealthGroup.toFirst();
	}
	
	/**
	 * The home tab is always accepted, so the login page opens in the home group whatever the
	 * login state.
	 */
	public void toLogin() {
		changeTab(TAB_HOME);
		homeGroup.toLogin();
	}
	
	public void toHome() {
		changeTab(TAB_HOME);
		homeGroup.toFirst(false);
	}

	/**
	 * The group fields are null until their setters run, and the navigation methods above
	 * dereference them.
	 */
	public HomeGroup getHomeGroup() {
		return homeGroup;
	}

	public void setHomeGroup(HomeGroup homeGroup) {
		this.homeGroup = homeGroup;
	}

	public BrowseGroup getBrowseGroup() {
		return browseGroup;
	}

	public void setBrowseGroup(BrowseGroup browseGroup) {
		this.browseGroup = browseGroup;
	}

	public MyGroup getMyGroup() {
		return myGroup;
	}

	public void setMyGroup(MyGroup myGroup) {
		this.myGroup = myGroup;
	}

	public WealthGroup getWealthGroup() {
		return wealthGroup;
	}

	public void setWealthGroup(WealthGroup wealthGroup) {
		this.wealthGroup = wealthGroup;
	}

}
