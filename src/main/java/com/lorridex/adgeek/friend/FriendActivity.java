package com.lorridex.adgeek.friend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorridex.abase.common.PagerSlidingTabStrip;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.home.HomeGroup;
import com.lorridex.android.base.BaseConnectionTask;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.base.IDataConnectListener;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

/**
 * Three-tab friends screen. It is a plain FragmentActivity, so it implements IDataConnectListener
 * itself and owns the BaseConnectionTask used to send coin gifts.
 */
public class FriendActivity extends FragmentActivity implements View.OnClickListener,IDataConnectListener{
	
	public final static int PRESENT=1;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	private int currentColor = 0xFF666666;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	protected BaseConnectionTask mConnectionTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
		View lRecommend = findViewById(R.id.lRecommend);
		lRecommend.setOnClickListener(this);
		
		// 4dp is converted to pixels for the screen density. For example, density 2.0 gives 8px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		Intent i = getIntent();
		if(i!=null){
			String to = i.getStringExtra("to");
			// The extra "to"="charity" opens the second tab. This is set before tabs.setViewPager.
			if("charity".equals(to))
				pager.setCurrentItem(1);
		}
		
		tabs.setViewPager(pager);
		// The task is only created here, so present() can only work after onCreate has finished.
		mConnectionTask = new BaseConnectionTask();
		mConnectionTask.setConnectionListener(this);
		mConnectionTask.setContext(this);
	}
	

	@Override
	public void onClick(View v) {
		// This activity must be hosted inside a HomeGroup, or this cast throws.
		HomeGroup hg = (HomeGroup) getParent();
		switch (v.getId()) {
		case R.id.lRecommend:
			hg.toAgreeAddress();
			break;

		default:
			break;
		}
	}
	
	
	 @Override
		public Object doDataConnection(int type, Object... params) throws Exception {
			 Object mObject=null;
			 Type t= new TypeToken<BaseResponse<Version>>(){}.getType();
			 BaseRequest req= new BaseRequest(t);
			 BaseService s= new BaseService();
			 switch (type) {
			 case PRESENT:
					 // params must be a FriendRank followed by a String coin count, which is the
					 // order present() passes them.
					 FriendRank fr = (FriendRank) params[0];
					 String num =(String) params[1];
					 req.init(this, "auth/largess.do");
					 req.addParam("msisdn", fr.getMsisdn());
					 req.addParam("coin", num);
					 mObject=s.exec(req);
				  break;
			default:
				break;
			}
			return mObject;
		}

	  @Override
	public void doProcessData(int type, Object... values) {
		  BaseResponse br= (BaseResponse) values[1];
			switch (type) {
			
			case PRESENT:
				
				// 0 means the gift was sent, and -2 means not enough coins. Other codes go to
				// handleError.
				if(br.getRet()==0){
					AUtil.Toast(FriendActivity.this, "完成赠送");
			   }else if(br.getRet()==-2){
				  AUtil.Toast(FriendActivity.this, "用户金币不够");
			   }else{
				    handleError(br);
			    }						
				break;
			
			
			default:
				break;
			}
		
	}
	  @Override
	public void doProcessError(int type, String errorMsg) {
		
	}
	  @Override
	public void afterProcess(int type, Object result) {
		
	}
	  /**
	   * Only -1, -888 and -998 show a toast. Any other code shows nothing.
	   */
	  public void handleError(BaseResponse br){

			if (br.getRet() == -1) {
				AUtil.Toast(this, "参数错误");
				
			}else if(br.getRet()==-888){
				AUtil.Toast(this, "用户未登录");
			}else if(br.getRet()==-998){
				AUtil.Toast(this, "系统异常");
			}
			
		}

	
	public void toCharityDetail(Charity c){
		HomeGroup hg = (HomeGroup) getParent();
		hg.toCharityDetail(c);
		
	}
	
	public void present(FriendRank fr,String num){
		// The type is set before connection, so the callbacks receive PRESENT.
		mConnectionTask.setConnectionType(PRESENT);
		mConnectionTask.connection(fr,num);
		
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The tab titles must stay in the same order as the fragments in getItem.
		 */
		private final String[] TITLES = {"排名、送财","慈善捐赠","本月记录"};
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// getCount is 3, so the SuperAwesomeCardFragment branch is never reached.
			return position==0?new FriendRankFrag():position==1?new CharityFrag():position==2?new MonthReportFrag():SuperAwesomeCardFragment.newInstance(position);
		}	
		
	}
}
