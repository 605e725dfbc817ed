/*
 * Base click handler and state object for one top-bar button built from HtmlSettings. Both
 * constructors store the views, the settings and the URL-change listener, and register this object
 * as btn's click listener. The longer constructor also writes the page URL and title into the
 * static ConstantData.ShareUrl and ShareTitle, which onClick later reads. Subclasses override one
 * of the empty hooks (commonBtn, change, collect, share, search, none) to style the button, and
 * some replace this click listener with their own.
 */
package com.renrirex.commerceonline.webview.status;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.PopupWindowUtils;
import com.renrirex.commerceonline.core.locationDb.DataBaseFactory;
import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class BaseButtonStatus implements View.OnClickListener {
	public Context context;
	public TextView btn;
	public Button anotherBtn;
	public HtmlSettings htmlSettings;
	public OnChangeUrlListener changeListener;
	private DataBaseFactory db;
	public BaseButtonStatus(Context context,TextView btn,Button anotherBtn,HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener){
		this.btn=btn;
		this.anotherBtn = anotherBtn;
		this.htmlSettings = htmlSettings;
		this.context=context;
		btn.setOnClickListener(this);
		changeListener=changeUrlListener;
	}
	
	public BaseButtonStatus(Context context,TextView btn,Button anotherBtn,HtmlSettings htmlSettings,OnChangeUrlListener changeUrlListener,String url,String title){
		LogUtil.showLargeLog("url = " + url);
		LogUtil.showLargeLog("title = " + title);
		this.btn=btn;
		this.anotherBtn = anotherBtn;
		this.htmlSettings = htmlSettings;
		this.context=context;
		// Global state: the most recently built share-capable status decides the URL and title for
		// every later share click.
		ConstantData.ShareUrl = url;
		ConstantData.ShareTitle = title;
		btn.setOnClickListener(this);
		changeListener=changeUrlListener;
	}
	public void commonBtn(){
	}
	
	public void change(){
		
	};
	public void collect(){
		
	}
	
	public void share(){
	}
	
	public void search(){
		
	}
	
	public void none(){
		
	}

	@Override
	public void onClick(View v) {
		try{
			// Only btnType "shareBtn" does anything; a null btnType or ShareUrl throws, and the
			// catch prints the exception.
			if(htmlSettings.getBtnType().equals("shareBtn")){
				DataBaseFactory.getInstance(context).insertOperation(ConstantData.ShareTitle, "", "分享");
				ShareContent shareContent = new ShareContent();
				shareContent.setContent("");
				shareContent.setTitle(ConstantData.ShareTitle);
				String shareUrl;
				// Appends systemType with the right separator, e.g. "p?id=1" becomes
				// "p?id=1&systemType=GTX" and "p" becomes "p?systemType=GTX".
				if(ConstantData.ShareUrl.contains("?")) {
					shareUrl = ConstantData.ShareUrl + "&systemType=GTX";
				} else {
					shareUrl = ConstantData.ShareUrl + "?systemType=GTX";
				}
				shareContent.setUrl(shareUrl);
				LogUtil.showLargeLog("shareUrl = " + shareUrl);
				// The share popup is anchored to anotherBtn, not to the clicked btn.
				PopupWindowUtils.showPopupWindow_YGB(context, anotherBtn, shareContent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
}
