/*
 * Shows a swipeable set of ads, with one inflated detail page per Ad passed in the launching
 * Intent, and lets the user collect an ad, open its purchase link, enter its raffle or answer its
 * question. Each page selection rebinds the shared view fields to that page's controls, stores the
 * page index and Ad, and requests the ad's details. The response fills in the question and
 * answers, adjusts the shop and raffle buttons, loads images for that page and its neighbours, and
 * later reveals the answer panel. Clicks then send collect, buy or answer requests keyed by the
 * current page's ad, and their results arrive as toasts or a browser launch.
 */
package com.lorridex.adgeek.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;
import com.lorridex.android.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * FAVORITE and BUY tag requests for doDataConnection and doProcessData, while GET and SELECT are
 * inherited.
 */
public class AdDetailActivity extends AgBaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	public static final int BUY=2;
	public static final int FAVORITE=1;
	private View iBack;
	TextView tTitle;
	private ImageView iChoice3;
	private View lChoice2;
	private View lChoice1;
	private ImageView iChoice1;
	private ImageView iChoice2;
	private View lChoice3;
	private View lChoice4;
	private View iFavorite;
	private View iRaffle;
	private ImageView iChoice4;
	private TextView tChoice1;
	private TextView tChoice2;
	private TextView tChoice3;
	private TextView tChoice4;
	private View iShop;
	private View lChoice;
	private Button bStart;
	/**
	 * ads and views are parallel: views.get(i) is the page inflated for ads.get(i). currentSite is
	 * the index last passed to onPageSelected, and every click and response handler uses it.
	 */
	List<Ad> ads;
	ArrayList<View> views;
	int currentSite;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_detail);
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(this);
		Bundle b = this.getIntent().getExtras();
		// The extras must carry the ad list under "data"; the "id" value picks the initial page.
		ads=(List<Ad>) b.getSerializable("data");
		page=b.getInt("page");
		id=b.getLong("id");
		
		
		views = new ArrayList<View>();
		// Each page keeps its Ad as its tag, and the pages stay in the same order as ads.
		for(Ad ad:ads){
			View v=super.getLayoutInflater().inflate(R.layout.detail, null);
			v.setTag(ad);
			views.add(v);
		}
		
		
		AdDetailAdapter mPagerAdapter = new AdDetailAdapter(views);
		mViewPager.setAdapter(mPagerAdapter);
		// onPageSelected is called directly so the controls are bound and the GET is sent even for
		// page 0. If no adId matches, nothing is bound here until the user swipes. If several
		// match, each is selected in turn, the last one wins, and one GET goes out per match.
		for(int i=0;i<ads.size();i++){
			Ad ad=ads.get(i);
			if(ad.getAdId()==id){
				onPageSelected(i);
				mViewPager.setCurrentItem(i);
			}
		}
		
	}
	int page;
	long id;
	private ViewPager mViewPager;
	
	@Override
	public void onClick(View v) {
		// The Ad is read from currentSite before the view check, so every click, back included,
		// needs a valid current index.
		Ad ad=ads.get(currentSite);
		if (v.getId() == R.id.iBack) {
			finish();
		}else if(v.getId() == R.id.iFavorite) {
			// Favorite passes the adId as a parameter, while buy and answer read it from the ad
			// field inside doDataConnection.
			run(FAVORITE,ad.getAdId());
		}else if(v.getId() == R.id.iShop) {
			run(BUY);
		}else if(v.getId() == R.id.iRaffle){
			Bundle b = new Bundle();
			b.putSerializable("ad", ad);
			AUtil.start(this, RaffleActivity.class, b);
		}
		// Tapping any of the four answer rows clears all four check images, marks the tapped row,
		// and then submits that row's answer.
		if(v.getId()==R.id.lChoice1||v.getId()==R.id.lChoice2||v.getId()==R.id.lChoice3||v.getId()==R.id.lChoice4){
			iChoice1.setImageResource(R.drawable.checkdx);
			iChoice2.setImageResource(R.drawable.checkdx);
			iChoice3.setImageResource(R.drawable.checkdx);
			iChoice4.setImageResource(R.drawable.checkdx);
			
			if(v.getId()==R.id.lChoice1)
				iChoice1.setImageResource(R.drawable.checkdx2);
			else if(v.getId()==R.id.lChoice2)
				iChoice2.setImageResource(R.drawable.checkdx2);
			else if(v.getId()==R.id.lChoice3)
				iChoice3.setImageResource(R.drawable.checkdx2);
			else if(v.getId()==R.id.lChoice4)
				iChoice4.setImageResource(R.drawable.checkdx2);
			
			// The row's tag holds the answer text that the GET response stored there.
			run(SELECT,v.getTag());
		}
	}
	// GET loads the ad details, SELECT submits the chosen answer
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		BaseResponse response = null;
		BaseService s = new BaseService();
		// Every request type is parsed into AdResponse<Ad>. A type that matches none of the
		// branches returns null.
		Type t = new TypeToken<AdResponse<Ad>>() {}.getType();
		BaseRequest req = new BaseRequest(t);
		if (type == FAVORITE) {
			req.init(this,"auth/collect.do");
			req.addParam("adId", params[0]);
			response = s.exec(req);
		}
		if (type == GET) {
			req.init(this,"auth/getAdDetail.do");
			// GET, SELECT and BUY use the ad field, which onPageSelected sets before it sends its
			// GET.
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}
		if (type == SELECT) {
			req.init(this,"auth/answerQuestion.do");
			req.addParam("adId", ad.getAdId());
			req.addParam("answer", params[0]);
			response = s.exec(req);
		}
		if (type == BUY) {
			req.init(this,"auth/uploadBuyClick.do");
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}
		return response;
	}
	Ad ad;
	@Override
	public void doProcessData(int type, Object... values) {
		// values[1] holds the response, and every type casts it to AdResponse before branching.
		AdResponse br = (AdResponse) values[1];
		if (type == FAVORITE) {
			// Codes 0, -998 and -888 each show a toast; any other code shows nothing.
			switch (br.getRet()) {
			case 0:
				AUtil.Toast(this, "收藏成功");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			}
		}
		if (type == GET) {
			if(br.getRet() == 0){
				tTitle.setText(br.getAdQuestion());
				// Answers arrive as one ';'-separated string, and only the first four fill rows.
				// For example, "A;B;C;D;E" fills rows 1 to 4 and drops E, while "A;B" fills rows 1
				// and 2 and leaves rows 3 and 4 as they were.
				String[] choices=br.getAdAnswerList().split(";");
				for(int i=0;i<choices.length;i++){
					String c=choices[i];
					if(i==0){
						lChoice1.setVisibility(View.VISIBLE);
						tChoice1.setText(c);
						lChoice1.setTag(c);
					}
					if(i==1){
						lChoice2.setVisibility(View.VISIBLE);
						tChoice2.setText(c);
						lChoice2.setTag(c);
					}
					if(i==2){
						lChoice3.setVisibility(View.VISIBLE);
						tChoice3.setText(c);
						lChoice3.setTag(c);
					}
					if(i==3){
						lChoice4.setVisibility(View.VISIBLE);
						tChoice4.setText(c);
						lChoice4.setTag(c);
					}
				}
				// The shop button shows only when the response carries a non-empty buyURL; the
				// value is also stored on the ad for the later BUY step.
				ad.setBuyURL(br.getBuyURL());
				if(StringUtil.isEmpty(ad.getBuyURL()))
					iShop.setVisibility(View.GONE);
				else
					iShop.setVisibility(View.VISIBLE);
				
				// isAward 0 hides the raffle button; any other value leaves its visibility
				// unchanged.
				ad.setIsAward(br.getIsAward());
				if(ad.getIsAward()==0)
					iRaffle.setVisibility(View.GONE);
				
				
				// This local ad shadows the field, which is why the collect check below uses
				// this.ad. The current page's detail layout is tagged with adImg2 and handed to an
				// AsyncImageLoader.
				View v=views.get(currentSite);
				Ad ad=ads.get(currentSite);
				RelativeLayout rl=(RelativeLayout)v.findViewById(R.id.lDetail);
		    	rl.setTag(ad.getAdImg2());
		    	AsyncImageLoader imageLoader=new AsyncImageLoader(this);
		    	imageLoader.execute(rl);				


		    	// The previous page is skipped on the first page and the next page on the last, so
		    	// indexes stay within ads; both neighbours get their adImg2 loaded the same way.
		    	int prev=currentSite-1;
		    	if(prev>=0){
					 v=views.get(prev);
					 ad=ads.get(prev);
					 rl=(RelativeLayout)v.findViewById(R.id.lDetail);
			    	rl.setTag(ad.getAdImg2());
			    	imageLoader=new AsyncImageLoader(this);
			    	imageLoader.execute(rl);
		    	}
		    	
		    	int next=currentSite+1;
		    	if(next<ads.size()){
					 v=views.get(next);
					 ad=ads.get(next);
					 rl=(RelativeLayout)v.findViewById(R.id.lDetail);
			    	rl.setTag(ad.getAdImg2());
			    	imageLoader=new AsyncImageLoader(this);
			    	imageLoader.execute(rl);
		    	}
				// The answer panel appears 2000 ms later only when the field ad's isCollect is 0.
				// GET never updates isCollect, so the value comes from the list passed in.
				if(this.ad.isCollect==0){
			    	mHandler.postDelayed(mRunnable, 2000);
				}
			}else if(br.getRet() == -3){
    			AUtil.Toast(this, "广告不存在");
			}else{
				handleError(br);
			}
		}
		if (type == SELECT) {
			// Codes 0, 1, -2 and -3 each show a toast, and anything else goes to handleError.
			if(br.getRet() == 0)
				AUtil.Toast(this, "回答正确");
			else if(br.getRet() == 1)
				AUtil.Toast(this, "回答错误");
			else if(br.getRet() == -2)
				AUtil.Toast(this, "用户已回答过该问题");
			else if(br.getRet() == -3)
    			AUtil.Toast(this, "广告不存在");
			else
			handleError(br);
    		// Whatever the answer's outcome, answering on the last page also shows a message for
    		// result.
    		if(currentSite==ads.size()-1)
    			AgUtil.showMessageForResult(this, "您已浏览完该类优惠，请选择其他类型优惠浏览");
		}
		if (type == BUY) {

			// The browser opens with the stored buyURL whatever code the upload response carried.
			Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW"); 
	        Uri content_url = Uri.parse(ad.getBuyURL()); 
	        intent.setData(content_url);
	        startActivity(intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 999 closes this screen; every result is still passed on to the superclass.
		if(requestCode==999){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler mHandler=new Handler();
	/**
	 * Shows whichever lChoice is bound when it fires, so a delayed reveal lands on the page that
	 * is current at that moment.
	 */
	Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			lChoice.setVisibility(View.VISIBLE);
			
		}
	};
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		
		
	}

	@Override
	public void onPageSelected(int page) {
		// Every shared view field is rebound to this page's controls, so the handlers always act
		// on the selected page.
		currentSite=page;
		View v=views.get(page);
		iBack=v.findViewById(R.id.iBack);
		iFavorite=v.findViewById(R.id.iFavorite);
		iRaffle=v.findViewById(R.id.iRaffle);
		iShop=v.findViewById(R.id.iShop);
		
		lChoice=v.findViewById(R.id.lChoice);
		lChoice1=v.findViewById(R.id.lChoice1);
		lChoice2=v.findViewById(R.id.lChoice2);
		lChoice3=v.findViewById(R.id.lChoice3);
		lChoice4=v.findViewById(R.id.lChoice4);
		
		iChoice1=(ImageView) v.findViewById(R.id.iChoice1);
		iChoice2=(ImageView) v.findViewById(R.id.iChoice2);
		iChoice3=(ImageView) v.findViewById(R.id.iChoice3);
		iChoice4=(ImageView) v.findViewById(R.id.iChoice4);
		
		tChoice1=(TextView) v.findViewById(R.id.tChoice1);
		tChoice2=(TextView) v.findViewById(R.id.tChoice2);
		tChoice3=(TextView) v.findViewById(R.id.tChoice3);
		tChoice4=(TextView) v.findViewById(R.id.tChoice4);
		tTitle=(TextView) v.findViewById(R.id.tTitle);
		
		
		iBack.setOnClickListener(this);
		iFavorite.setOnClickListener(this);
		iRaffle.setOnClickListener(this);
		iShop.setOnClickListener(this);
		lChoice1.setOnClickListener(this);
		lChoice2.setOnClickListener(this);
		lChoice3.setOnClickListener(this);
		lChoice4.setOnClickListener(this);
		// ad must be set before run(GET), since doDataConnection reads it.
		ad=ads.get(page);
		
		// Kept hidden until the GET response schedules it to show.
		lChoice.setVisibility(View.GONE);
		run(GET);
		
	}
}
