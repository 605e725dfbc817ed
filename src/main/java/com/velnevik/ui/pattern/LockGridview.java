/*
 * A GridView that consumes every ACTION_MOVE in dispatchTouchEvent by returning true without
 * passing it on, so drags neither scroll the grid nor reach its children; other actions use normal
 * dispatch.
 */
package com.velnevik.ui.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class LockGridview extends GridView{

	public LockGridview(Context context) {
		super(context);
	}
	
    public LockGridview(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }

	public LockGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	if(ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;//当手指在GridView滑动的时候，自定义处理滑动事件
		}
		return super.dispatchTouchEvent(ev);
    }
    
}
