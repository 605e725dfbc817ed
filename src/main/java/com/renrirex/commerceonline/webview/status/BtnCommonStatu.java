/*
 * Configures the general top-bar button from HtmlSettings and wires its click to a JavaScript call
 * in the page. commonBtn first reads jsMethod from the JSON in other, then sets the button's look
 * from btnType and btnName. It finally installs a click listener that replaces the one
 * BaseButtonStatus registered, so the inherited share click no longer runs. Clicks turn jsMethod
 * into a javascript: URL passed to changeListener.btnChangeUrl.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;
import com.velnevik.icolleague2.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BtnCommonStatu extends BaseButtonStatus {
	/**
	 * Persists across commonBtn calls: an empty or key-less other keeps the previous value, or
	 * null if none was ever read, and the click paths then throw on contains.
	 */
	String jsMethod;

	public BtnCommonStatu(Context context,TextView btn,Button anotherBtn,
			HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener) {
		super(context,btn,anotherBtn,htmlSettings,changeUrlListener);

	}

	@Override
	public void commonBtn() {
		try {
			String btnType = htmlSettings.getBtnType();
			String string = htmlSettings.getBtnName();
			LogUtil.showLargeLog("getOther=" + htmlSettings.getOther());
			if(htmlSettings.getOther() != null && !"".equals(htmlSettings.getOther())) {
				JSONObject jsonObject = new JSONObject(htmlSettings.getOther());
				LogUtil.showLargeLog("顶部状态栏Common=" + jsonObject);
				if (jsonObject.has("jsMethod")) {
					 jsMethod = jsonObject.getString("jsMethod");
				}
			}
			LogUtil.showLargeLog("btnType="+btnType);
			LogUtil.showLargeLog("btnName="+string);
			// btnType must be non-null, because switching on a null String throws
			// NullPointerException, which the JSONException catch does not cover; an unlisted
			// btnType leaves the button's look untouched but it still gets the listener below.
			switch (btnType) {
			case "image":
				switch (string) {
				case "car":
					// setWidth and setHeight take pixels, so these icon sizes do not scale with
					// screen density.
					btn.setWidth(20);
					btn.setHeight(30);
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.about_car_right);
					break;
				case "ironSetting":
					btn.setWidth(30);
					btn.setHeight(30);
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.footer_rb_settings_nor);
					break;
				case "help":
					btn.setWidth(20);
					btn.setHeight(30);
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.web_help);
					break;
				case "share2":
					btn.setWidth(30);
					btn.setHeight(30);
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.huy_share);
					break;
				case "uploadBtn":
					btn.setWidth(90);
					btn.setHeight(20);
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.hc_check_update);
					break;
				default:
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.add_);
					break;
				}
				break;
			case "string":
				string = htmlSettings.getBtnName();
				btn.setVisibility(View.VISIBLE);
				btn.setText(string);
				btn.setBackgroundColor(context.getResources().getColor(com.velnevik.email.R.color.transparent));
				break;
			case "hc_submit":
				btn.setVisibility(View.VISIBLE);
				btn.setText(string);
				btn.setBackgroundColor(context.getResources().getColor(com.velnevik.email.R.color.transparent));
				break;
			case "common_addProtocol":
				btn.setVisibility(View.VISIBLE);
				btn.setBackgroundResource(R.drawable.add_);
				break;
			// For "none" only the car icon is shown; any other name leaves the button as it was.
			case "none":
				if(string.equals("car")){
					btn.setWidth(20);
					btn.setHeight(30);
					btn.setVisibility(View.VISIBLE);
					btn.setBackgroundResource(R.drawable.about_car_right);
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}




		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String btnType = htmlSettings.getBtnType();
				// Order matters: a type containing both "hc" and "common" goes to dealtHC.
				if(btnType.contains("hc")) {
					dealtHC(btnType);
				} else if(btnType.contains("common")) {
					// A jsMethod already holding both parentheses is used as it is, e.g. "save(1)"
					// gives "javascript:save(1)"; a bare name gets "()", e.g. "save" gives
					// "javascript:save()".
					if(jsMethod.contains(")") && jsMethod.contains("(")) {
						String url = "javascript:"+jsMethod;
						changeListener.btnChangeUrl(url);
					} else {
						String url = "javascript:"+jsMethod+"()";
						changeListener.btnChangeUrl(url);
					}
				} else if(btnType.equals("image")) {
					LogUtil.showLargeLog("jsMetTod="+jsMethod);
					if(jsMethod.contains(")") && jsMethod.contains("(")) {
						String url = "javascript:"+jsMethod;
						changeListener.btnChangeUrl(url);
					} else {
						String url = "javascript:"+jsMethod+"()";
						changeListener.btnChangeUrl(url);
					}
				}  else if(btnType.equals("string")) {
					if(jsMethod.contains(")") && jsMethod.contains("(")) {
						String url = "javascript:"+jsMethod;
						changeListener.btnChangeUrl(url);
					} else {
						String url = "javascript:"+jsMethod+"()";
						changeListener.btnChangeUrl(url);
					}
				}
			}
		});
		
	}

	public void dealtHC(String btnType) {
		// Always appends "()", and only types containing "hc_submit" send the call; e.g.
		// "hc_submit" with jsMethod "send" sends "javascript:send()", while other hc types send
		// nothing.
		String url = "javascript:"+jsMethod+"()";
		System.out.println(url);
		String submitBtn = "hc_submit";
		


		if(btnType.contains(submitBtn)){
		} else
			return;
		changeListener.btnChangeUrl(url);
	}

}
