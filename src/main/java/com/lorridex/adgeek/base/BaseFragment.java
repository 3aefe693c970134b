/*
 * Base fragment that runs typed requests through one BaseConnectionTask, with itself as listener,
 * and fills a ListView through a KywrAdapter. Subclasses set root and adapter, call initList, then
 * call run(type, ...) and pass results to updateList; the listener callbacks here are empty hooks
 * to override.
 */
package com.lorridex.adgeek.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridex.adgeek.R;
import com.lorridex.android.base.BaseConnectionTask;
import com.lorridex.android.base.BaseObject;
import com.lorridex.android.base.IDataConnectListener;
import com.lorridex.android.base.KywrAdapter;
import com.lorridex.android.base.ViewCons;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment implements
		IDataConnectListener, OnClickListener {
	
	/**
	 * Created in the constructor with this fragment as its listener; one task serves every request
	 * type.
	 */
	protected BaseConnectionTask mConnectionTask;
	protected KywrAdapter adapter;
	protected View root;
	protected ListView listView;
	protected ProgressBar running;
	protected List<BaseObject> listContents;
	protected LinearLayout lEmpty;
	protected ImageView iEmpty;
	protected TextView tEmpty;
	/**
	 * Request type codes passed to run(). AgBaseActivity treats completion of LIST
	 * specially.
	 */
	public static final int LIST = 901, GET = 902, ADD = 903, LIST2 = 904,
			DELETE = 905, EDIT = 906, ELIST=907, UPLOAD=909;
	

	public BaseFragment() {
		super();
		mConnectionTask = new BaseConnectionTask();
		mConnectionTask.setConnectionListener(this);
		// The fragment is not attached yet at construction, so run sets the context again before
		// each request.
		mConnectionTask.setContext(getActivity());
	}

	public void onClick(View v) {

	}

	public Object doDataConnection(int type, Object... p) throws Exception {
		return null;
	}

	public void doProcessData(int type, Object... values) {

	}

	public void afterProcess(int type, Object result) {

	}

	public void doProcessError(int type, String errorMsg) {

	}

	public void run(int type, Object... obj) {
		if (running != null) {
			// Shown while a request is in flight.
			running.setVisibility(View.VISIBLE);
		}
		mConnectionTask.setContext(getActivity());
		mConnectionTask.setConnectionType(type);
		mConnectionTask.connection(obj);
	}
	
	/**
	 * Needs root and adapter set first; the layout must contain the list and empty-view ids, since
	 * lEmpty and listView are used without null checks.
	 */
	protected void initList() {
		running = (ProgressBar) root.findViewById(ViewCons.r_running);
		listView = (ListView) root.findViewById(R.id.list);
		lEmpty = (LinearLayout) root.findViewById(R.id.lEmpty);
		iEmpty = (ImageView) root.findViewById(R.id.iEmpty);
		tEmpty = (TextView) root.findViewById(R.id.tEmpty);
		lEmpty.setVisibility(View.GONE);
		listContents = new ArrayList<BaseObject>();
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setDividerHeight(0);	
	}
	
	protected void updateList(List records) {
		updateList(records, false);
	}
	
	/**
	 * A null or empty list shows the empty view. Null leaves the adapter's rows unchanged, while
	 * an empty list with append false clears them; append true adds records after the existing
	 * rows instead of replacing them.
	 */
	protected void updateList(List records, boolean append) {
		if (records == null || records.size() == 0) {
			lEmpty.setVisibility(View.VISIBLE);
			listView.setEmptyView(lEmpty);
		} else {
			if (lEmpty != null)
				lEmpty.setVisibility(View.GONE);
		}
		if (listContents == null)
			listContents = new ArrayList<BaseObject>();
		if (records != null) {
			if (listContents == null)
				listContents = new ArrayList<BaseObject>();
			if (append) {
				adapter.addData(records);
			} else {
				adapter.setData(records);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
