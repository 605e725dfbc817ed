/*
 * Styles the top-bar button as an 80 by 80 share icon. The seven-argument constructor also records
 * the share URL and title through BaseButtonStatus. Clicks use the inherited onClick, which shares
 * only when btnType is "shareBtn".
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class BtnShareStatu extends BaseButtonStatus {


	public BtnShareStatu(Context context,TextView btn,Button anotherBtn,
						 HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener,String url,String title) {
		super(context,btn,anotherBtn,htmlSettings,changeUrlListener,url,title);

	}
	public BtnShareStatu(Context context,TextView btn,Button anotherBtn,
			HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener) {
		super(context,btn,anotherBtn,htmlSettings,changeUrlListener);

	}

	@Override
	public void share() {
		super.share();
		// btn must already have layout parameters, since getLayoutParams returns null otherwise;
		// the sizes set here are in pixels.
		ViewGroup.LayoutParams params = btn.getLayoutParams();
		params.width = 80;
		params.height = 80;
		btn.setLayoutParams(params);
		btn.setVisibility(View.VISIBLE);
		btn.setBackgroundResource(R.drawable.huy_share);
	}

}
