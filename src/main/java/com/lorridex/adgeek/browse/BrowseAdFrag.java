/*
 * One tab page of ads: the ads of a category, or the user's collected ads when cateId is 0.
 * onCreateView inflates the layout, makes a BrowseAdAdapter and calls run(LIST). doProcessData
 * then fills the list from the reply. The activity calls reload after a lock or favorite change.
 * cateId survives a recreation through the saved instance state.
 */
package com.lorridex.adgeek.browse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.BaseFragment;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;
import java.util.List;

public class BrowseAdFrag extends BaseFragment {
	/**
	 * 0 selects the collection endpoint. It is set by MyPagerAdapter.getItem, or restored in
	 * onCreate.
	 */
	long cateId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the fragment manager restores is built without setCateId.
		if (savedInstanceState != null) {
			cateId = savedInstanceState.getLong("cateId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("cateId", cateId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.browse_frag, null);
		adapter = new BrowseAdAdapter(getActivity());
		initList();
		// Fetches on every view creation, so a page whose view is rebuilt loads its ads again.
		run(LIST);
		return root;
	}
	public static final int LOCK = 1;
	public static final int FAVORITE = 2;

	@Override
	public Object doDataConnection(int type, Object... p) throws Exception {
		Object object = null;
		BaseService s = new BaseService();
		Type t = new TypeToken<BaseResponse<Ad>>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);
		switch (type) {
		case LIST:
			// cateId 0 loads the user's collection. Any other value loads that category, and
			// perPage 999 asks for everything in one page.
			if(cateId == 0){
				req.init(this.getActivity(), "auth/getUserCollect.do");
			}else{
				req.init(this.getActivity(), "auth/getAdList.do");
				req.addParam("cateId", cateId);
			}
			req.addParam("perPage", 999);
			object = s.exec(req);
			break;
		}
		return object;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		if (running != null){
			running.setVisibility(View.GONE);
		}
		switch (type) {
		case LIST:
			BaseResponse r = (BaseResponse) values[1];
			List<Ad> records = r.getItem();
			if(records == null){
				Log.i("temp", "cateId:"+cateId+" size:0");
			}else{
				//设为已收藏
				 if(cateId == 0){
					 for (Ad ad : records) {
						ad.setIsCollect(1);
					 }
				 }
				Log.i("temp", "cateId:"+cateId+" size:"+records.size());
			}
			this.updateList(records);
			break;
		}
	}

	@Override
	public void doProcessError(int type, String errorMsg) {
		if (running != null){
			running.setVisibility(View.GONE);
		}
		// root is set in onCreateView, which runs before any request this fragment starts.
		AUtil.Toast(root.getContext(), errorMsg);
	}

	public void setCateId(long cateId) {
		this.cateId = cateId;
	}
	
	//reload list
	public void reload(){
		run(LIST);
	}
}
