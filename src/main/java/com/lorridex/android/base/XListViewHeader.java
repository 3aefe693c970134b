/*
 * Pull-to-refresh header: a container inflated from xlistview_header sits at zero height inside
 * this bottom-aligned LinearLayout, and setVisiableHeight grows or shrinks it as the list is
 * pulled. setState moves between normal, ready and refreshing, swapping the arrow and the progress
 * bar, changing the hint text and rotating the arrow according to the state being left. Each entry
 * into the normal state also shows how long ago the previous entry happened and records the
 * current time for the next one.
 */
package com.lorridex.android.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorridex.android.util.DateUtil;

import java.util.Date;

public class XListViewHeader extends LinearLayout {
	private LinearLayout mContainer;
	private ImageView mArrowImageView;//下拉的箭头
	private TextView mHintTextView;
	/**
	 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns at once without setting
	 * any time text.
	 */
	private int mState = 0;//0-2
	//两个动画，一个上一个下
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	
	private final int ROTATE_ANIM_DURATION = 180;
	
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private ProgressBar mProgressBar;//下拉旋转的点点
	
	private TextView mHeaderTimeView;
	
	/**
	 * Null until the header first enters the normal state from another state; while it is null the
	 * time view gets the fixed just-now text.
	 */
	private Date lastTime=null;
	
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// header初始高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		// Inflated with no parent, so the layout params passed to addView below decide its size,
		// starting at a height of 0.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(ViewCons.xlistview_header, null);//这就是个容器
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);//子元素居底部
		
		mArrowImageView = (ImageView)findViewById(ViewCons.xlistview_header_arrow);
		mHintTextView = (TextView)findViewById(ViewCons.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar)findViewById(ViewCons.xlistview_header_progressbar);
		
		mHeaderTimeView=(TextView)findViewById(ViewCons.xlistview_header_time);
		
		//向上转半圈。这就是那个小箭头的动画
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//这是个旋转的箭头
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		//向下转半圈。回到原始状态。这就是那个小箭头的动画
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	//切换头部状态
	public void setState(int state) {
		// mState still holds the previous state until the last line, which the normal and ready
		// cases use to choose the arrow animation.
		if (state == mState) return ;
		
		//状态2：正在刷新，隐藏箭头，显示进度条
		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		//  状态0：正常状态  
		case STATE_NORMAL:
			System.out.println("normal.....");
			//显示距上次刷新的时间
			Date now = new Date();
			Date currentTime = new Date();
			if(lastTime==null){
				mHeaderTimeView.setText("刚刚");
			}else{
				//取出天数
				int day = DateUtil.diffDay(now,  lastTime);
				if(day>0)
				{
					now=new Date(now.getTime()-1000L*60*60*24*day);//设定日期和小时和分钟
				}
				StringBuilder sb = new StringBuilder();
				if(day>0) sb.append(day).append("天");
				
				//取出小时
				int hour = DateUtil.diffHour(now,  lastTime);
				if(hour!=0){
					now=new Date(now.getTime()-1000*60*60*hour);//设定日期和小时和分钟
					sb.append(hour).append("小时");
				}
				
				//取出分钟
				int min = DateUtil.diffMinute(now,  lastTime);
				
				// When all three differences are zero the text gets the just-now literal instead
				// of a 0-minute count.
				if(day==0&&hour==0&&min==0){
					sb.append("刚刚");
				}else{
					sb.append(min).append("分");
				}
				
				//显示文字
				mHeaderTimeView.setText(sb.toString());
			}
			// Records the time taken at the start of this case, so the next entry into the normal
			// state measures from this moment.
			lastTime=currentTime;//先设置好
			if (mState == STATE_READY) {
				//mRotateDownAnim向下转半圈。回到原始状态
				mArrowImageView.startAnimation(mRotateDownAnim);
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
			}
			mHintTextView.setText(ViewCons.xlistview_header_hint_normal);
			break;
		//  状态1：到了下拉大于设定值。  
		case STATE_READY:
			//mState值不等于1.及状态在0或者2.
			if (mState != STATE_READY) {
				mArrowImageView.clearAnimation();
				//mRotateUpAnim向上转半圈,显示向上箭头
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(ViewCons.xlistview_header_hint_ready);
			}
			break;
		 //  状态2：正在刷新
		case STATE_REFRESHING:
			mHintTextView.setText(ViewCons.xlistview_header_hint_loading);
			break;
		default:
		}
		mState = state;
	}
	
	
	//设置可视高度
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so an overshooting pull never produces an invalid
		// layout height.
		if (height < 0) height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		return mContainer.getHeight();
	}
	
	
	
}
