/*
 * Shows one colleague's contact details and lets the user call, text, email, open a private chat
 * or mark the colleague as a common contact. onCreate reads the user id and star state from the
 * intent, registers this activity for three request types, and sends the detail request. The reply
 * arrives in success(), which fills the views on the UI thread and then attaches the click
 * handlers. Star toggles send add or cancel requests. A star request's failure, or a body
 * reporting failure, reaches fail(), which restores the star using the starRequestPending flag
 * shared between callback and UI threads.
 */
package com.velnevik.icolleague2.cmp.mycontacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevik.bean.BasePhotoBean;
import com.velnevik.icolleague2.base.BaseActivity;
import com.velnevik.icolleague2.cmp.mycontacts.R;
import com.velnevik.icolleague2.cmp.mycontacts.service.bean.CommonContactBean;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.AddContactRequst;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.CancelContactRequst;
import com.velnevik.icolleague2.cmp.mycontacts.service.request.ContactInfoRequst;
import com.velnevik.icolleague2.utils.CacheUtil;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.DataUtil;
import com.velnevik.icolleague2.utils.DialogUtil;
import com.velnevik.icolleague2.utils.cmp.message.ContactDetailNewBean;
import com.velnevik.icolleague2.utils.cmp.message.IMessageController;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.velnevik.icolleague2.utils.net.NetWork;
import com.velnevik.icolleague2.utils.net.NetWorkCallback;
import com.velnevik.icolleague2.utils.net.NetWorkObserver;
import com.velnevik.icolleague2.view.ActionSheet;
import com.velnevik.ui.pattern.LockCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class ContactsDetailActivity extends BaseActivity implements View.OnClickListener, NetWorkCallback {

	private TextView phoneNumTv;//电话
	private TextView homePhoneNumTv;//家庭电话
	private TextView officePhoneNumTv;//办公电话
	private TextView officeEmailTv;//电子邮件
	private TextView officeAddressTv;//办公地址
	private TextView homeAddressTv;//家庭地址
	private TextView msnOrQqTv;//msn/qq号码
	private TextView brithdayTv;//生日
	private TextView hearBarTv,hearBarBackTv;
	private ImageButton contactMessageIB;
	private TextView contactsUserName,contactsDeptName;
	private ImageView contactsHeadImg;
	/**
	 * Parsed detail payload. It stays null until the detail request succeeds, and the private-chat
	 * button refuses to act while it is null.
	 */
	private ContactDetailNewBean.DataEntity entity;
	private CheckBox starCb;
	private Button sendMessageBtn;
	private String userid = "";
	private String deptId;
	private boolean isCommon;
	/**
	 * True from the moment a star request is sent until its success or failure is handled. It is
	 * volatile because success() clears it on the network callback thread while fail() reads it on
	 * the UI thread.
	 */
	private volatile boolean starRequestPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycontacts_detail);
		// Extras are read before findViews(), which needs userid and isCommon to decide the header
		// layout. Observers are registered before getDetail() so the reply cannot arrive unheard.
		userid = getIntent().getStringExtra("userid");
		deptId = getIntent().getStringExtra("deptId");
		isCommon = getIntent().getBooleanExtra("isCommon",false);
		findViews();
		NetWorkObserver.getInstance().addObserver(this, ContactInfoRequst.class);
		NetWorkObserver.getInstance().addObserver(this, AddContactRequst.class);
		NetWorkObserver.getInstance().addObserver(this, CancelContactRequst.class);
		getDetail();	
	}

	/**
	 * Runs after each successful detail load, so these handlers only exist once data is shown. It
	 * replaces the contact-message listener that findViews() set to this activity.
	 */
	private void initListener(){
		// A click has already flipped the box, so isChecked() is the new wanted state. If the
		// request then fails, fail() flips it back.
		starCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(starCb.isChecked() ){
					add();
				}else{
					cancel();
				}
			}
		});
		phoneNumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoiceNumCall(phoneNumTv.getText().toString());
			}
		});
		officePhoneNumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoiceNumCall(officePhoneNumTv.getText().toString());
			}
		});
		homePhoneNumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoiceNumCall(homePhoneNumTv.getText().toString());
			}
		});
		officeEmailTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(officeEmailTv.getText().toString())){
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					String[] tos = {officeEmailTv.getText().toString()};
					emailIntent.setType("message/rfc822"); // set mail type
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
					startActivity(Intent.createChooser(emailIntent, "Send Email")); 
				}
				
			}
		});
		// Empty or digit-free phone text shows a tip instead of opening SMS. Example: "138
		// 1234/139-5678" becomes "138 1234,139-5678" after the separator pass and
		// "1381234,1395678" after stripping, so the URI is "smsto:1381234,1395678".
		contactMessageIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNum = phoneNumTv.getText().toString();
				String phoneNumStr = DataUtil.getNumFromString(phoneNum);
				// Emptiness is checked on the extracted digits. The SMS URI keeps only digits, '+'
				// and the separators between several numbers, which become commas.
				if(TextUtils.isEmpty(phoneNumStr)){
					DialogUtil.showToast(ContactsDetailActivity.this, getString(R.string.phone_call_tips2));
				}else{
					Uri uri = Uri.parse("smsto:"+ phoneNum.replaceAll("[，|/;]", ",").replaceAll("[^0-9+,]", ""));  
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);    
					it.putExtra("sms_body", "");
					startActivity(it);
				}
			}
		});
		// Opens the avatar full screen as a one-item network photo list keyed by the user id.
		// Nothing happens if no message controller is registered.
		contactsHeadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<BasePhotoBean> photoList = new ArrayList<BasePhotoBean>();
				BasePhotoBean model = new BasePhotoBean();
				model.userName = contactsUserName.getText().toString();
				model.userId = userid;
				model.attachId = userid;
				model.isNetResource = true;
				model.type = 1;
				photoList.add(model);
				if (ICContext.getInstance().getMessageController() != null) {
					ICContext.getInstance().getMessageController().openBigImage(ContactsDetailActivity.this, photoList);
				}
			}
		});
	}

	/**
	 * The flag is set before sending so a fast reply always sees it set.
	 */
	private void add(){
		starRequestPending = true;
		NetWork.getInstance().sendRequest(new AddContactRequst(userid));
	}

	private void cancel(){
		starRequestPending = true;
		NetWork.getInstance().sendRequest(new CancelContactRequst(userid));
	}

	@SuppressWarnings("deprecation")
	public  void getDetail(){
		deptId = null;
		NetWork.getInstance().sendRequest(new ContactInfoRequst(userid,deptId));
	}

	private void findViews(){
		contactsHeadImg = (ImageView) findViewById(R.id.contacts_head_img);
		contactsUserName = (TextView) findViewById(R.id.contacts_user_name);
		contactMessageIB = (ImageButton) findViewById(R.id.contact_message);
		contactsDeptName = (TextView) findViewById(R.id.contacts_dept_name);
		phoneNumTv = (TextView) findViewById(R.id.phone_num_tv);
		officePhoneNumTv = (TextView) findViewById(R.id.offic_phone_num_tv);
		homePhoneNumTv = (TextView) findViewById(R.id.home_phone_num_tv);
		officeEmailTv = (TextView) findViewById(R.id.office_email_tv);
		officeAddressTv = (TextView) findViewById(R.id.offic_address_tv);
		homeAddressTv = (TextView) findViewById(R.id.home_address_tv);
		msnOrQqTv = (TextView) findViewById(R.id.msn_or_qq_tv);
		brithdayTv = (TextView) findViewById(R.id.brithday_tv);
		hearBarBackTv = (TextView) findViewById(R.id.header_bar_tv_back);
		hearBarBackTv.setVisibility(View.VISIBLE);
		hearBarTv = (TextView) findViewById(R.id.header_bar_tv_title);
		hearBarTv.setText(R.string.contacts_detail_title);
		// When the shown user is the logged-in user, the star and send-message button are hidden.
		// Otherwise the star starts from the intent's isCommon until loadData() applies the
		// server's friendStatus.
		starCb = (CheckBox) findViewById(R.id.header_bar_cb);
		starCb.setVisibility(View.VISIBLE);
		sendMessageBtn = (Button) findViewById(R.id.send_message_btn);
		if(TextUtils.equals(CacheUtil.getInstance().getUserId(), userid)){
			starCb.setVisibility(View.GONE);
			sendMessageBtn.setVisibility(View.GONE);
		}else{
			if(isCommon){
				starCb.setChecked(true);
			}else{
				starCb.setChecked(false);
			}
		}
		int defaultImgId = R.drawable.mine_default_man;
		String headurl = ConfigUtil.getInst().getDownloadContactHeadUrl(userid);
		// The default avatar is both the placeholder while loading and the image kept if the
		// download fails.
		Picasso.with(this)
		.load(headurl)
		.placeholder(defaultImgId)
		.error(defaultImgId)
		.into(contactsHeadImg);
		sendMessageBtn.setOnClickListener(this);
		// Until initListener() runs, a tap on the message button reaches onClick(), which only
		// handles sendMessageBtn, so it does nothing.
		contactMessageIB.setOnClickListener(this);
		hearBarBackTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Empty fields leave the layout's text unchanged rather than clearing it. A missing cellphone
	 * hides the SMS button. friendStatus 1 checks the star and overrides the intent's isCommon;
	 * any other value unchecks it.
	 */
	private void loadData(){
		if(entity != null){
			if(!TextUtils.isEmpty(entity.userName)){
				contactsUserName.setText(entity.userName);
			}
			if(!TextUtils.isEmpty(entity.deptName)){
				contactsDeptName.setText(entity.deptName);
			}
			if(!TextUtils.isEmpty(entity.email)){
				officeEmailTv.setText(entity.email);
			}
			if(!TextUtils.isEmpty(entity.cellphone)){
				phoneNumTv.setText(entity.cellphone);
			}else{
				contactMessageIB.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(entity.fixNo)){
				officePhoneNumTv.setText(entity.fixNo);
			}
			if(!TextUtils.isEmpty(entity.officeAddress)){
				officeAddressTv.setText(entity.officeAddress);
			}
			if(!TextUtils.isEmpty(entity.familyPhone)){
				homePhoneNumTv.setText(entity.familyPhone);
			}
			if(!TextUtils.isEmpty(entity.familyAddress)){
				homeAddressTv.setText(entity.familyAddress);
			}
			if(!TextUtils.isEmpty(entity.qq)){
				msnOrQqTv.setText(entity.qq);
			}
			if(!TextUtils.isEmpty(entity.birthday)){
				brithdayTv.setText(entity.birthday);
			}
			if(entity.friendStatus == 1){
				starCb.setChecked(true);
			}else{
				starCb.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == sendMessageBtn){
			if(entity == null || TextUtils.isEmpty(entity.userName) || TextUtils.isEmpty(userid)){
				DialogUtil.showToast(this, "当前用户不存在，无法发送私聊消息。");
				return;
			}
			
			IMessageController controller = ICContext.getInstance().getMessageController();
			if(controller != null){
				controller.sendPrivateChat(this.userid, entity.userName, this);
				finish();
			}
		}
	}

	/**
	 * Starts a direct call, which needs the call-phone permission; an empty number only shows a
	 * tip.
	 */
	private void phoneCall(String num){
		if(TextUtils.isEmpty(num)){
			DialogUtil.showToast(this, getString(R.string.phone_call_tips));
		}else{
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_CALL);  
			intent.setData(Uri.parse("tel:" + num));  
			startActivity(intent);
		}
	}

	/**
	 * Opens the SMS app with an empty body for the given number, first setting LockCache's
	 * system-app flag for the current lock user.
	 */
	private void sendMessage(String num){
		if(TextUtils.isEmpty(num)){
			DialogUtil.showToast(this, getString(R.string.send_message_tips));
		}else{
			Uri uri = Uri.parse("smsto:"+ num);  
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);    
			intent.putExtra("sms_body", "");
			LockCache.setIsSysApp(this, LockCache.getLockUserId(this), true);
			startActivity(intent); 
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void success(String responseString, Response resp, Object... os) {
		try {
			Request request = resp.request();
			if(TextUtils.isEmpty(responseString) || request==null || request.tag() == null){
				return;
			}
			String tag = request.tag().toString();
			switch (tag){
				case "ContactInfoRequst"://个人信息
					// Parsing and view updates both run on the UI thread because loadData() and
					// initListener() touch views.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Gson gson = new Gson();
								ContactDetailNewBean bean = gson.fromJson(responseString, ContactDetailNewBean.class);
								if(bean != null && bean.success){
									entity = bean.data;
									loadData();
									initListener();
								}

							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					break;
				case "AddContactRequst"://添加常用联系人
					// A body reporting failure is handled as a failed request, which restores the star.
					if(!new Gson().fromJson(responseString, CommonContactBean.class).success){
						fail(NetWork.ERROR_CODE_FAIL, responseString);
						break;
					}
					// Add succeeded: the pending flag is cleared so a later failure cannot undo
					// the star, and the cache records this user as newly added and marks the
					// common list changed.
					starRequestPending = false;
					CacheUtil.getInstance().hasNewCommon(true);
					CacheUtil.getInstance().setNewCommon(userid);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.showToast(ContactsDetailActivity.this,"已添加为常用联系人。");
						}
					});
					break;
				case "CancelContactRequst"://取消常用联系人
					if(!new Gson().fromJson(responseString, CommonContactBean.class).success){
						fail(NetWork.ERROR_CODE_FAIL, responseString);
						break;
					}
					starRequestPending = false;
					// Cancel succeeded: the cache records this user as removed, clears the
					// newly-added id, and marks the common list changed.
					CacheUtil.getInstance().setRemoveCommon(userid);
					CacheUtil.getInstance().setNewCommon("");
					CacheUtil.getInstance().hasNewCommon(true);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.showToast(ContactsDetailActivity.this,"取消常用联系人成功。");
						}
					});
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(int errorType, String msg, Object... os) {
		// On failure the progress dialog is dismissed, and a failed star request restores the
		// star to its previous state.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogUtil.getInstance().cancelProgressDialog();
					// starCb is checked against null because onDestroy() clears it and a late
					// callback may still run.
					if(starRequestPending && starCb != null){
						starRequestPending = false;
						starCb.setChecked(!starCb.isChecked());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//兼容多个电话拨打的问题
	private void showChoiceNumCall(String number){
		// Splits the text into numbers with DataUtil. One number is dialed at once after keeping
		// its digits; several open a chooser sheet. Empty text, or a single entry with no digits,
		// does nothing.
		if(TextUtils.isEmpty(number)){
			return;
		}
		String[] numArr = DataUtil.getNumArrFromString(number);
		if(numArr != null && numArr.length > 0){
			if(numArr.length == 1){
				try{
					String num = DataUtil.getNumFromString(numArr[0]);
					if(TextUtils.isEmpty(num)){
						return;
					}
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + num));
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				showMutiNumCall(numArr);
			}
		}
	}

	/**
	 * Adds one sheet item per entry whose extracted digits are not empty; each item dials its own
	 * number. Example: entries "010-1234" and "n/a" give one item, "0101234".
	 */
	private void showMutiNumCall(String[] numArr){
		if(numArr != null){
			final ActionSheet as = new ActionSheet(this);
			for (int i = 0; i < numArr.length; i++) {
				final String text = DataUtil.getNumFromString(numArr[i]);
				if(!TextUtils.isEmpty(text)){
					as.addMenuItem(text, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:" + text));
							startActivity(intent);
						}
					});

				}
			}
			// The sheet is shown even if every entry was skipped.
			as.show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		contactsDeptName = null;
		contactsUserName = null;
		contactMessageIB = null;
		contactsHeadImg = null;
		officeEmailTv = null;//电子邮件
		homePhoneNumTv = null;//家庭电话
		officePhoneNumTv = null;//办公电话
		brithdayTv = null;//生日
		msnOrQqTv = null;//msn/qq号码
		homeAddressTv = null;//家庭地址
		officeAddressTv = null;//办公地址
		hearBarBackTv = null;
		entity = null;
		starCb = null;
		sendMessageBtn = null;
		DialogUtil.getInstance().cancelProgressDialog();
		NetWorkObserver.getInstance().removeObserver(this, ContactInfoRequst.class);
		NetWorkObserver.getInstance().removeObserver(this, AddContactRequst.class);
		NetWorkObserver.getInstance().removeObserver(this, CancelContactRequst.class);
		NetWorkObserver.getInstance().removeObserver(this, ContactsDetailActivity.class);
	}

}
