package com.welbefen.kit.internal.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.kit.R;
import com.welbefen.kit.api.bean.MXError;
import com.welbefen.kit.KitWebChromeClient;
import com.welbefen.kit.AccountManager;
import com.welbefen.kit.CommonUtils;
import com.welbefen.kit.CircleTopicApi;
import com.welbefen.kit.ApiCallback;
import com.welbefen.kit.internal.common.bean.UserAccount;
import com.welbefen.kit.internal.common.bean.UserToken;
import com.welbefen.kit.internal.common.bean.WBPersonPO;
import com.welbefen.kit.internal.common.bean.circle.MiniApp;
import com.welbefen.kit.ui.contacts.MXContactsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageThirdParty extends NewMessageActivity {
	WebView webView;
	MiniApp miniApp;
	CircleTopicApi messageSender;
	/**
	 * Builds up across upload rounds and is sent with every getContent reply.
	 */
	ArrayList<String> uploadedAttachments = new ArrayList<String>();

	@Override
	public void appendUploadedFileUris(ArrayList<String> uploadedUris) {
		super.appendUploadedFileUris(uploadedUris);
		uploadedAttachments.addAll(uploadedUris);
		// The page's answers arrive later, through BridgeCallback, not as return values.
		webView.loadUrl("javascript:Bridge.validate()");
		webView.loadUrl("javascript:Bridge.getContent()");
		onAttachmentsReady();
	}

	@Override
	public void commit() {
		uploadAttachments(false);
	}
	/**
	 * Only "multi" mode opens the picker; request code 9 is matched in onActivityResult.
	 */
	public void openContactPicker(String mode) {
		if ("multi".equals(mode)) {
			Intent contactIntent = new Intent(NewMessageThirdParty.this, MXContactsActivity.class);
			contactIntent.putExtra("contactType", 2);
			startActivityForResult(contactIntent, 9);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
				case 9:
					List<WBPersonPO> selectedPersons = (List<WBPersonPO>) data
							.getSerializableExtra("multiChoicePersonResult");
					int personSize = selectedPersons.size();
					if (personSize > 0) {
						String names = "";
						// Builds a JavaScript array literal with every element but the last
						// followed by a comma; names and avatar URLs are quoted by
						// JSONObject.quote. Two people give
						// [{id:1,name:"A",avr_url:"u"},{id:2,name:"B",avr_url:"v"}].
						for (int i = 0; i < personSize - 1; i++) {
							names = names
									+ "{"
									+ "id:"
									+ selectedPersons.get(i).getId()
									+ ",name:"
									+ JSONObject.quote(selectedPersons.get(i).getName())
									+ ",avr_url:"
									+ JSONObject.quote(selectedPersons.get(i)
									.getAvatar_url()) + "},";
						}
						names = names
								+ "{"
								+ "id:"
								+ selectedPersons.get(personSize - 1).getId()
								+ ",name:"
								+ JSONObject.quote(selectedPersons.get(personSize - 1).getName())
								+ ",avr_url:"
								+ JSONObject.quote(selectedPersons.get(personSize - 1)
								.getAvatar_url()) + "}";
						names = "[" + names + "]";
						String jString = "javascript:Bridge.trigger(\"native.selectUsers\","
								+ names + ")";
						webView.loadUrl(jString);
					}
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageSender = new CircleTopicApi();
		// The "thirdPart" extra supplies the title and the create URL.
		miniApp = (MiniApp) getIntent().getSerializableExtra("thirdPart");

		titleName.setText(miniApp.getText());

		titleLeftButton.setVisibility(View.VISIBLE);

		titleRightButton.setVisibility(View.VISIBLE);
		titleRightButton.setText(R.string.mx_send);

		RelativeLayout plugin = (RelativeLayout) rootView
				.findViewById(R.id.plugin);
		View subView = LayoutInflater.from(NewMessageThirdParty.this).inflate(R.layout.mx_new_message_sub_thirdparty, null);
		plugin.addView(subView);

		webView = (WebView) subView.findViewById(R.id.webview);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page script can call the JavascriptInterface methods of this object under the name
		// "bridgeCallback".
		webView.addJavascriptInterface(new BridgeCallback(), "bridgeCallback");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean hasOverrided = true;
				Log.e("url", url);
				if (url.startsWith("native://")) {
					openContactPicker("multi");

					hasOverrided = true;
				} else {
					hasOverrided = super.shouldOverrideUrlLoading(view, url);
				}
				return hasOverrided;
			}
		});
		webView.setWebChromeClient(new KitWebChromeClient());

		Map<String, String> headers = new HashMap<String, String>();
		UserAccount account = AccountManager.getInstance().getUserAccount();
		UserToken token = AccountManager.getInstance().getUserToken();

		// Headers are sent only when both the account and the token exist; Authorization is added
		// only for a non-empty access token.
		if (account != null && token != null) {
			if (token.getAccess_token() != null && !("").equals(token.getAccess_token())) {
				headers.put("Authorization",
						"Bearer " + token.getAccess_token());
			}
			headers.put("NETWORK_ID", String.valueOf((account).getCurrentIdentity()
					.getNetwork_id()));
			headers.put("Content-Type", "application/x-www-form-urlencoded");
		}
		webView.loadUrl(miniApp.getCreate_url() + "?auth_token=", headers);

	}

	/**
	 * Methods marked JavascriptInterface are invoked from page script, on a thread other than the
	 * UI thread.
	 */
	class BridgeCallback {
		@android.webkit.JavascriptInterface
		public void onBridgeMessage(final String bridgeMessage, String data) {
			if (bridgeMessage.equals("validate")) {
				// Any validate result other than "true" is shown to the user as the message text.
				if (!data.equals("true")) {
					// 验证不通过
					CommonUtils.showToast(NewMessageThirdParty.this, data, Toast.LENGTH_SHORT);
				}
			}
			if (bridgeMessage.equals("getContent")) {
				if (data != null) {
					JSONObject json = null;
					try {
						json = new JSONObject(data);
						String str = json.optString("body");
						JSONObject story = json.optJSONObject("story");
						// The optional story object is passed on as its JSON text; without a
						// story, extras is null.
						String extras = story != null ? story.toString() : null;
						int id = -1;
						if (needSendContact && selectedGroup != null) {
							id = selectedGroup.getId();
						} else {
							id = selectedGroupId;
						}
						// -1 means no receiving group is chosen, so nothing is sent.
						if (id == -1) {
							CommonUtils.showToast(NewMessageThirdParty.this,
									"请选择接收人", Toast.LENGTH_SHORT);
						} else {
							messageSender.createMiniAppMessage(id,
									str,
									extras,
									uploadedAttachments,
									topicAttachments,
									new ApiCallback(NewMessageThirdParty.this, true, "提示",
											"正在处理") {

										@Override
										public void failure(MXError error) {
											super.failure(error);
										}

										@Override
										public void success(Object arg0) {
											// 处理成功
											saveLastSelectedGroup();
											Intent intent = new Intent();
											intent.putExtra(
													"messagePO",
													(Serializable) ((ArrayList) arg0)
															.get(0));
											setResult(RESULT_OK, intent);
											finish();
										}
									});

						}
					} catch (JSONException e) {
						// Malformed JSON is only logged, and no message is sent.
						e.printStackTrace();
					}
				}
			}
		}
	}

}
