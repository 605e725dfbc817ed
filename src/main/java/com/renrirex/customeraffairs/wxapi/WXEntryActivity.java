package com.renrirex.customeraffairs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * WeChat share screen: started with "share"=true and the page to share ("shareTitle", "shareUrl",
 * "shareContent"; "isToCircle" true posts to moments, false to a chat), it hands the link to
 * WeChat and closes. When WeChat does not take the request the user is told so.
 */
public class WXEntryActivity extends Activity {

	public static final String APP_ID_WX = "YOUR_WX_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("share", false)) {
			IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID_WX);
			api.registerApp(APP_ID_WX);

			WXWebpageObject webpage = new WXWebpageObject(intent.getStringExtra("shareUrl"));
			WXMediaMessage message = new WXMediaMessage();
			message.mediaObject = webpage;
			message.title = intent.getStringExtra("shareTitle");
			message.description = intent.getStringExtra("shareContent");

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = message;
			req.scene = intent.getBooleanExtra("isToCircle", false) ? 1 : 0;
			if (!api.sendReq(req)) {
				Toast.makeText(this, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
}
