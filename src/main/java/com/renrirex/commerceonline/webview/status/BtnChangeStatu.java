/*
 * Styles the top-bar button for the change state; its click handling is inherited from
 * BaseButtonStatus.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class BtnChangeStatu extends BaseButtonStatus {
	
 
	public BtnChangeStatu(Context context,TextView btn,Button anotherBtn,
			HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener) {
		super(context,btn,anotherBtn,htmlSettings,changeUrlListener);	
	}
	
	@Override
	public void change(){
		btn.setText("切换");
		btn.setBackgroundColor(Color.parseColor("#ff0000"));
		// The text and red background are set, but the button ends up INVISIBLE, which still keeps
		// its layout space.
		btn.setVisibility(View.INVISIBLE);
	}


}
