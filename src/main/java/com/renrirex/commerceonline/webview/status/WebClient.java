/*
 * Turns the flags in HtmlSettings into three state objects and runs them. The constructor picks a
 * right-button state, a second-button state and a title state. It hands each the same activity,
 * center text view, right button and listener. getInstance builds a new client, and init then
 * calls every hook on every state in a fixed order. Which hooks do anything depends on the
 * overrides of the chosen class.
 */
package com.renrirex.commerceonline.webview.status;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.renrirex.commerceonline.interfaces.OnChangeUrlListener;
import com.renrirex.commerceonline.webview.HtmlSettings;

public class WebClient {
	
	/**
	 * Chosen from the button type together with isShowRightBtn; the second-button state below
	 * shares the same rightBtn_1 view.
	 */
	private BaseButtonStatus currentBtnStatu;
	private BaseButtonStatus anotherBtnStatu;
	private BaseTitleStatus currentTitleStatu;
	
	/**
	 * Private, so getInstance is the only way to build one.
	 */
	private WebClient(Activity context, TextView centerTextView, Button rightBtn_1,
			String title, HtmlSettings htmlSettings, OnChangeUrlListener changeUrlListener, String imgShareTitle,String shareUrl) {
		// Order matters. An exact "share" gets BtnNoneStatu, while an exact "shareBtn" gets
		// BtnShareStatu, before any contains() test runs. A type such as "searchchange" matches
		// "change" first and becomes BtnChangeStatu. When isShowRightBtn is not "true", every type
		// ends in the final BtnNoneStatu. From the third test on, getBtnType() is dereferenced
		// before the flag is checked, so it must be non-null.
		if("share".equals(htmlSettings.getBtnType())&&"true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnNoneStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if("shareBtn".equals(htmlSettings.getBtnType())&&"true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnShareStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener, imgShareTitle,shareUrl);
		}else if(htmlSettings.getBtnType().contains("change") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnChangeStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if(htmlSettings.getBtnType().contains("search") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnSearchStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if(htmlSettings.getBtnType().contains("common") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnCommonStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if(htmlSettings.getBtnType().contains("hc") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnCommonStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if(htmlSettings.getBtnType().equals("string") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnCommonStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if(htmlSettings.getBtnType().equals("image") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnCommonStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else if(htmlSettings.getBtnType().equals("none") && "true".equals(htmlSettings.getIsShowRightBtn())){
			currentBtnStatu = new BtnCommonStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else{
			currentBtnStatu = new BtnNoneStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}
		
		// getAnotherBtnType() must be non-null; any value containing "collect" selects
		// BtnCollectStatu, independent of isShowRightBtn.
		if(htmlSettings.getAnotherBtnType().contains("collect")){
			anotherBtnStatu = new BtnCollectStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}else{
			anotherBtnStatu = new BtnNoneStatu(context, centerTextView, rightBtn_1, htmlSettings, changeUrlListener);
		}
		
		// getCenterTitleOpt() must be non-null here; TitleChangeStatus then acts only on the exact
		// value "bgzx_changeChannel".
		if(htmlSettings.getCenterTitleOpt().contains("change")){
			currentTitleStatu = new TitleChangeStatus(context, title, htmlSettings, changeUrlListener);
		}else{
			currentTitleStatu = new TitleNoneStatu(context, title, htmlSettings, changeUrlListener);
		}
	}
	
	/**
	 * Returns a fresh client on every call; nothing is cached or shared between calls.
	 */
	public static WebClient getInstance(Activity context, TextView centerTextView, Button rightBtn_1,
			String title, HtmlSettings htmlSettings, OnChangeUrlListener changeUrlListener, String imgShareTitle,String shareUrl){
		return new WebClient(context, centerTextView, rightBtn_1, title, htmlSettings, changeUrlListener,imgShareTitle,shareUrl);
	}
	
	/**
	 * Calls all six button hooks on both button states, then both title hooks. With TitleNoneStatu
	 * selected, for example, title_None runs but does nothing.
	 */
	public void init(){
		if(currentBtnStatu != null){
			currentBtnStatu.share();
			currentBtnStatu.search();
			currentBtnStatu.change();
			currentBtnStatu.collect();
			currentBtnStatu.commonBtn();
			currentBtnStatu.none();
		}
		if(anotherBtnStatu != null){
			anotherBtnStatu.share();
			anotherBtnStatu.search();
			anotherBtnStatu.change();
			anotherBtnStatu.collect();
			anotherBtnStatu.commonBtn();
			anotherBtnStatu.none();
		}
		if(currentTitleStatu != null){
			currentTitleStatu.title_Change();
			currentTitleStatu.title_None();
		}
		
	}
	
}
