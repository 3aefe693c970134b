/*
 * Base activity that pairs each screen with a BaseConnectionTask, created in the constructor, that
 * reports back through the IDataConnectListener methods. Subclasses set their layout and assign
 * adapters (and eListView for expandable lists), then call one of the initList variants; these
 * look up the list, empty view and optional "load more" footer. list, list2 and run set a
 * connection type and start the task. The subclass then passes fetched records to the matching
 * update method, which fills the adapter and shows or hides the footer. doProcessData and
 * doProcessError hide the spinner, and the error path also shows the refresh button and a toast.
 */
package com.lorridex.android.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorridex.android.util.AUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends SuperBaseActivity implements IDataConnectListener, View.OnClickListener{

	/**
	 * Set only by init() and read by isInit(); nothing here resets it.
	 */
	protected boolean isInit;
	protected int mActivityName;
	
	protected List<BaseObject> listContents;
	protected List<BaseEObject> eListContents;
	protected KywrAdapter adapter;
	protected KywrEAdapter eAdapter;
	protected ListView listView;
	protected XListView xListView;
	protected ImageView iEmpty;
	protected TextView tEmpty;
	protected TextView tMore;
	protected LinearLayout lEmpty;
	protected TextView title;
	protected ProgressBar running;
	protected View footer;
	protected RelativeLayout loadMore;
	protected RelativeLayout footerProcess;
	protected Button refresh;
	protected ExpandableListView eListView;
	/**
	 * Built in the constructor with this activity as listener and context; onDestroy detaches and
	 * nulls it, so later calls to run, list or list2 would find it null.
	 */
	protected BaseConnectionTask mConnectionTask;
	
	public Handler handler;
	/**
	 * 1-based page number; refresh resets it to 1 and each load-more click adds one before calling
	 * list().
	 */
	protected int page = 1;
	/**
	 * Shared by all list variants: the last init call sets it, and update and list methods all
	 * read it.
	 */
	boolean paging;
	
	public BaseActivity() {
		super();
		handler = null; 
		mConnectionTask = new BaseConnectionTask();
		mConnectionTask.setConnectionListener(this);
		mConnectionTask.setContext(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Looked up after super.onCreate; a layout without these ids leaves the field null, which
		// doProcessData, doProcessError and run check for.
		title = (TextView) findViewById(ViewCons.r_center_text);
		running = (ProgressBar) findViewById(ViewCons.r_running);
		refresh = (Button) findViewById(ViewCons.r_refresh);
		if(refresh!=null) refresh.setOnClickListener(this);
	}
	
	protected void initList() {
		initList(true);
	}
	
	/**
	 * Requires a layout with r_list and r_lEmpty, and an adapter already assigned, since
	 * setAdapter below uses the field as it stands.
	 */
	protected void initList(boolean paging) {
		this.paging = paging;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (ListView) findViewById(ViewCons.r_list);
		lEmpty = (LinearLayout) findViewById(ViewCons.r_lEmpty);
		iEmpty = (ImageView) findViewById(ViewCons.r_iEmpty);
		tEmpty = (TextView) findViewById(ViewCons.r_tEmpty);
		lEmpty.setVisibility(View.GONE);
		
		// Before Android 4.4, addFooterView has to be called before setAdapter, hence this order.
		if(paging) {
			footer = inflater.inflate(ViewCons.rl_list_footer, null);
			loadMore = (RelativeLayout) footer.findViewById(ViewCons.r_loadMore);
			tMore = (TextView) footer.findViewById(ViewCons.r_tMore);
			footerProcess = (RelativeLayout) footer.findViewById(ViewCons.r_list_foot_progress);
			footer.setVisibility(View.GONE);
			listView.addFooterView(footer);
			loadMore.setOnClickListener(this);
		}
		
		listContents = new ArrayList<BaseObject>();
		listView.setAdapter(adapter);
		listView.setDivider(null); 
		listView.setDividerHeight(0);
	}
	
	/**
	 * Pull-to-load starts enabled; updateXList turns it off once a page comes back short.
	 */
	protected void initXList() {
		paging = true;
		xListView = (XListView) findViewById(ViewCons.r_list);
		xListView.setPullLoadEnable(true);
		xListView.setAdapter(adapter);
		lEmpty = (LinearLayout) findViewById(ViewCons.r_lEmpty);
		iEmpty = (ImageView) findViewById(ViewCons.r_iEmpty);
		tEmpty = (TextView) findViewById(ViewCons.r_tEmpty);
		lEmpty.setVisibility(View.GONE);
		
		listContents = new ArrayList<BaseObject>();
		xListView.setDivider(null); 
		xListView.setDividerHeight(0);
	}
	
	protected void initList2() {
		initList2(true);
	}
	
	protected ListView listView2;
	protected List<BaseObject> listContents2;
	protected View footer2;
	protected KywrAdapter adapter2;
	protected TextView emptyView2;
	protected RelativeLayout loadMore2;
	protected RelativeLayout footerProcess2;
	protected BaseResponse res2 = null;
	
	/**
	 * Same pattern as initList for a second list with a plain TextView empty view; adapter2 must
	 * be assigned before the call.
	 */
	protected void initList2(boolean paging) {
		this.paging = paging;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView2 = (ListView) findViewById(ViewCons.r_listView2);
		emptyView2 = (TextView) findViewById(ViewCons.r_emptyView2);
		emptyView2.setVisibility(View.GONE);
		
		if(paging) {
			footer2 = inflater.inflate(ViewCons.rl_list_footer, null);
			loadMore2 = (RelativeLayout) footer2.findViewById(ViewCons.r_loadMore);
			footerProcess2 = (RelativeLayout) footer2.findViewById(ViewCons.r_list_foot_progress);
			footer2.setVisibility(View.GONE);
			listView2.addFooterView(footer2);
			loadMore2.setOnClickListener(this);
		}
		
		listContents2 = new ArrayList<BaseObject>();
		listView2.setAdapter(adapter2);
		listView2.setDivider(null); 
		listView2.setDividerHeight(0);
	}
	
	protected void initList3() {
		initList3(true);
	}
	
	protected ListView listView3;
	protected List<BaseObject> listContents3;
	protected View footer3;
	protected KywrAdapter adapter3;
	protected TextView emptyView3;
	protected RelativeLayout loadMore3;
	protected RelativeLayout footerProcess3;
	protected BaseResponse res3 = null;
	
	/**
	 * Third list, same rules as initList2 with adapter3.
	 */
	protected void initList3(boolean paging) {
		this.paging = paging;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView3 = (ListView) findViewById(ViewCons.r_listView3);
		emptyView3 = (TextView) findViewById(ViewCons.r_emptyView3);
		emptyView3.setVisibility(View.GONE);
		
		if(paging) {
			footer3 = inflater.inflate(ViewCons.rl_list_footer, null);
			loadMore3 = (RelativeLayout) footer3.findViewById(ViewCons.r_loadMore);
			footerProcess3 = (RelativeLayout) footer3.findViewById(ViewCons.r_list_foot_progress);
			footer3.setVisibility(View.GONE);
			listView3.addFooterView(footer3);
			loadMore3.setOnClickListener(this);
		}
		
		listContents3 = new ArrayList<BaseObject>();
		listView3.setAdapter(adapter3);
		listView3.setDivider(null); 
		listView3.setDividerHeight(0);
	}
	
	/**
	 * Performs no view lookup; the subclass must set eListView and eAdapter first.
	 */
	protected void initExpend(boolean paging){
		this.paging = paging;

		eListContents = new ArrayList<BaseEObject>();
		eListView.setAdapter(eAdapter);
		eListView.setDivider(null); 
		eListView.setDividerHeight(0);
	}
	

	protected void updateList(List records) {
		updateList(records, 0, true);
	}
	
	/**
	 * With paging, the footer stays while the adapter holds fewer rows than total. Example: total
	 * 25, 20 rows gives "查看更多", 25 rows hides it. The one-argument form passes total 0, which
	 * always hides it.
	 */
	protected void updateList(List records,int total, boolean append) {
		if(records==null||records.size()==0){
			// setEmptyView lets the ListView switch between rows and lEmpty on its own.
			lEmpty.setVisibility(View.VISIBLE);
			listView.setEmptyView(lEmpty);
		}else{
			lEmpty.setVisibility(View.GONE);
		}
		if(listContents==null) listContents = new ArrayList<BaseObject>();
		if(records!=null) {
			if(listContents==null) listContents = new ArrayList<BaseObject>();
			if(append) adapter.addData(records);
			else adapter.setData(records);
			adapter.notifyDataSetChanged();
		} 
		
		if(paging) {
			if (adapter.getCount()<total) {
				showMore();
			}else{
				hideMore();
			}
		}
	}
	
	protected void updateXList(List records) {
		updateXList(records, false);
	}
	
	/**
	 * The one-argument form replaces the rows (append false). Unlike updateList, no total is
	 * given; a page is judged by its size.
	 */
	protected void updateXList(List records,boolean append) {
		if(records==null||records.size()==0){
			lEmpty.setVisibility(View.VISIBLE);
			xListView.setEmptyView(lEmpty);
		}else{
			lEmpty.setVisibility(View.GONE);
		}
		if(listContents==null) listContents = new ArrayList<BaseObject>();
		if(records!=null) {
			if(listContents==null) listContents = new ArrayList<BaseObject>();
		} 
		
		if(append) adapter.addData(records);
		else adapter.setData(records);
		adapter.notifyDataSetChanged();
		
		if(paging) {
			if (records!=null) {
				// A page of exactly Cons.PAGE_SIZE rows suggests more may follow, so pull-to-load
				// stays on; a shorter page turns it off. Null records leave it as it was.
				if (records.size()==Cons.PAGE_SIZE) {
					xListView.setPullLoadEnable(true);
				}else{
					xListView.setPullLoadEnable(false);
				}
			}
		}
	}

	
	
	protected void updateList2(List records) {
		updateList2(records, 0, 0);
	}
	
	/**
	 * Always appends, so callers clear adapter2 (refresh2, or list2 without paging) before page 1.
	 * Example: curPage 2 of 3 shows the footer; 3 of 3 or the defaults 0 of 0 hide it.
	 */
	protected void updateList2(List records,int curPage, int totalPage) {
		if(records==null||records.size()==0){
			emptyView2.setVisibility(View.VISIBLE);
			listView2.setEmptyView(emptyView2);
		}else{
			emptyView2.setVisibility(View.GONE);
		}
		if(records!=null) {
			adapter2.addData(records);
			adapter2.notifyDataSetChanged();
		} 
		
		if(paging) {
			if (curPage<totalPage) {// 当前别大于总页数 可查看更多 否则 加载已完毕
				footer2.setVisibility(View.VISIBLE);
				footerProcess2.setVisibility(View.GONE);
				loadMore2.setVisibility(View.VISIBLE);
			}else{
				footer2.setVisibility(View.GONE);
			}
		}
	}
	
	
	protected void updateList3(List records) {
		updateList3(records, 0, 0);
	}
	
	/**
	 * Same as updateList2 for the third list.
	 */
	protected void updateList3(List records,int curPage, int totalPage) {
		if(records==null||records.size()==0){
			emptyView3.setVisibility(View.VISIBLE);
			listView3.setEmptyView(emptyView3);
		}else{
			emptyView3.setVisibility(View.GONE);
		}
		if(records!=null) {
			adapter3.addData(records);
			adapter3.notifyDataSetChanged();
		} 
		
		if(paging) {
			if (curPage<totalPage) {// 当前别大于总页数 可查看更多 否则 加载已完毕
				footer3.setVisibility(View.VISIBLE);
				footerProcess3.setVisibility(View.GONE);
				loadMore3.setVisibility(View.VISIBLE);
			}else{
				footer3.setVisibility(View.GONE);
			}
		}
	}
	
	protected void updateEList(List records) {
		updateEList(records, 0, 0);
	}
	
	/**
	 * Page 1 starts a new accumulated list; later pages add to it, and the whole list is handed to
	 * eAdapter. showMore/hideMore run even when paging is false, so the footer from initList(true)
	 * must exist.
	 */
	protected void updateEList(List records, int curPage, int totalPage) {
		if(records==null||records.size()==0){
			lEmpty.setVisibility(View.VISIBLE);
		}else{
			lEmpty.setVisibility(View.GONE);
		}
		if(curPage == 1) eListContents = new ArrayList<BaseEObject>();
		if(records!=null) {
			if(eListContents==null) eListContents = new ArrayList<BaseEObject>();
			eListContents.addAll(records);
			eAdapter.setData(eListContents);
			eAdapter.notifyDataSetChanged();
		} 		
		if (curPage<totalPage) {// 当前别大于总页数 可查看更多 否则 加载已完毕
			showMore();
		}else{
			hideMore();
		}
	}
	
	public void init() {
		isInit = true;
	}
	
	public boolean isInit() {
		return isInit;
	}
	
	public void onIntoScreen() {
	}
	
	public void onIntoScreenEnd() {
	}

	public void onLeaveScreen() {
		
	}
	
	public void onLeaveScreenEnd() {
		
	}

	public int getActivityName() {
		return mActivityName;
	}
	
	public void setActivityName(int activityName) {
		mActivityName = activityName;
	}
	
	@Override
	public Object doDataConnection(int type, Object... values) throws Exception {
		return null;
		
	}

	@Override
	public void doProcessData(int type, Object... values) {
		if(running!=null)  running.setVisibility(View.GONE);
	}

	@Override
	public void doProcessError(int type, String errorMsg) {
		// The refresh button appears only on errors; clicking it hides itself and retries the task
		// with its last connection type.
		if(refresh!=null) refresh.setVisibility(View.VISIBLE);
		
		if(running!=null) {
			running.setVisibility(View.GONE);
		}
		
		AUtil.Toast(this, errorMsg);
	}

	@Override
	public void afterProcess(int type, Object result) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the task's reference to this activity, so a late result is not delivered to a
		// destroyed screen.
		mConnectionTask.setConnectionListener(null);
		mConnectionTask = null;
	}
	
	/**
	 * These footer methods need the views made by initList(true); calling them without paging
	 * dereferences null fields.
	 */
	protected void showMoreProgressBar() {
		footer.setVisibility(View.VISIBLE);
		footerProcess.setVisibility(View.VISIBLE);
		loadMore.setVisibility(View.GONE);
	}
	
	protected void showMore() {
		footer.setVisibility(View.VISIBLE);
		tMore.setText("查看更多");
		footerProcess.setVisibility(View.GONE);
		loadMore.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Setting the text has no visible effect while the footer is hidden; showMore sets its own
	 * text before showing it again.
	 */
	protected void hideMore() {
		footer.setVisibility(View.GONE);
		tMore.setText("内容已拉取完毕");
	}

	@Override
	public void onClick(View v) {
		// Footers from initList2 and initList3 reuse the r_loadMore id, so their clicks also land
		// here, advance page and call list().
		if(v.getId()==ViewCons.r_back) {
			finish();
		}else if(v.getId()==ViewCons.r_refresh) {
			refresh.setVisibility(View.GONE);
			running.setVisibility(View.VISIBLE);
			mConnectionTask.connection();
		} else if(v.getId()==ViewCons.r_loadMore) {
			page++;
			showMoreProgressBar();
			
			list();
		} 
	}
	
	/**
	 * Resets to the first page and clears the rows before fetching.
	 */
	protected void refresh() {
		page = 1;
		adapter.cleanData();
		list();
	}
	
	protected void refresh2() {
		// res2 set to null marks a first load, which makes list2 show the spinner.
		res2 = null;
		adapter2.cleanData();
		list2();
	}
	
	protected void list() {
		// Without paging, each request replaces the rows, so both adapters are cleared first.
		if(!paging && adapter!=null) adapter.cleanData();
		if(!paging && eAdapter!=null) eAdapter.cleanData();
		mConnectionTask.setConnectionType(LIST);
		mConnectionTask.connection();
	}
	
	protected void list2() {
		if(!paging) {
			res2 = null;
			adapter2.cleanData();
		}

		// The spinner is shown only while res2 is null, which leaves the spinner off for later
		// pages.
		if(res2==null && running!=null) running.setVisibility(View.VISIBLE);
		mConnectionTask.setConnectionType(LIST2);
		mConnectionTask.connection();
	}
	
	/**
	 * Connection type codes passed to setConnectionType; subclasses can add their own values
	 * beside these.
	 */
	public static final int LIST = 901;
	public static final int GET = 902;
	public static final int ADD = 903;
	public static final int LIST2 = 904;
	public static final int DELETE = 905;
	public static final int EDIT = 906;
	public static final int ELIST = 907;
	public static final int SAVE = 907;
	public static final int UPLOAD = 909;
	public static final int SELECT = 911;
	public static final int GET2 = 912;
	public static final int GET3 = 913;
	public static final int LOGIN = 950;
	public static final int TOKEN = 951;
	
	/**
	 * Shows the spinner, then starts the task with obj passed through to connection.
	 */
	public void run(int type,Object... obj) {
		if(running !=null) 	running.setVisibility(View.VISIBLE);
		this.mConnectionTask.setConnectionType(type);
		this.mConnectionTask.connection(obj);
	}
	
	public boolean isConnect() {
		// Always true here; checkNet only shows its toast if a subclass overrides this to return
		// false.
		return true;
	}
	
	public boolean checkNet() {
		boolean isConnect = isConnect();
		if(!isConnect) {
			AUtil.Toast(this, "请连接网络后再使用!");
			return false;
		}
		return true;
	}
	
	/** 通知刷新界面 */
	public void update(){}
	
	public void itemClick(Object t){}
}
