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

/**
 * Tab that lists charities from auth/getCharityList.do.
 */
public class CharityFrag extends BaseFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.charity_frag,null);
		adapter = new CharityAdapter(getActivity());
		initList();
		// The list request starts every time the view is created, so the list reloads whenever the
		// view is recreated.
		run(LIST);
		return root;
	}
	
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		 Object object=null;
		 BaseService s = new BaseService();
		 Type t= new TypeToken<BaseResponse<Charity>>(){}.getType();
		 BaseRequest req= new BaseRequest(t);
		 if(type==LIST){
			 req.init(getActivity(), "auth/getCharityList.do");
			 object=s.exec(req);
		 }
		
	  return object;
	}

	@Override
	public void doProcessData(int type, Object... values) {
		if(type==LIST){
		 BaseResponse r = (BaseResponse) values[1];
		 // The response's getItem() is used as a List<Charity>. This is an unchecked raw-type
		 // conversion.
		 List<Charity> records = r.getItem();
		 updateList(records);
		}
		
	}



}
