package com.lorridex.adgeek.friend;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorridex.adgeek.R;
import com.lorridex.adgeek.base.AgBaseActivity;
import com.lorridex.adgeek.base.AgUtil;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.BaseRequest;
import com.lorridex.android.base.BaseResponse;
import com.lorridex.android.base.BaseService;
import com.lorridex.android.common.Version;
import com.lorridex.android.util.AUtil;

import java.lang.reflect.Type;

/**
 * Donation screen for the single Charity passed in the "charity" extra.
 */
public class CharityDetailActivity extends AgBaseActivity implements
		View.OnClickListener {

	ImageView iLogo;
	ImageView iSubtract;
	ImageView iAdd;
	EditText eNum;
	TextView tMoney;
	TextView tDetail;
	TextView tName;
	Button bPresent;
	Charity charity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.charity_detail);
		super.onCreate(savedInstanceState);
		iLogo=(ImageView) findViewById(R.id.iLogo);
		iSubtract=(ImageView) findViewById(R.id.iSubtract);
		iAdd=(ImageView) findViewById(R.id.iAdd);
		eNum=(EditText) findViewById(R.id.eNum);
		tMoney = (TextView) findViewById(R.id.tMoney);
		tDetail=(TextView) findViewById(R.id.tDetail);
		tName=(TextView) findViewById(R.id.tName);
		bPresent = (Button) findViewById(R.id.bPresent);
		// The "charity" extra is required. Without it, the next line throws NullPointerException.
		charity = (Charity) getIntent().getSerializableExtra("charity");
		tMoney.setText(charity.getTimes());		
		tName.setText(charity.getName());
		iLogo.setTag(charity.getLogoUrl());
		AsyncImageLoader imageLoader = new AsyncImageLoader(this);
		imageLoader.execute(iLogo);
		tDetail.setText(charity.getDetail());
		eNum.addTextChangedListener(textWatcher);
		
		iSubtract.setOnClickListener(this);
		iAdd.setOnClickListener(this);
		bPresent.setOnClickListener(this);
	}	
	

	// Reverts the amount to the previous value unless it is a multiple of 10 and at least 10. An
	// edit that adds characters only gets the toast: typed digit by digit, 150 passes 1 and 15.
	private TextWatcher textWatcher = new TextWatcher() {
		  String orig;
		  @Override
		  public void onTextChanged(CharSequence s, int start, int before, int count) {}

		  @Override
		  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			  // The text before each edit is kept, so afterTextChanged can put it back.
			  orig = eNum.getText().toString();
		  }

		  @Override
		  public void afterTextChanged(Editable s) {
			  int v;
			  try{
				  v=Integer.valueOf(eNum.getText().toString());
			  }catch(NumberFormatException e){
				  // Empty or non-numeric text, such as a cleared field, is left as typed and not
				  // reverted.
				  return;
			  }
			  if(v < 10){
				  AUtil.Toast(CharityDetailActivity.this, "捐赠的最少金币数是10");
				  // setText runs this watcher again. The restored value is valid, so the second
				  // pass keeps it. For example, deleting the "0" from "20" gives "2", which is
				  // below 10, so the field goes back to "20"; typing "5" into an empty field keeps it.
				  if(s.length() <= orig.length()) eNum.setText(orig);
			  }else{
				  // Replacing "20" with "25" gives 25. 25 % 10 is 5, so the field is reverted; typing
				  // "5" after "1" (on the way to 150) keeps 15.
				  int m = v%10;
				  if(m!=0){
					  AUtil.Toast(CharityDetailActivity.this, "捐赠的金币数必须是10的倍数");
					  if(s.length() <= orig.length()) eNum.setText(orig);
				  }
			  }

		  }
		};
		

	@Override
	public void onClick(View v) {
		
		if(v.getId()==R.id.iAdd)
			
		{
			try{
				// Adds 10. Non-numeric text is ignored.
				int num=Integer.valueOf(eNum.getText().toString());
				num=num+10;
				eNum.setText(num+"");
			}catch(NumberFormatException e){
			}
			
		}
		
		if(v.getId()==R.id.iSubtract)
			
		{
			try{
				int num=Integer.valueOf(eNum.getText().toString());
				// Subtracts only from 20 or more, so the result stays at least 10. Below that, the
				// value stays and a toast is shown.
				if(num >= 20){
					num=num-10;
				}else{
					AUtil.Toast(CharityDetailActivity.this, "捐赠的最少金币数是10");
				}
				
				eNum.setText(num+"");
			}catch(NumberFormatException e){
			}
			
		}
		if(v.getId()==R.id.bPresent)
			
		{
			
			run(ADD);
			
		}
		
	}
	
	@Override
	public Object doDataConnection(int type, Object... params) throws Exception {
		 Object mObject=null;
		 Type t= new TypeToken<BaseResponse<Version>>(){}.getType();
		 BaseRequest req= new BaseRequest(t);
		 BaseService s= new BaseService();
		 switch (type) {
		 case ADD:
			 req.init(this, "auth/donate.do");
			 req.addParam("charityId", charity.getCharityId());
			 req.addParam("coin", eNum.getText());			 
			 mObject=s.exec(req);
			break;
		default:
			break;
		}
		return mObject;
	}

	
	@Override
	public void doProcessData(int type, Object... values) {
		// values[1] is taken to be the BaseResponse.
		BaseResponse br= (BaseResponse) values[1];
		switch (type) {
		case ADD:
			// Return codes: 0 is success, -2 means not enough coins, -3 means the charity does not
			// exist, and anything else goes to handleError.
			if(br.getRet()==0){
			//成功
				AgUtil.showMessage(this, "您已经向"+charity.getName()+"捐赠"+eNum.getText()+"金币,", "谢谢您的爱心");
				
				
			}else if(br.getRet()==-2){
			//金币不够
				AUtil.Toast(CharityDetailActivity.this, "用户金币不够");
				
				
			}else if(br.getRet()==-3){
			//慈善机构不存在
				AUtil.Toast(CharityDetailActivity.this, "慈善机构不存在");
				
			}else{
				handleError(br);							  
			}
			break;

		default:
			break;
		}
	}
}
