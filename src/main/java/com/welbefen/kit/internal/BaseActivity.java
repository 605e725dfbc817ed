/*
 * Base activity that hides the soft keyboard on finish and routes ACTION_VIEW intents by URI
 * scheme. Intents with the "direct" extra or with no data pass straight through. For mailto, the
 * built-in draft screen is used when the kit configuration enables mail; otherwise the system
 * handler is used if one resolves. tel and file open only when a handler resolves, and any other
 * scheme opens in the kit's web activity.
 */
package com.welbefen.kit.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.MXKit;
import com.welbefen.kit.internal.mail.MailDraftActivity;
import com.welbefen.kit.plugin.web.MXWebActivity;
import com.welbefen.kit.ui.RootActivity;

public class BaseActivity extends RootActivity {

	@Override
	public void finish() {
		// Hiding needs the focused view's window token; with nothing focused, the keyboard is left
		// alone.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		super.finish();
	}

	@Override
	public void startActivity(Intent intent) {
		if(intent.getAction()!=null&&Intent.ACTION_VIEW.equals(intent.getAction())){
			
			if(intent.getBooleanExtra("direct",false)){
				super.startActivity(intent);
			}else{
				Uri uri = null;
				String uriStr = intent.getDataString();
				if(uriStr == null){
					super.startActivity(intent);
				}else{

					// Resolved once before branching; null means no installed activity can handle
					// the intent.
					ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
					uri = Uri.parse(uriStr);
					if (uri != null && "mailto".equals(uri.getScheme()) && MXKit.getInstance().getKitConfiguration().isMxMail()) {
						// 使用内置邮件写信
						Intent appIntent = new Intent(this, MailDraftActivity.class);
						// The mailto URI is handed over through AccountManager, not as an extra;
						// the draft intent carries only the two flags.
						AccountManager.getInstance().setMailtoUri(uri);
						appIntent.putExtra("is_start_type_app2app", true);
						appIntent.putExtra("app2app_data_type", 3);
						super.startActivity(appIntent);
					} else if ("mailto".equals(uri.getScheme())) {
						// 交给系统中的邮箱应用
						if (resolveInfo == null) {
							CommonUtils.showToast(this, "请先安装电子邮箱应用", android.widget.Toast.LENGTH_SHORT);
						} else {
							super.startActivity(intent);
						}
					} else if ("tel".equals(uri.getScheme())) {
						// A tel URI with no handler is dropped silently, with no toast.
						if (resolveInfo != null) {
							super.startActivity(intent);
						}
					} else if ("file".equals(uri.getScheme())) {
						if (resolveInfo == null) {
							CommonUtils.showToast(this, "暂不支持打开该文件", android.widget.Toast.LENGTH_SHORT);
						} else {
							super.startActivity(intent);
						}
					} else {
						Intent webIntent = new Intent(this,MXWebActivity.class);
						webIntent.putExtra("MXKIT_WEB_LAUNCH_URL", uriStr);
						// Re-enters this override, but the new intent has no action, so it falls
						// to the plain super call.
						startActivity(webIntent);
					}
				}
				
			}

			

		}else{
			super.startActivity(intent);
		}
		

		
	}

}
