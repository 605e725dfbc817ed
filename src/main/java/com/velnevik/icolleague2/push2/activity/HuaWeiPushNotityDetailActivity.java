/*
 * Launch screen for a tapped push notification whose payload arrives in the intent's data URI. It
 * takes the param query value and passes it to the shared dealMessage flow.
 */
package com.velnevik.icolleague2.push2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velnevik.icolleague2.utils.log.LogUtil;

public class HuaWeiPushNotityDetailActivity extends PushActionActivity {

	public HuaWeiPushNotityDetailActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String message = "";		
		Intent intent = getIntent();
		Uri uriSet =intent.getData();
		LogUtil.showLargeLog("华为消息  "+ uriSet);
		if (uriSet != null) {
			message = uriSet.getQueryParameter("param");
		}
		dealMessage(message);
	}
}
