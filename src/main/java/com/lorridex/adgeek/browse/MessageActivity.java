/*
 * Shows the user's messages in an XListView that supports pull-to-refresh and load-more. Each
 * gesture waits 2 seconds on mHandler before calling run(LIST). The request goes to
 * getMessageList.do, and updateXList fills the list from the reply.
 */
package com.lorridex.adgeek.browse;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.XListView;

import java.lang.reflect.Type;
import java.util.List;

public class MessageActivity extends AgBaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.msg);
		super.onCreate(savedInstanceState);
		adapter = new MsgAdapter(this);
		initXList();
		xListView.setXListViewListener(this);
		iEmpty.setVisibility(View.VISIBLE);
		run(LIST);

	}

	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object mObject = null;
		Type t = new TypeToken<BaseResponse<Msg>>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);
		BaseService s = new BaseService();
		switch (type) {
		case LIST:
			req.init(this, "auth/getMessageList.do");
			mObject = s.exec(req);
			break;
		}
		return mObject;
	}

	@Override
	public void doProcessData(int type, Object... values) {

		switch (type) {
		case LIST:

			BaseResponse<Msg> r = (BaseResponse<Msg>) values[1];
			List<Msg> records = r.getItem();
			updateXList(records);
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the pull.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MessageActivity.this.run(LIST);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// page is raised before the request is sent, and onRefresh does not reset it here.
				page++;
				MessageActivity.this.run(LIST);
			}
		}, 2000);
	}

}
