/*
 * Counts single taps and opens LoginSetAcitvity on every fifth one, then starts counting again
 * from zero.
 */
package com.velnevik.icolleague2.icinit.util;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velnevik.icolleague2.icinit.activity.LoginSetAcitvity;

public class LoginGestureDetector extends GestureDetector.SimpleOnGestureListener {

	private int mTapCount;
	private Context mContext;
	
	public LoginGestureDetector(Context context) {
		super();
		mContext = context;
		mTapCount = 0;
	}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	mTapCount++;
    	// The counter is reset before starting the activity, so a failed start still begins a
    	// fresh count of five.
    	if(mTapCount == 5){
    		mTapCount = 0;
    		try{
    			Intent mIntent = new Intent(mContext,LoginSetAcitvity.class);
        		mContext.startActivity(mIntent);
    		}catch(Exception e1){
    			e1.printStackTrace();
    		}
    	}
        // Returns the parent result, which does not mark the tap as consumed.
        return super.onSingleTapUp(e);
    }

}
