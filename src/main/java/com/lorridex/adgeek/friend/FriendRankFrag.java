/*
 * Shows a ranking of friends in a list. onCreateView inflates the layout, attaches a
 * FriendRankAdapter and requests LIST. doDataConnection calls auth/getFrendRankList.do and parses
 * the reply as BaseResponse<FriendRank>. doProcessData passes that response's item list to
 * updateList.
 */
package com.lorridex.adgeek.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.BaseFragment;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;

import java.lang.reflect.Type;
import java.util.List;

public class FriendRankFrag extends BaseFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.friend_rank_frag, null);
		adapter = new FriendRankAdapter(getActivity());
		initList();
		// Loads the rank list as soon as the view exists. LIST is the only type doDataConnection
		// handles here; any other type yields a null result.
		run(LIST);
		return root;
	}
	
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		Object result = null;
		BaseService service = new BaseService();
		// Because of erasure, a plain class literal cannot carry the full generic type
		// BaseResponse<FriendRank>, so the token records it. The cast in doProcessData assumes
		// this same response type with FriendRank items.
		Type rspType = new TypeToken<BaseResponse<FriendRank>>() {}.getType();
		BaseRequest req = new BaseRequest(rspType);
		switch (type) {
		case LIST:
			req.init(getActivity(), "auth/getFrendRankList.do");
			result = service.exec(req);
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public void doProcessData(int type, Object... values) {
    	switch (type) {
    	case LIST:
    		// Only LIST reaches this cast, which matches the only type for which doDataConnection
    		// builds a request.
    		BaseResponse<FriendRank> rsp = (BaseResponse<FriendRank>)values[1];
    		List<FriendRank> list = rsp.getItem();
    		updateList(list);
    		break;
		default:
			break;
    	}
	}
	
}
