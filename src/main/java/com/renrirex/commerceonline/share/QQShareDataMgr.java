/*
 * Builds QQ and Qzone share requests from a ShareContent and passes them to the Tencent SDK.
 * getInstance must run before either share method, because it sets the shared static context and
 * creates the single Tencent client. Both share methods and the result listener use that context
 * and client. Each share method picks an image URL resource by comparing the title with the
 * share_title string, fills a Bundle, then posts the SDK call to the main handler. Results come
 * back through qqShareListener as toasts.
 */
package com.renrirex.commerceonline.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.MyToast;
import com.renrirex.commerceonline.yhyb.widget.ShareContent;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQShareDataMgr {


	/**
	 * Created on the first getInstance call only; the posted share runnables skip the SDK call
	 * while it is still null.
	 */
	public static Tencent mTencent;
	/**
	 * Static, so it holds whatever context the latest getInstance call passed; the share runnables
	 * cast it to Activity when they run, not when they are posted.
	 */
	static Context context;
	public static QQShareDataMgr self;

	private QQShareDataMgr(Context context) {
		QQShareDataMgr.context = context;
	}

	/**
	 * Later calls get the same instance, and each call replaces the stored context with the
	 * one it passes.
	 */
	public static QQShareDataMgr getInstance(Context context) {
		if (self == null) {
			self = new QQShareDataMgr(context);

		}
		QQShareDataMgr.context = context;

		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		}
		return self;
	}

	public static void doShareToQQ(ShareContent shareContent) {

		final Bundle params = new Bundle();
		String image_url;
		// A title equal to the share_title resource gets the share_image_url image; any other
		// title gets share_images_url. A null title throws here, before any Bundle entry is set.
		if(shareContent.getTitle().equals(context.getResources().getString(R.string.share_title))){
			image_url=context.getResources().getString(R.string.share_image_url);
		}else{
			image_url=context.getResources().getString(R.string.share_images_url);
		}
		params.putString("summary",
				shareContent.getContent());
		params.putString("title", shareContent.getTitle());
		params.putString("targetUrl", shareContent.getUrl());
		params.putString("appName", ConstantData.getAppName());
		params.putString("imageUrl", image_url);
		// The Bundle is final so the runnable can read it; the SDK call runs later on the main
		// thread, not on the caller's thread.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ((Activity)context, params, qqShareListener);
				}
			}

		});

	}

	public static void doShareToQzone(ShareContent shareContent) {
		final Bundle params = new Bundle();
		// Qzone takes the image as a one-element list under the imageUrl key, where the QQ share
		// uses a single string under the same key.
		params.putInt("req_type", 1);
		params.putString("title", shareContent.getTitle());
		params.putString("targetUrl", shareContent.getUrl());
		params.putString("summary", shareContent.getContent());
		String image_url;
		if(shareContent.getTitle().equals(context.getResources().getString(R.string.share_title))){
			image_url=context.getResources().getString(R.string.share_image_url);
		}else{
			image_url=context.getResources().getString(R.string.share_images_url);
		}
		ArrayList<String> imgUrlList = new ArrayList<String>();
		imgUrlList.add(image_url);
		params.putStringArrayList("imageUrl", imgUrlList);
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (mTencent != null) {
					mTencent.shareToQzone((Activity) context, params, qqShareListener);
				}
			}
		});
	}
	
	/**
	 * Shared by both share methods. Each callback shows a toast on the context stored when it
	 * fires: a fixed cancel message, the raw response text on success, or the error detail on
	 * failure.
	 */
	static IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			MyToast.showToast(context, "取消分享");
		}
		@Override
		public void onComplete(Object response) {
			MyToast.showToast(context, response.toString());
		}
		@Override
		public void onError(UiError e) {
			MyToast.showToast(context, e.errorDetail);
		}
	};
	
}
