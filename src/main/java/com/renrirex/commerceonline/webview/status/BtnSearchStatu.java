/*
 * Turns the top-bar button into a search icon whose click calls a page function named in the JSON
 * of HtmlSettings' other field.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class BtnSearchStatu extends BaseButtonStatus {
	
 
	public BtnSearchStatu(Context context,TextView btn,Button anotherBtn,
			HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener) {
		super(context,btn,anotherBtn,htmlSettings,changeUrlListener);
		
	}

	
	@Override
	public void search(){
		super.search();
		btn.setVisibility(View.VISIBLE);
		btn.setText("");
		btn.setBackgroundResource(R.drawable.search_bg2);
		// Replaces the click listener BaseButtonStatus registered, so shareBtn handling does not
		// apply here.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String btnType = htmlSettings.getBtnType();
				String other = htmlSettings.getOther();
				JSONObject jsonObject = null;
				String jsMethod = null;
				try {
					// other is parsed again on every click; a null other becomes "" and fails to
					// parse, which is printed and leaves jsMethod null, while a missing key gives
					// optString's empty string.
					jsonObject = new JSONObject(other == null ? "" : other);
					jsMethod = jsonObject.optString("jsMethod");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only btnType "hc_search" sends a call, always as jsMethod followed by "()".
				if(btnType.equals("hc_search")) {
					String url = "javascript:"+ jsMethod + "()";
					changeListener.btnChangeUrl(url);
				}
			}
		});
	}

}
