/*
 * Renders a plain text message: after the base refresh it lets the title view grow to any number
 * of lines in the main text colour and, when content is present, passes the message title to
 * setTitleLine.
 */
package com.velnevik.icolleague2.icworkingcircle.view;

import android.content.Context;
import android.view.View;

import com.velnevik.icolleague2.icworkingcircle.R;
import com.velnevik.icolleague2.icworkingcircleservice.bean.WCMsgBean;

public class WCMsgTextHolderView extends WCMsgHolderView {


	public  WCMsgTextHolderView(Context context, View convertView, WCMsgBean wcMsgBean,int position) {
		super(context, convertView, wcMsgBean,position);
		
	}
	
	public void refreshView(){
		super.refreshView();
		
		mMsgTitleTv.setMaxLines(Integer.MAX_VALUE);
		mMsgTitleTv.setTextColor(mContext.getResources().getColor(R.color.wc_main_text_color));
		if (mWCMsgBean.content!=null){
			setTitleLine(mWCMsgBean.title);
		}
		
		
	}

}
