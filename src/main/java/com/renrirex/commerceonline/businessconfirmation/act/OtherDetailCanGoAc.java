/*
 * Shows one dissent record that arrives as JSON. It fills a detail list, a contact list and two
 * message threads, opens an image viewer, sends messages, and opens a confirmation web page.
 * findViews parses the intent's "json" extra into bean and bean1, works out the type label, and
 * then calls setViews. setViews attaches the adapters and uses dissentStatus to decide which
 * panels are visible. Each send goes through postMessage, which on a "200" status calls
 * getMessageList with the same flag to reload only that flag's thread. ButterKnife.bind in
 * findViews must run before setViews uses any view field.
 */
package com.renrirex.commerceonline.businessconfirmation.act;

import android.net.Uri;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.renrirex.commerceonline.businessconfirmation.adapter.QualityAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityChatAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualityChatFlagAdapter;
import com.renrirex.commerceonline.businessconfirmation.adapter.QualitySecondAdapter;
import com.renrirex.commerceonline.businessconfirmation.entity.QualityBean;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.BaseNaviBarActivity;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.quality.ac.ImageWatchAc;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.HuyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velnevik.email.R;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDetailCanGoAc extends BaseNaviBarActivity implements HttpCallback {
	/**
	 * Filled by setImageList from the bean's URLs and passed whole to ImageWatchAc by goImage;
	 * setImageList appends without clearing first.
	 */
	private ArrayList<String> imageList=new ArrayList<>();
	/**
	 * Row labels for the main detail list; setQualityList clears it and adds ten labels.
	 */
	private ArrayList<String> nameList=new ArrayList<>();
	private ArrayList<String> chatList=new ArrayList<>();
	/**
	 * The four contact-row labels for secondAdapter, rebuilt by setMessageList.
	 */
	private ArrayList<String> messageList=new ArrayList<>();
	private QualityAdapter adapter;
	private QualitySecondAdapter secondAdapter;
	private QualityChatAdapter chatAdapter;
	private QualityChatFlagAdapter chatFlagAdapter;
	/**
	 * View fields below are assigned by OtherDetailCanGoAc_ViewBinding when ButterKnife.bind runs
	 * in findViews, and are null before that and after unbind.
	 */
	HuyListView lv_content;
	RelativeLayout rl_discuss_complementary;
	HuyListView lv_discuss_complementary;
	TextView tv_dissentAbstract;
	HuyListView lv_content_message;
	TextView tv_message_arrow;
	LinearLayout ll_note_message;

	LinearLayout ll_area_company;

	LinearLayout ll_sentence;
	EditText ed_commit_info;
	TextView tv_commit;

	LinearLayout ll_chat;
	EditText ed_push_message;
	EditText ed_push_message_;
	LinearLayout ll_chat_;
	HuyListView lv_discuss_complementary_;
	RadioGroup rg_check;
	RadioButton rb_back;
	RadioButton rb_normal;
	RadioButton rb_fast;
	/**
	 * Refers to the live activity from findViews until onDestroy, which clears it only if it still
	 * points at this object, so an older instance's teardown cannot clear a newer instance's
	 * reference.
	 */
	public static OtherDetailCanGoAc instance=null;
	/**
	 * bean and bean1 are two separate objects parsed from the same JSON, so each remark list can
	 * be filtered on its own: bean feeds chatAdapter and the detail adapters, while bean1 feeds
	 * only chatFlagAdapter.
	 */
	QualityBean bean;
	QualityBean bean1;
	/**
	 * Starts at 3 and becomes 0, 1 or 2 when rb_back, rb_normal or rb_fast is checked.
	 */
	int regionCompanyReview=3;
	void goImage(View view){
		Intent intentImage = new Intent(OtherDetailCanGoAc.this, ImageWatchAc.class);
		intentImage.putStringArrayListExtra("imageList", imageList);
		startActivity(intentImage);
	}
	/**
	 * Toggles the contact list: if visible it becomes gone with the up arrow; otherwise it becomes
	 * visible with the down arrow.
	 */
	void showMessage(View view){
		if (lv_content_message.getVisibility()==View.VISIBLE){
			lv_content_message.setVisibility(View.GONE);
			tv_message_arrow.setBackgroundResource(R.drawable.up);
		}else{
			lv_content_message.setVisibility(View.VISIBLE);
			tv_message_arrow.setBackgroundResource(com.renrirex.baoxiaodi.R.drawable.next_down);
		}
	}
	void commitDetail(View view){
		commit();
	}
	/**
	 * Sends the trimmed text of ed_push_message with type 1, so a successful send reloads
	 * chatAdapter; blank or whitespace-only input only shows a toast.
	 */
	void sendMessage(View view){
		if (ed_push_message.getText().toString().trim().length()<1){
			Toast.makeText(OtherDetailCanGoAc.this,"请输入内容",Toast.LENGTH_SHORT).show();
		}else {
			postMessage(ed_push_message.getText().toString().trim(), 1);
		}
	}
	/**
	 * Works like sendMessage but reads ed_push_message_ and sends type 0, so the reload lands in
	 * chatFlagAdapter.
	 */
	void sendMessage_(View view){

		if (ed_push_message_.getText().toString().trim().length()<1){
			Toast.makeText(OtherDetailCanGoAc.this,"请输入内容",Toast.LENGTH_SHORT).show();
		}else {
			postMessage(ed_push_message_.getText().toString().trim(), 0);
		}
	}
	@Override
	protected int getLayoutId() {
		return com.renrirex.baoxiaodi.R.layout.ac_detail;
	}

	@Override
	protected void getShowData() {

	}



	@Override
	protected void getParentParas() {

	}
	private String dissentStatus="";
	private String getDissentStatus="";
	String dissentType="";
	String dissentTypeText="";
	/**
	 * Maps the one-letter dissentType to the label that setViews passes to adapter.setDissType; an
	 * unknown code leaves dissentTypeText unchanged, which is empty by default.
	 */
	private void dissentAbstract(){
		switch (dissentType){
			case "H":
				dissentTypeText="实物与提单不符";
				break;
			case "P":
				dissentTypeText="其他";
				break;
			case "Z":
				dissentTypeText="质量异议";
				break;
			case "J":
				dissentTypeText="重量异议";
				break;
			case "W":
				dissentTypeText="运输仓储问题";
				break;
			default:
				break;
		}

	}
	@Override
	protected void findViews() {
		instance=this;
		ButterKnife.bind(this);
		if (getIntent() != null) {
			String data = getIntent().getStringExtra("json");
			LogUtil.showLargeLog("otherDetailCanGoAc="+data);
			Gson gson = new Gson();
			bean = gson.fromJson(data, QualityBean.class);
			bean1 = gson.fromJson(data, QualityBean.class);
			// getDissentStatus keeps only the first character, e.g. "3005" gives "3" and "4X"
			// gives "4"; setViews parses it as an integer.
			dissentStatus = bean.getDissentStatus();
			getDissentStatus=dissentStatus.substring(0,1);
		}
		// The type label has to be ready before setViews, which hands dissentTypeText to the
		// adapter.
		dissentType=bean.getDissentType();
		dissentAbstract();
		setViews();

		rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the three buttons leaves regionCompanyReview as it
				// was.
				switch (group.getCheckedRadioButtonId()){
					case  com.renrirex.baoxiaodi.R.id.rb_back:
						regionCompanyReview=0;
						break;
					case  com.renrirex.baoxiaodi.R.id.rb_normal:
						regionCompanyReview=1;
						break;
					case  com.renrirex.baoxiaodi.R.id.rb_fast:
						regionCompanyReview=2;
						break;
				}
			}
		});
		// Runs after setViews, so the commit info input stays hidden whatever the status.
		ed_commit_info.setVisibility(View.GONE);
	}

	@Override
	public boolean onlyLeftNaviButton() {
		return true;
	}

	@Override
	public boolean onlyTitle() {
		return false;
	}

	@Override
	public void setLeftButton(TextView tv) {
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setRightButton(TextView tv) {

	}

	@Override
	public String getWinTitle() {
		return "质量异议详情";
	}

	@Override
	protected boolean setWindowOrientation() {
		return false;
	}

	@Override
	protected void setViewsShow() {

	}

	@Override
	protected void initViewDataMgr() {

	}

	@Override
	protected void saveLog() {

	}

	@Override
	protected void setViews() {
		// All four adapters are created before setQualityList and setMessageList, which hand their
		// lists to adapter and secondAdapter.
		adapter=new QualityAdapter(this);
		secondAdapter=new QualitySecondAdapter(this);
		chatAdapter=new QualityChatAdapter(this);
		chatFlagAdapter=new QualityChatFlagAdapter(this);
		lv_discuss_complementary.setAdapter(chatAdapter);
		lv_discuss_complementary_.setAdapter(chatFlagAdapter);
		lv_content.setAdapter(adapter);
		setQualityList();
		setImageList();
		setMessageList();
		adapter.setDissType(dissentTypeText);
		adapter.setBean(bean);
		tv_commit.setText("填写实物确认信息");
		tv_dissentAbstract.setText(bean.getDissentAbstract());
		ll_note_message.setVisibility(View.GONE);
		ll_area_company.setVisibility(View.GONE);
		// rb_normal is offered only when the bean carries a non-empty pack id.
		if (bean.getPackId().equals("")){
			rb_normal.setVisibility(View.GONE);
		}else {
			rb_normal.setVisibility(View.VISIBLE);
		}
		ll_sentence.setVisibility(View.GONE);
		// The commit button shows only for statuses "30", "4X" and "3005"; "3010" and every other
		// status hide it.
		switch (dissentStatus){
			case "30":
				tv_commit.setVisibility(View.VISIBLE);
				break;
			case "4X":
				tv_commit.setVisibility(View.VISIBLE);
				break;
			case "3005":
				tv_commit.setVisibility(View.VISIBLE);
				break;
			case "3010":
				tv_commit.setVisibility(View.GONE);
				break;
			default:
				tv_commit.setVisibility(View.GONE);
				break;
		}

		// A leading digit below 3 hides the notes and both chats; otherwise, e.g. "3010" gives 3,
		// the notes show and the chat panels depend on the full status further down.
		if (Integer.parseInt(getDissentStatus)<3){
			ll_note_message.setVisibility(View.GONE);
			ll_chat.setVisibility(View.GONE);
			ll_chat_.setVisibility(View.GONE);
		}else{
			ll_note_message.setVisibility(View.VISIBLE);
			List<QualityBean.RemarkMsgListEntity> list=new ArrayList<>();
			List<QualityBean.RemarkMsgListEntity> list1=new ArrayList<>();
			// bean keeps the messages not flagged "0", bean1 those not flagged "1"
			for (int i=0;i<bean.getRemarkMsgList().size();i++){
				// After remove(i), the next item shifts into index i, so i-- makes the loop test
				// it again; with flags "0","0","1", both "0" entries are removed and only the "1"
				// entry remains.
				if (bean.getRemarkMsgList().get(i).getFlag().equals("0")){
					bean.getRemarkMsgList().remove(i);
					i--;
				}
			}
			for (int i=0;i<bean1.getRemarkMsgList().size();i++){
				if (bean1.getRemarkMsgList().get(i).getFlag().equals("1")){
					bean1.getRemarkMsgList().remove(i);
					i--;
				}
			}
			// chatAdapter gets the list without flag "0" entries, the same thread that
			// getMessageList reloads into it for flag 1; chatFlagAdapter gets the list without
			// flag "1" entries.
			chatAdapter.setList(bean.getRemarkMsgList());
			chatFlagAdapter.setList(bean1.getRemarkMsgList());
			// Both chat panels show together for "30", "4X", "3005" and "3010", and hide for any
			// other status even when its leading digit is 3 or more.
			switch (dissentStatus){
				case "30":
					ll_chat.setVisibility(View.VISIBLE);
					ll_chat_.setVisibility(View.VISIBLE);
					break;
				case "4X":
					ll_chat.setVisibility(View.VISIBLE);
					ll_chat_.setVisibility(View.VISIBLE);
					break;
				case "3005":
					ll_chat.setVisibility(View.VISIBLE);
					ll_chat_.setVisibility(View.VISIBLE);
					break;
				case "3010":
					ll_chat.setVisibility(View.VISIBLE);
					ll_chat_.setVisibility(View.VISIBLE);
					break;
				default:
					ll_chat.setVisibility(View.GONE);
					ll_chat_.setVisibility(View.GONE);
					break;
			}

		}

	}
	private void setMessageList(){
		messageList.clear();
		messageList.add("客户联系人");
		messageList.add("客户电话");
		messageList.add("提出单位联系人");
		messageList.add("提出单位电话");
		secondAdapter.setList(messageList);
		secondAdapter.setBean(bean);
		// The contact adapter is attached to lv_content_message here rather than in setViews,
		// after it has its labels and the bean.
		lv_content_message.setAdapter(secondAdapter);
	}

	private void setImageList(){
		for (int i=0;i<bean.getImageUrlList().size();i++){
			imageList.add(bean.getImageUrlList().get(i));
		}
	}

	private void setQualityList(){
		nameList.clear();
		nameList.add("异议单号");
		nameList.add("合同号");
		nameList.add("捆包号");
		nameList.add("最终用户");
		nameList.add("订货用户");
		nameList.add("问题类型");
		nameList.add("客户提出时间");
		nameList.add("货物存放地");
		nameList.add("提出抱怨量");
		nameList.add("要求理赔金额");
		adapter.setList(nameList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance==this){
			instance=null;
		}
	}

	@Override
	public void error(String request) {

	}

	@Override
	public void done(String result, int requestCode) {

	}


	/**
	 * Builds the confirmation page URL from the session token, the user id, and the bean's product
	 * id, uuid, status and dissent id, URI-encoding only the user name; the page opens in
	 * CommonPlatformWebViewAct under the "url" extra.
	 */
	private void commit() {
		String url =  ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/afterSaleSupport/physicalConfirm.action"
				+ "?token=" + Utils.getToken() + "&staffId=" + Utils.getUserId(context)
				+ "&factoryProductId=" + bean.getFactoryProductId() + "&dissentUuid="
				+ bean.getUuid() + "&dissentStatus=" + bean.getDissentStatus() + "&dissentId="
				+ bean.getDissentId() + "&name=" + Uri.encode(Utils.getUserName(context));
		Intent intent=new Intent(context, CommonPlatformWebViewAct.class);
		intent.putExtra("url", url);
		startActivity(intent);


	}
	//发送消息
	private void postMessage(String message,int type){
		// Copied into a final local so the anonymous response handler can read it.
		final int flag;
		flag=type;
		String url = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!insertDissentRemarkMsg.action?token="
				+ Utils.getToken()+ "&staffId="
				+ Utils.getUserId(context)+ "&name="
				+ Uri.encode(Utils.getUserName(context))+ "&uuid="+bean.getUuid();
		// The body is one form field, "data", holding JSON with the dissent uuid, user id, user
		// name, text and flag as a string, e.g. type 1 becomes "1".
		Map<String, String> testMap = new HashMap<>();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		testMap.put("dissentUuid", bean.getUuid());
		testMap.put("userId", Utils.getUserId(context));
		testMap.put("userName", Utils.getUserName(context));
		testMap.put("msg", message);
		testMap.put("flag",String.valueOf(flag));
		requestParams.add("data", new Gson().toJson(testMap));
		client.post(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response bytes are decoded with the platform default charset.
				String pushMessage=new String(responseBody);
				LogUtil.showLargeLog("发送消息="+pushMessage);
				try {
					JSONObject object = new JSONObject(pushMessage);
					String  result = object.getString("status");
					// Both inputs are cleared whenever the response parses as JSON, even if the
					// status is not "200"; a JSON error keeps the text and shows the failure
					// toast.
					ed_push_message_.setText("");
					ed_push_message.setText("");
					// Only a "200" status reloads the thread that matches this flag.
					if (result.equals("200")) {
						getMessageList(flag);
					} else {
						Toast.makeText(OtherDetailCanGoAc.this,"发送失败,请稍后重试",Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(OtherDetailCanGoAc.this,"发送失败,请稍后重试",Toast.LENGTH_SHORT).show();

				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure is only logged; no toast appears and the input text stays.
				error.printStackTrace();
			}
		});
	}
	//接收消息列表
	private void getMessageList(int type){
		final int flag;
		flag=type;
		// The uuid, token, user id and flag travel in the query string, and the POST body is
		// empty.
		String url = ConstantData.WEBURL_DYNAMIC
				+ "/baosteelOnlineMobile/afterSaleSupport/afterSaleSupportInterface!queryDissentRemarkMsg.action?"
				+ "uuid="+bean.getUuid()+"&token=" + Utils.getToken()+ "&staffId="
				+ Utils.getUserId(context)+"&flag="+flag;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		client.post(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String pushMessage=new String(responseBody);
				// Only ed_push_message is cleared here, whichever flag was sent.
				ed_push_message.setText("");
				try {
					JSONObject object = new JSONObject(pushMessage);
					String  messageList = object.getString("data");
					LogUtil.showLargeLog("刷新消息列表===="+messageList);
					Gson gson = new Gson();
					// TypeToken keeps the element type that erasure would drop, so Gson builds
					// RemarkMsgListEntity objects rather than generic maps.
					java.lang.reflect.Type listType = new TypeToken<List<QualityBean.RemarkMsgListEntity>>() {
					}.getType();
					List<QualityBean.RemarkMsgListEntity> orderList = gson.fromJson(messageList, listType);
					// Flag 1 replaces chatAdapter's list and any other value replaces
					// chatFlagAdapter's, matching the two send buttons.
					if (flag==1){
						chatAdapter.setList(orderList);
					}else {
						chatFlagAdapter.setList(orderList);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
			}
		});
	}

}
