/*
 * EditText that shows the clear drawable on its right while it holds text, and empties itself when
 * a touch ends over that edge. Every constructor attaches a watcher that adds or removes the
 * drawable after each change. The setCompoundDrawables override remembers the last non-null right
 * drawable, and onTouchEvent uses that drawable's width to decide whether a release clears the
 * text.
 */
package com.lorridex.android.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lorridex.android.base.ViewCons;
import com.lorridex.android.util.StringUtil;

public class KywrEditText extends EditText {
	
    private Drawable dRight;  
    private Rect rBounds;  
    

    public KywrEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addChangeEvent();
    }

    public KywrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangeEvent();
    }
    
    /**
     * Puts the cursor after the last character so typing continues at the end.
     */
    public final void set(CharSequence text) {
		setText(text);
		setSelection(getText().length());
	}


    public KywrEditText(Context context) {
        super(context);

        addChangeEvent();
    }
    
    
    
    private void addChangeEvent(){
    
        addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
				// Empty text removes all four compound drawables; any other text shows
				// ViewCons.clear on the right.
				if(StringUtil.isEmpty(getText().toString()))
				{
					setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}else{
					setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(ViewCons.clear), null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
        	
		});
    }
    
    
    
    
    //下面处理清空框
   //Right：这个值是一个 Drawable 对象，如果不是 null 的话就要显示在right方
  
    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {  
        // A null right drawable leaves dRight as it was, so after the icon is removed a release
        // near the right edge of an empty field still runs setText("").
        if (right != null) {  
            dRight = right;  
        }  
        super.setCompoundDrawables(left, top, right, bottom);  
    }  
  
    
    //ACTION_DOWN 、ACTION_MOVE 、 ACTION_UP 和 ACTION_CANCEL。
    @Override  
    public boolean onTouchEvent(MotionEvent event) { 
        if (event.getAction() == MotionEvent.ACTION_UP && dRight != null) {  
            rBounds = dRight.getBounds();
            
            final int x = (int) event.getX();
            final int width = this.getWidth();
            final int iWidth = rBounds.width();
            
            System.out.println("x:"+x);
            System.out.println("width:"+width);
            System.out.println("iWidth:"+iWidth);
            
            System.out.println("aaa:"+(width-iWidth-10));
            
            //点击位置在清空图标的X坐标范围内则清空
            if (x > (width - iWidth - 10)) {  
                setText("");  
                // The event then reaches super as a cancel rather than as a release.
                event.setAction(MotionEvent.ACTION_CANCEL);// Cancel 防止朝上面滑动，清空次函数执行后还会有向上滑动  
            }  
        }  
        return super.onTouchEvent(event);  
    }  
    
    
    @Override
    protected void finalize() throws Throwable { 
    	dRight=null;
    	rBounds=null;
    	super.finalize();
    }
    
	
}
