/*
 * Launch screen for a tapped Mi push notification. It reads the MiPushMessage from the key_message
 * extra and uses its param extra as the payload, or an empty string when that is absent. It then
 * calls MiPushClient.clearNotification and hands off to dealMessage.
 */
package com.velnevik.icolleague2.push2.activity;

import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class XiaoMiPushNotityDetailActivity extends PushActionActivity {
	public XiaoMiPushNotityDetailActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		String message = "";
		MiPushMessage miPushMessage =  (MiPushMessage)getIntent().getSerializableExtra("key_message");
		if(miPushMessage != null && miPushMessage.getExtra() != null && miPushMessage.getExtra().containsKey("param")) {
			message = miPushMessage.getExtra().get("param");
		}
		MiPushClient.clearNotification(this);
		dealMessage(message);
	}
}
