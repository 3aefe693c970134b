/*
 * Shows this month's per-friend report with summary totals above the list, and shares to Sina
 * Weibo when the total label is tapped. onCreateView inflates the layout, attaches a
 * MonthReportAdapter, finds the three summary labels and requests LIST. doDataConnection fetches
 * auth/getFrendMonthList.do as a MonthReportResponse. The response's top-level fields fill the
 * summary labels and its item list fills the rows. doProcessData writes to those labels, so they
 * must be found before data arrives.
 */
package com.lorridex.adgeek.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.BaseFragment;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.lang.reflect.Type;
import java.util.List;

public class MonthReportFrag extends BaseFragment {
	/**
	 * Summary labels for the month total and the money sent and received; only doProcessData sets
	 * their text.
	 */
	TextView tTotal, tMoneyOut, tMoneyIn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.month_report_frag, null);
		adapter = new MonthReportAdapter(getActivity());
		initList();
		tTotal = (TextView)root.findViewById(R.id.tTotal);
		tMoneyOut = (TextView)root.findViewById(R.id.tMoneyOut);
		tMoneyIn = (TextView)root.findViewById(R.id.tMoneyIn);
		// The fragment itself is the listener, and onClick ignores which view was clicked. Any
		// view registered this way therefore starts a share.
		tTotal.setOnClickListener(this);
		run(LIST);
		return root;
	}
	
	@Override
	public void onClick(View v) {
		sina();
	}
	
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		Object result = null;
		BaseService service = new BaseService();
		// MonthReportResponse carries the summary fields next to the item list, so the token names
		// it instead of plain BaseResponse.
		Type rspType = new TypeToken<MonthReportResponse<MonthReport>>() {}.getType();
		BaseRequest req = new BaseRequest(rspType);
		switch (type) {
		case LIST:
			req.init(getActivity(), "auth/getFrendMonthList.do");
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
    		MonthReportResponse<MonthReport> rsp = (MonthReportResponse<MonthReport>)values[1];
    		// The two money getters return "0" when the field is empty, giving text such as "-0".
    		// getTotal has no default, so a missing total is concatenated as the text null.
    		tTotal.setText("本月累积: " + rsp.getTotal());
    		tMoneyOut.setText("送财: -" + rsp.getmMoneyOut());
    		tMoneyIn.setText("收财: +" + rsp.getmMoneyIn());
    		List<MonthReport> list = rsp.getItem();
    		updateList(list);
    		break;
		default:
			break;
    	}
	}
	
	//第三方分享工具
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Platform passed to directShare. The content object built in sina() is specific to Sina, so
	 * changing this alone does not change what is posted.
	 */
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;
	
	/**
	 * Sets Sina single sign-on, builds fixed share text and posts it directly to mPlatform. The
	 * listener toasts success or the failure code. Any exception during setup is printed and
	 * swallowed, so a failed setup shows the user nothing.
	 */
	private void sina() {
		try {
			SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
			mController.getConfig().setSsoHandler(sinaSsoHandler);
			mController.getConfig().setSsoHandler(new SinaSsoHandler());//单独授权新浪微博
			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent.setShareContent("Advert-新浪微博。http://www.share.example/social");
			mController.setShareMedia(sinaContent);
			mController.directShare(getActivity(), mPlatform, new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
		
				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
					String showText = "分享成功1";
					// Only eCode 200 counts as success. Any other code, say 500, shows the failure
					// text followed by [500].
					if (eCode != 200) {
						showText = "分享失败 [" + eCode + "]";
					}
					Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
