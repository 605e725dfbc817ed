/*
 * ViewPager that filters horizontal drags in dispatchTouchEvent using two flags. beforeX follows
 * the last down or accepted move. A drag blocked by the current mode returns a flag value without
 * passing the event to the pager. Other drags go through normally.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanotSlidingViewpager extends ViewPager {
	private boolean isCanScroll = true;
	private boolean isRight = true;

	public CanotSlidingViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CanotSlidingViewpager(Context context) {
		super(context);
	}
	
	private float beforeX;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beforeX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: down at x=200, move to 180 gives -20, so isRight is returned and the pager
			// never sees the move. beforeX stays 200, so later moves still compare against it.
			if (isCanScroll) {//可滑动时拦截左滑
				float x = ev.getX() - beforeX;
				if (x < 0) {
					return this.isRight();
				} else {
					beforeX = ev.getX();
				}
			}else {//不可滑动时拦截右滑
				float x = ev.getX() - beforeX;
				if (x > 0) {
					// In this branch isScrollble() is false, so rightward drags are never passed
					// to the pager.
					return this.isScrollble();
				} else {
					beforeX = ev.getX();
				}
			}
			
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public boolean isScrollble() {
		return isCanScroll;
	}

	public void setScrollble(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

}
