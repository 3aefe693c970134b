/*
 * Pages through the user's contacts and sends invitations to those not yet registered. onCreate
 * sets up an XListView with an InviteAdapter, fills in the empty-state message and requests LIST.
 * When a row's status label is tapped, the adapter calls run(INVITE, friend). doDataConnection
 * maps each request type to its endpoint and parameters. doProcessData either updates the list or
 * reports the invite result by return code. onRefresh and onLoadMore share the page field: refresh
 * resets it to 1 and load-more increments it.
 */
package com.lorridex.adgeek.friend;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.XListView;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;
import java.util.List;

public class InviteActivity extends AgBaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Request type for one invitation; params[0] must be the Friend to invite.
	 */
	public static final int INVITE = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.invite);
    	super.onCreate(savedInstanceState);
		adapter = new InviteAdapter(this);
		initXList();
		xListView.setXListViewListener(this);
    	iEmpty.setVisibility(View.VISIBLE);
    	tEmpty.setText("无通讯录");
    	run(LIST);
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		Object result = null;
		BaseService service = new BaseService();
		Type rspType = new TypeToken<BaseResponse<Friend>>() {}.getType();
		BaseRequest req = new BaseRequest(rspType);
		switch (type) {
		case INVITE:
			Friend item = (Friend)params[0];
			req.init(this, "auth/inviteFrend.do");
			// The invitation is identified only by the friend's phone number.
			req.addParam("msisdn", item.getMsisdn());
			result = service.exec(req);
			break;
		case LIST:
			req.init(this, "auth/getFrendList.do");
			// Only case LIST reaches this line, so "type" is always sent as LIST's value, 901.
			req.addParam("type", type);
			req.addParam("pageNo", page);
			result = service.exec(req);
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public void doProcessData(int type, Object... values) {
		running.setVisibility(View.GONE);
		BaseResponse<Friend> rsp = (BaseResponse<Friend>)values[1];
    	switch (type) {
    	case INVITE:
    		// Codes -2 and -3 get their own toasts, and every other non-zero code goes to
    		// handleError.
    		if(rsp.getRet() == 0) {
    			AgUtil.showMessage(this, "邀请成功!", "系统已经发短信给好友, 好友注册时输入您的手机号码, 您就会获得财富.");
    		} else if(rsp.getRet() == -2) {
    			AUtil.Toast(this, "已经邀请过该好友了");
    		} else if(rsp.getRet() == -3) {
    			AUtil.Toast(this, "邀请的号码不是好友");
    		} else {
    			handleError(rsp);
    		}
			break;
    	case LIST:
    		List<Friend> list = rsp.getItem();
    		// onRefresh sets page to 1 and onLoadMore raises it. So refreshed results take the
    		// one-argument form, and pages loaded after the first take the flagged form.
    		if(page > 1) {
    			updateXList(list, true);
    		} else {
    			updateXList(list);
    		}
    		break;
		default:
			break;
    	}
	}
	
	@Override
	public void onRefresh() {
		// page changes only when the delayed task runs. A list request made during those two
		// seconds still uses the old page.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				InviteActivity.this.run(LIST);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// The increment happens before the request, so from page 1 the next request sends
				// pageNo 2.
				page++;
				InviteActivity.this.run(LIST);
			}
		}, 2000);
	}
}
