/*
 * Base screen opened from a push notification. It shows a splash image when the host app provides
 * one, then starts the app's launcher activity with the push payload attached and finishes itself.
 * Subclasses call dealMessage from onCreate after pulling the payload out of their vendor's
 * intent.
 */
package com.velnevik.icolleague2.push2.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.huawei.android.hms.agent2.R;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.log.LogUtil;

import java.util.List;

public class PushActionActivity extends Activity{
	private ImageView imageView;
	private Intent mainIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.showLargeLog("PushActionActivity  onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_launch);
		imageView = (ImageView) findViewById(R.id.splash_bg_iv);
		// Looks the image up by name in the host package rather than in this library's resources,
		// so each host app can supply its own start_bg. A result of 0 means the host has none.
		int resourceID = getResources().getIdentifier(getPackageName() + ":drawable/start_bg", null, null);
		if(imageView != null && resourceID != 0) {
			imageView.setImageResource(resourceID);
		} else {
			// dealMessage treats a null imageView as the signal to skip the splash delay.
			imageView = null;
		}
	}
	protected void dealMessage(final String message){
		LogUtil.showLargeLog("PushActionActivity  dealMessage");
		// 有启动图时延迟处理，让启动图先显示
		if(imageView != null) {
			// The runnable is posted to the view, so after the 1500 ms delay it runs on the main
			// thread.
			imageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					dealMessageWithContent(message);  
				}
			}, 1500);
		} else {
			dealMessageWithContent(message);
		}
		
	}
	protected void dealMessageWithContent(String message){
		LogUtil.showLargeLog("收到推送消息  " + message);
		ConfigUtil.getInst().exitAllUnless(PushActionActivity.this);
		// The launch intent is built once and reused if this method runs again on the same
		// activity.
		if(mainIntent == null) {
			LogUtil.showLargeLog("启动app"+" message = "+message);
			mainIntent = getLaunchIntent();
			mainIntent.setAction(getPackageName() + ".action.MAIN_ACTION");
			mainIntent.putExtra("from", "chat_icolleague2");
			mainIntent.putExtra("icpush", true);
			// The payload is passed through as given. It is an empty string when the subclass
			// found no payload, or null when a URI lacked the param query parameter.
			mainIntent.putExtra("icpush_message", message);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		PushActionActivity.this.startActivity(mainIntent);
		finish();
	}
	/**
	 * Finds the activities of this package that answer MAIN/LAUNCHER and builds an explicit intent
	 * to the first one returned.
	 */
	private Intent getLaunchIntent() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

		Intent intent = null;
        ResolveInfo resolveinfo = resolveInfoList.iterator().next();
        if (resolveinfo != null) {
            String className = resolveinfo.activityInfo.name;
            ComponentName component = new ComponentName(getPackageName(), className);
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(component);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        return intent;
	}
}
