package com.lorridex.adgeek.browse;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.home.Award;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

/**
 * Shows an ad's award and lets the user draw, bookmark the ad or open its buy link. Expects "ad"
 * and, from the award list, "award" as Serializable extras; the detail screens hand on the ad alone.
 */
public class RaffleActivity extends AgBaseActivity implements View.OnClickListener {
	View iBack;
	private View iFavorite;
	private View iRaffle;
	private View iShop;
	public static final int RAFFLE = 1;
	public static final int FAVORITE = 2;

	Ad ad;
	Award award;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This must run before content is set, because window features cannot be requested
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raffle);

		Bundle b = this.getIntent().getExtras();
		ad = (Ad) b.getSerializable("ad");
		award = (Award) b.getSerializable("award");

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.lDetail);
		// The image URL travels to AsyncImageLoader as the view's tag: the award's, else the ad's.
		rl.setTag(award != null ? award.getLogoURL2() : ad.getAdImg2());
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		imageLoader.execute(rl);

		iBack = findViewById(R.id.iBack);
		iFavorite = findViewById(R.id.iFavorite);
		iRaffle = findViewById(R.id.iRaffle);
		iShop = findViewById(R.id.iShop);
		iFavorite.setOnClickListener(this);
		iRaffle.setOnClickListener(this);
		iShop.setOnClickListener(this);

		View tRaffle = findViewById(R.id.tRaffle);
		tRaffle.setOnClickListener(this);
		iBack.setOnClickListener(this);


		// GET loads the ad detail, which fills in the buy URL and hides the draw button when the
		// ad has no award.
		run(GET);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.tRaffle) {
			run(RAFFLE);
		}

		if (v.getId() == R.id.iBack) {
			finish();
		} else if (v.getId() == R.id.iFavorite) {
			run(FAVORITE, ad.getAdId());
		} else if (v.getId() == R.id.iShop) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // Until the GET reply arrives, this is the buy URL carried by the passed-in ad.
            Uri content_url = Uri.parse(ad.getBuyURL());
            intent.setData(content_url);
            startActivity(intent);
		} else if (v.getId() == R.id.iRaffle) {
			// The header's draw entry draws, as tRaffle does.
			run(RAFFLE);
		}
	}

	public Object doDataConnection(int type, Object... params) throws Exception {
		BaseResponse response = null;
		BaseService s = new BaseService();

		Type t = new TypeToken<AdResponse<Ad>>() {
		}.getType();
		BaseRequest req = new BaseRequest(t);

		// Every request type posts the same adId and parses into AdResponse<Ad>. Any other type
		// returns null.
		if (type == RAFFLE) {
			req.init(this, "auth/award.do");
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}

		if (type == GET) {
			req.init(this, "auth/getAdDetail.do");
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}

		if (type == FAVORITE) {
			req.init(this, "auth/collect.do");
			req.addParam("adId", ad.getAdId());
			response = s.exec(req);
		}
		return response;

	}

	public void doProcessData(int type, Object... values) {
		// values[1] holds the response returned by doDataConnection.
		AdResponse res = (AdResponse) values[1];
		if (type == RAFFLE) {

			// 0 and -4 open different result dialogs, the other listed codes show a toast, and
			// unlisted codes show nothing.
			switch (res.getRet()) {
			case 0:
				AUtil.start(this, RaffleDialog.class);
				break;
			case -1:
				AUtil.Toast(this, "参数错误");
				break;
			case -2:
				AUtil.Toast(this, "用户金币不够");
				break;
			case -3:
				AUtil.Toast(this, "用户抽取次数超过次数");
				break;
			case -4:
				AUtil.start(this, RaffleDialog2.class);
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			}

		}

		if (type == GET) {
			if (res.getRet() == 0) {
				ad.setBuyURL(res.getBuyURL());
                ad.setIsAward(res.getIsAward());
                // An isAward of 0 hides the draw entry.
                if(ad.getIsAward()==0){
                    iRaffle.setVisibility(View.GONE);
                }
			} else {
				handleError(res);
			}
		} else if (type == FAVORITE) {
			switch (res.getRet()) {
			case 0:
				AUtil.Toast(this, "收藏成功");
				break;
			case -888:
				AUtil.Toast(this, "用户未登录");
				break;
			case -998:
				AUtil.Toast(this, "系统异常");
				break;
			}
		}
	}

}
